/*
 * Handles the buttons of the conversion and output dialogs. Types 0 and 1 come from ResultDialogs'
 * View buttons and open OutputActivity. Any other type needs an OutputActivity host. It shows a
 * cancelable progress dialog whose bar, title and dialog are stored on that activity. It then
 * resets its counters and submits DeleteAllTask to the activity's executor, which receives the
 * file count.
 */
package prompt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.OutputActivity;

import app.ui.callbacks.DeleteAllTask;

public final class ProgressDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final Activity activity;

    public ProgressDialogClickListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int _type = type;
        Activity localActivity = activity;

        switch(_type) {
            // Types 0 and 1 behave the same and are used by the platform and the androidx result
            // dialogs.
            case 0: {
                dialogInterface.dismiss();
                localActivity.startActivity(new Intent(localActivity, OutputActivity.class));
                return;
            }
            case 1: {
                dialogInterface.dismiss();
                localActivity.startActivity(new Intent(localActivity, OutputActivity.class));
                return;
            }
            default: {
                // Any other type requires the activity to be an OutputActivity, or this cast
                // throws.
                OutputActivity outputActivity = (OutputActivity) localActivity;
                boolean filesChanged = OutputActivity.filesChanged;
                dialogInterface.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(outputActivity);
                View view = LayoutInflater.from(outputActivity).inflate(R.layout.progress_dialog, null);
                // These views are stored on the activity, so code working on that activity can
                // update the progress while files are processed.
                outputActivity.loadingBar = (ProgressBar) view.findViewById(R.id.progressBar_horizontal);
                outputActivity.titleText = (TextView) view.findViewById(R.id.conversion_progress);
                builder.setView(view);
                builder.setCancelable(Boolean.TRUE);
                outputActivity.dialog = builder.create();
                outputActivity.dialog.show();
                // Example: with 5 files the bar's maximum is 5, and DeleteAllTask receives 5.
                int totalFiles = outputActivity.files.size();
                outputActivity.loadingBar.setMax(outputActivity.files.size());
                // Both counters restart at 0 for every run.
                outputActivity.pendingCount = 0;
                outputActivity.scratchCount = 0;
                outputActivity.executor.submit(new DeleteAllTask(outputActivity, totalFiles));
            }
        }
    }
}
