/*
 * Reacts to one compression event for AudioCompressorService; the event is picked by an integer
 * action code given at construction. Codes 7 and 6 finish a file: they advance the file index,
 * dismiss the progress dialog, report success or cancellation and settle the notification. Code 5
 * moves to the next file of a batch and shows "n of total" progress, and 4 resets progress for a
 * new file. Codes 3 and 2 count bad files, 1 reports a cancellation, 0 starts the conversion, and
 * any other code reports failure. The service's fields and its static cancelled flag are the state
 * shared between these steps.
 */
package app.compressor;

import android.widget.Toast;

import henry.audio.compressor.AudioCompressorService;
import henry.audio.compressor.R;
import henry.audio.compressor.ui.ConversionActivity;

import prompt.ResultDialogs;

public final class CompressionStatusTask implements Runnable {
    public final AudioCompressorService service;
    public final int action;
    public CompressionStatusTask(AudioCompressorService service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (action) {
            case 7:
                // Pre-increment, so both fields end equal: with fileIndex 2, fileIndex becomes 3
                // and processedIndex is 3.
                service.processedIndex = ++service.fileIndex;
                // The dialog is dismissed only while it is showing and the service still has an
                // activity.
                if (ProgressDialogHolder.dialog != null && ProgressDialogHolder.dialog.isShowing() && service.activity != null)
                    ProgressDialogHolder.dialog.dismiss();
                if (!AudioCompressorService.cancelled) {
                    // suppressResult skips both the success dialog and the title change, so the
                    // notification keeps its earlier title.
                    if (!service.suppressResult) {
                        ResultDialogs.showResultDialog(service.activity, service.getString(R.string.compressed_successfullly),
                                service.getString(R.string.show_saved_file));
                        service.notificationBuilder.setContentTitle(service.getString(R.string.compression_stopped));
                    }
                } else {
                    service.notificationBuilder.setContentTitle(service.getString(R.string.compression_cancelled));
                    // Clearing the builder's action list drops the notification's buttons once the
                    // run is cancelled.
                    service.notificationBuilder.mActions.clear();
                    if (service.outputFile != null) {
                        if (service.outputFile.exists()) {
                            service.outputFile.delete();
                        }
                    }
                    // A dialog is shown only when fileIndex is above 2 and no stop was requested;
                    // otherwise a short toast. For example, fileIndex 3 with stopRequested false
                    // gives the dialog, and fileIndex 2 gives the toast.
                    if (service.fileIndex > 2 && !service.stopRequested)
                        ResultDialogs.showResultDialogLegacy(service.activity, service.getString(R.string.info),
                                service.getString(R.string.compression_cancelled));
                    else {
                        Toast.makeText(service, service.getString(R.string.compression_cancelled),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                service.notificationBuilder.setContentText(null);
                // With ongoing turned off, the final notification can be swiped away by the user.
                service.notificationBuilder.setOngoing(false);
                service.updateNotification();
                // In this branch the next compression starts only after the notification is
                // updated; case 6 starts it first, before the index advances.
                service.startNextCompression();
                break;
            case 6:
                service.startNextCompression();
                service.processedIndex = ++service.fileIndex;
                // Unlike case 7, this dismisses without checking isShowing or whether an activity
                // is attached.
                if (ProgressDialogHolder.dialog != null)
                    ProgressDialogHolder.dialog.dismiss();
                if (!AudioCompressorService.cancelled) {
                    if (!service.suppressResult) {
                        ResultDialogs.showResultDialog(service.activity, service.getString(R.string.compressed_successfullly),
                                service.getString(R.string.show_saved_file));
                        service.notificationBuilder.setContentTitle(service.getString(R.string.compression_stopped));
                    }
                } else {
                    service.notificationBuilder.setContentTitle(service.getString(R.string.compression_cancelled));
                    service.notificationBuilder.mActions.clear();
                    if (service.outputFile != null) {
                        if (service.outputFile.exists()) {
                            service.outputFile.delete();
                        }
                    }
                    if (service.fileIndex > 2 && !service.stopRequested)
                        ResultDialogs.showResultDialogLegacy(service.activity, service.getString(R.string.info),
                                service.getString(R.string.compression_cancelled));
                    else {
                        Toast.makeText(service, service.getString(R.string.compression_cancelled),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                service.notificationBuilder.setContentText(null);
                service.notificationBuilder.setOngoing(false);
                service.updateNotification();
                break;
            case 5:
                service.processedIndex = ++service.fileIndex;
                // With 4 files and fileIndex 1, fileIndex becomes 2 and the text reads
                // compressing, 2, of, 4, built from the string resources.
                service.notificationBuilder.setContentText(String.valueOf(service.getString(R.string.compressing) + " " + service.fileIndex + " "
                        + service.getString(R.string.of) + " " + service.files.size()));
                service.updateNotification();
                // The same progress text is mirrored in the conversion screen's static label.
                ConversionActivity.conversionProgress
                        .setText(service.getString(R.string.compressing) + " " + service.fileIndex + " "
                                + service.getString(R.string.of) + " " + service.files.size());
                service.startNextCompression();
                break;
            case 4:
                if (ConversionActivity.statisticsView != null) {
                    ConversionActivity.statisticsView.setText(R.string.preparing_file);
                }
                // The bar is reset to 0 only when the list size is not 1.
                if (service.files.size() != 1) {
                    ConversionActivity.progressBar.setProgress(0);
                }
                // Maximum 100, current 0, determinate, so the notification bar starts empty for
                // the new file.
                service.notificationBuilder.setProgress(100, 0, false);
                service.updateNotification();
                break;
            case 3:
                // The bad-file toast shows only once per run: the counter reaches 1 on the first
                // bad file, and later increments skip the toast.
                if (++service.badFileCount == 1)
                    Toast.makeText(service, R.string.bad_file, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                if (++service.badFileCount == 1)
                    Toast.makeText(service, R.string.bad_file, Toast.LENGTH_SHORT).show();
                // If the bad file was the last one (fileIndex equals the list size), the whole run
                // is wound down and the service shut down; fileIndex is still advanced afterwards.
                if (service.fileIndex == service.files.size()) {
                    service.cleanUp();
                    if (ProgressDialogHolder.dialog != null) {
                        ProgressDialogHolder.dialog.dismiss();
                    }
                    // The stopped dialog appears only when a stop was requested and the run had
                    // more than one file.
                    if (service.stopRequested && service.files.size() != 1) {
                        ResultDialogs.showResultDialog(service.activity, "", service.getString(R.string.compression_stopped));
                    }
                    service.notificationBuilder.setContentText(service.getString(R.string.compression_stopped));
                    service.notificationBuilder.setOngoing(false);
                    service.notificationManager.cancelAll();
                    service.shutDown();
                }
                service.processedIndex = ++service.fileIndex;
                break;
            case 1:
                if (service.fileIndex > 2 && !service.stopRequested)
                    ResultDialogs.showResultDialogLegacy(service.activity, service.getString(R.string.info),
                            service.getString(R.string.compression_cancelled));
                else {
                    Toast.makeText(service, service.getString(R.string.compression_cancelled), Toast.LENGTH_SHORT).show();
                }
                service.notificationBuilder.mActions.clear();
                break;
            case 0:
                // The conversion itself is delegated to the service's static runConversion.
                AudioCompressorService.runConversion(service);
                break;
            default:
                // Any unknown code is treated as a failed file: the index still advances, and the
                // notification shows the failure and stops being ongoing.
                service.processedIndex = ++service.fileIndex;
                if (ProgressDialogHolder.dialog != null) {
                    ProgressDialogHolder.dialog.dismiss();
                }
                Toast.makeText(service, service.getString(R.string.compression_failed), Toast.LENGTH_SHORT)
                        .show();
                service.notificationBuilder.setContentText(service.getString(R.string.compression_failed));
                service.notificationBuilder.setOngoing(false);
                service.updateNotification();
                break;
        }
    }
}
