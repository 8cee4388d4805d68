/*
 * Prepares audio compression for a list of file URIs passed in the launching intent and hands the
 * job to AudioCompressorService. onCreate sizes the layout and restores the saved output folder
 * label. It then runs SelectedFilesLoader on a single-thread executor and wires the click, mode
 * and dialog listener classes, each of which receives this activity instance. startConversion
 * checks the files, shows one of two non-cancelable dialogs and starts the service at most once
 * per call. The service extras are also written to SettingsStore and the Preferences singleton.
 * State is shared through public and static fields and the ProgressDialogHolder, Preferences and
 * AdCounter singletons, so onCreate must run before startConversion, which needs serviceIntent.
 */
package henry.audio.compressor.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.os.HandlerCompat;
import androidx.documentfile.provider.DocumentFile;


import henry.audio.compressor.AudioCompressorService;
import henry.audio.compressor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ads.AdController;

import app.compressor.AppUtils;
import app.compressor.ChannelLayoutMap;
import app.compressor.OptionsList;
import app.compressor.ProgressDialogHolder;
import app.compressor.Preferences;
import app.compressor.ScreenUtils;
import app.compressor.SettingsStore;

import model.AudioFile;

import app.ui.callbacks.ConversionDialogListener;
import app.ui.callbacks.SpinnerAdapter;
import app.compressor.DialogButtonListener;
import app.ui.callbacks.ConversionClickListener;
import app.ui.callbacks.ModeCheckListener;
import app.ui.callbacks.SelectedFilesLoader;

import counter.AdCounter;

public class ConversionActivity extends AppCompatActivity {
    /**
     * Static dialog views always point at the layout inflated last. Only showProgressDialog
     * assigns progressBar and conversionProgress, while both dialog methods reassign
     * statisticsView.
     */
    public static ProgressBar progressBar;
    public static TextView conversionProgress;
    public static AlertDialog.Builder compressingDialogBuilder;
    /**
     * Assigned from R.id.root_view in each onCreate; being static, it keeps that view tree
     * reachable until the next onCreate replaces it.
     */
    public static View rootView;
    public static TextView statisticsView;
    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity starts, as the Activity Result API requires. On a returned tree URI it sets
     * outputFolder and takes persistable read and write permission so the grant survives restarts.
     * It also stores SAVED_FOLDER and FOLDER_NAME, which onCreate reads back to restore the folder
     * label.
     */
    public final ActivityResultLauncher folderPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Uri uri = result.getData().getData();
            outputFolder = DocumentFile.fromTreeUri(ConversionActivity.this, uri);
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            SettingsStore.putString(this, "SAVED_FOLDER", uri.toString());
            SettingsStore.putString(this, "FOLDER_NAME", ConversionActivity.this.outputFolder.getName());
            ConversionActivity.this.selectFileView.setText("../" + ConversionActivity.this.outputFolder.getName());
        }
    });
    public AlertDialog.Builder progressDialogBuilder;
    public TextView selectFileView;
    /**
     * URI strings from the launching intent's selected_files extra; null when that extra is
     * absent.
     */
    public ArrayList<String> selectedPaths;
    /**
     * Starts empty in onCreate; sent to the service as audioFile_model_list and copied element by
     * element into Preferences.
     */
    public ArrayList<AudioFile> audioFileModels;
    /**
     * Built once in onCreate and reused, so each startConversion call overwrites the same extras.
     */
    public Intent serviceIntent;
    /**
     * Set only by the folder picker or by startConversion from its argument; onCreate restores the
     * label but not this field.
     */
    public DocumentFile outputFolder;
    /**
     * Sent to the service as the mode extra and stored under ADVANCED_MODE.
     */
    public boolean advancedMode = false;
    /**
     * Reset to 1 by startConversion, shown in the multi-file progress text and sent as the
     * position extra.
     */
    public int currentFileNumber;
    public int pendingOperations;
    public int completedOperations;
    public int fileIndex;
    /**
     * Incremented once per computeBitrateOptions call, whatever the outcome of that call.
     */
    public int conversionCount;
    public ArrayList<String> outputPaths;
    public OptionsList conversionHelper;
    public Handler mainHandler;
    /**
     * Static; when true, the dialogs offer a hide button as well as cancel, the same as a stored
     * POST_NOTIFICATIONS value of true.
     */
    public static boolean notificationsDenied;
    /**
     * Created in onCreate, runs SelectedFilesLoader off the main thread, and is shut down in
     * onDestroy.
     */
    public ExecutorService executor;
    /**
     * Read from the intent's outside extra, default false, and copied into Preferences when the
     * service starts.
     */
    public boolean launchedOutside;
    /**
     * Created at the end of onCreate, so every use checks it for null.
     */
    public AdController adManager;

    /**
     * Normalizes meta.bitRateOptions to five entries for inputs of up to 30 entries. currentOption is
     * used only when the list is empty. Sizes 1 to 5 and 6 to 8 change the list in place. Larger
     * sizes replace meta.bitRateOptions with a new list.
     */
    public static void resizeFileList(AudioFile meta,
                                      String currentOption) {
        int listSize = meta.bitRateOptions.size();
        // Empty list: five copies of currentOption, which can itself be null or empty when
        // computeBitrateOptions passes the file's own value.
        if (listSize == 0) {
            for (int i = 0; i < 5; i++) {
                meta.bitRateOptions.add(currentOption);
            }
        } else if (listSize < 5) {
            // Pads by repeating the entry at the old last index: [a, b] becomes [a, b, b, b, b].
            int optionsToAdd = 5 - listSize;
            for (int i = 0; i < optionsToAdd; i++) {
                String highestOption = (String) meta.bitRateOptions.get(listSize - 1);
                meta.bitRateOptions.add(highestOption);
            }

        } else if (listSize > 5) {
            // Six to eight entries: removing index i while the list shrinks drops every other
            // entry from the front. For a0..a7, removals at 0, 1 and 2 drop a0, a2 and a4, leaving
            // a1, a3, a5, a6, a7.
            if (listSize < 9) {
                int optionsToRemove = listSize - 5;
                for (int i = 0; i < optionsToRemove; i++) {
                    meta.bitRateOptions.remove(i);
                }
            } else if (listSize < 13) {
                ArrayList selectedOptions = new ArrayList();
                for (int i = 0; i < listSize; i += 2) {
                    selectedOptions.add((String) meta.bitRateOptions.get(i));
                }
                meta.bitRateOptions = selectedOptions;
                if (listSize > 10) {
                    meta.bitRateOptions.remove(0);
                }
            } else if (listSize < 18) {
                ArrayList selectedOptions = new ArrayList();
                for (int i = 0; i < listSize; i += 3) {
                    selectedOptions.add((String) meta.bitRateOptions.get(i));
                }
                meta.bitRateOptions = selectedOptions;
                if (listSize > 15) {
                    meta.bitRateOptions.remove(0);
                }
            } else if (listSize < 23) {
                ArrayList selectedOptions = new ArrayList();
                for (int i = 0; i < listSize; i += 4) {
                    selectedOptions.add((String) meta.bitRateOptions.get(i));
                }
                meta.bitRateOptions = selectedOptions;
                if (listSize > 20) {
                    meta.bitRateOptions.remove(0);
                }
            } else {
                ArrayList selectedOptions = new ArrayList();
                for (int i = 0; i < listSize; i += 5) {
                    selectedOptions.add((String) meta.bitRateOptions.get(i));
                }
                meta.bitRateOptions = selectedOptions;
                if (listSize > 25) {
                    meta.bitRateOptions.remove(0);
                }
            }
        }
    }

    /**
     * Starts a single service run over all selectedPaths. The service is launched at most once,
     * from the iteration for the last path, and only if some file exists. Any exception ends
     * in the generic toast and dismisses the current dialog.
     */
    public final void startConversion(String ou) {

        try {
            Uri outputFolderUri;
            // ou is the output tree URI string; a null ou makes Uri.parse throw into the outer
            // catch.
            outputFolderUri = Uri.parse(ou);
            if (selectedPaths == null || selectedPaths.size() == 0) {
                Toast.makeText(this, R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                // Dismisses whatever ProgressDialogHolder currently holds; this call has shown no
                // dialog yet, so one must already be stored there.
                ProgressDialogHolder.dialog.dismiss();
            } else {
                // Scans running services for AudioCompressorService by class name; a match ends
                // the call with a toast instead of a second start.
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                boolean flag = false;
                for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (AudioCompressorService.class.getName().equals(info.service.getClassName())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    DocumentFile outputFolderFile;
                    outputFolderFile = null;
                    // The argument is used only when no folder was picked in this session, so a
                    // picked outputFolder wins over ou. A failure here leaves outputFolder null.
                    if (outputFolder == null && outputFolderUri != null) {
                        try {
                            outputFolderFile = DocumentFile.fromTreeUri(this, outputFolderUri);
                            outputFolder = outputFolderFile;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Set before the dialog because the multi-file text shows it.
                    currentFileNumber = 1;
                    if (selectedPaths.size() == 1) {
                        showCompressingDialog();
                    } else {
                        // showProgressDialog must run before setMax and setText, because it is
                        // what assigns the static progressBar and conversionProgress. With three
                        // paths the text reads compressing 1 of 3, in the localized strings.
                        showProgressDialog();
                        progressBar.setMax(100);
                        conversionProgress.setText(getString(R.string.compressing)
                                + " " + currentFileNumber + " " + getString(R.string.of) + " "
                                + selectedPaths.size());
                    }
                    // Set once any path resolves to an existing file and never cleared, so a
                    // missing last file can still trigger the start.
                    boolean earlierFileExists = false;
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        Uri selectedFileUri = Uri.parse((String) selectedPaths.get(i));
                        DocumentFile file = null;
                        // Each path is tried as a DocumentFile. For non-document URIs it is also
                        // tried as a java.io.File built from the MediaStore data column, falling
                        // back to the raw string used as a file path.
                        file = DocumentFile.fromSingleUri(this, selectedFileUri);
                        File file2 = null;
                        if (!DocumentFile.isDocumentUri(this, selectedFileUri)) {
                            String audioPath = getFilePathFromUri(this, selectedFileUri);
                            if (audioPath != null) {
                                file2 = new File(audioPath);
                            } else {
                                file2 = new File((String) selectedPaths.get(i));
                            }
                        }
                        if ((file != null && file.exists())
                                || (earlierFileExists && i == (selectedPaths.size() - 1))) {
                            // Earlier iterations only check existence and report missing files.
                            // All extras are filled and the service is started only on the last
                            // index, also when that last file is missing but an earlier one
                            // exists: the service skips missing files.
                            earlierFileExists = true;
                            if (i == (selectedPaths.size() - 1)) {
                                // Each extra is also passed to SettingsStore under a matching key.
                                serviceIntent.putExtra("folder", outputFolder.getUri());
                                SettingsStore.putString(ConversionActivity.this, "FOLDER",
                                        outputFolder.getUri().toString());
                                serviceIntent.putExtra("mode", advancedMode);
                                SettingsStore.putBoolean(ConversionActivity.this,
                                        "ADVANCED_MODE", advancedMode);
                                serviceIntent.putExtra("position", currentFileNumber);
                                SettingsStore.putInt(ConversionActivity.this,
                                        "POSITION", currentFileNumber);
                                serviceIntent.putParcelableArrayListExtra("audioFile_model_list", audioFileModels);
                                // Fresh lists are filled into the Preferences singleton, so it
                                // does not share the activity's list objects. Its contents still
                                // reference the same AudioFile instances.
                                Preferences.getInstance().audioFileModels = new ArrayList();
                                for (int j = 0; j < audioFileModels.size(); j++) {
                                    AudioFile musicModel = (AudioFile) audioFileModels.get(j);
                                    Preferences.getInstance().audioFileModels.add(musicModel);
                                }
                                serviceIntent.putStringArrayListExtra("paths", selectedPaths);
                                Preferences.getInstance().paths = new ArrayList();
                                for (int j = 0; j < selectedPaths.size(); j++) {
                                    String path = (String) selectedPaths.get(j);
                                    Preferences.getInstance().paths.add(path);
                                }
                                // break_loop false goes into both the intent and SettingsStore
                                // before every start.
                                serviceIntent.putExtra("break_loop", false);
                                SettingsStore.putBoolean(this,
                                        "BREAK_LOOP", false);
                                // Preferences now holds a reference to this activity until
                                // something replaces it.
                                Preferences.getInstance().activity = ConversionActivity.this;
                                Preferences.getInstance().launchedOutside = launchedOutside;
                                // From API 26 the service is started as a foreground service,
                                // which must then call startForeground promptly; older versions
                                // use a plain startService.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ContextCompat.startForegroundService(ConversionActivity.this, serviceIntent);
                                } else {
                                    startService(serviceIntent);
                                }
                                // The ad counter moves only after a start request has been issued.
                                updateAdCounter();
                            }
                        } else if ((!DocumentFile.isDocumentUri(this, selectedFileUri)) && file2 != null && file2.exists()) {
                            earlierFileExists = true;
                            if (i == (selectedPaths.size() - 1)) {
                                serviceIntent.putExtra("folder", outputFolder.getUri());
                                SettingsStore.putString(ConversionActivity.this,
                                        "FOLDER", outputFolder.getUri().toString());
                                serviceIntent.putExtra("mode", advancedMode);
                                SettingsStore.putBoolean(ConversionActivity.this,
                                        "ADVANCED_MODE", advancedMode);
                                serviceIntent.putExtra("position", currentFileNumber);
                                SettingsStore.putInt(ConversionActivity.this,
                                        "POSITION", currentFileNumber);
                                serviceIntent.putParcelableArrayListExtra("audioFile_model_list", audioFileModels);
                                Preferences.getInstance().audioFileModels = new ArrayList();
                                for (AudioFile meta : (ArrayList<AudioFile>) audioFileModels) {
                                    Preferences.getInstance().audioFileModels.add(meta);
                                }
                                serviceIntent.putStringArrayListExtra("paths", selectedPaths);
                                Preferences.getInstance().paths = new ArrayList();
                                for (String path : (ArrayList<String>) selectedPaths) {
                                    Preferences.getInstance().paths.add(path);
                                }
                                serviceIntent.putExtra("break_loop", false);
                                SettingsStore.putBoolean(this,
                                        "BREAK_LOOP", false);
                                Preferences.getInstance().activity = ConversionActivity.this;
                                Preferences.getInstance().launchedOutside = launchedOutside;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ContextCompat.startForegroundService(ConversionActivity.this, serviceIntent);
                                } else {
                                    startService(serviceIntent);
                                }
                                updateAdCounter();
                            }
                        } else {
                            int num = selectedPaths.size();
                            // With a single file, a missing file ends the run at once. With
                            // several files, each missing one gets its own toast, and the dialog
                            // is dismissed only if all of them are missing.
                            if (num == 1) {
                                Toast.makeText(this, R.string.file_does_not_exist,
                                        Toast.LENGTH_SHORT).show();
                                ProgressDialogHolder.dialog.dismiss();
                            } else {
                                Toast.makeText(this, R.string.this_file_does_not_exist,
                                        Toast.LENGTH_SHORT).show();
                                if (i == (selectedPaths.size() - 1)) {
                                    ProgressDialogHolder.dialog.dismiss();
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.previous_file_still_compressing,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.files_does_not_exist,
                    Toast.LENGTH_SHORT).show();
            ProgressDialogHolder.dialog.dismiss();
        }
    }

    /**
     * Single-file dialog without a progress bar. It repoints statisticsView at this layout and
     * stores the dialog in ProgressDialogHolder, where startConversion and others dismiss it.
     */
    public final void showCompressingDialog() {
        compressingDialogBuilder = new AlertDialog.Builder(ConversionActivity.this);
        View customLayout = LayoutInflater.from(ConversionActivity.this).inflate(R.layout.proggress_bar_dialog, null);
        statisticsView = customLayout.findViewById(R.id.statistics);
        compressingDialogBuilder.setView(customLayout);
        compressingDialogBuilder.setTitle(R.string.compressing);
        compressingDialogBuilder.setCancelable(false);
        // When POST_NOTIFICATIONS is stored as true or notificationsDenied is set, the dialog gets
        // hide and cancel; otherwise cancel is the only button. The listeners receive distinct
        // integers, 1 and 2 here and 3 and 4 in showProgressDialog, so each case can be told
        // apart.
        if (SettingsStore.getBoolean(this,
                "POST_NOTIFICATIONS", false) || notificationsDenied) {
            compressingDialogBuilder
                    .setPositiveButton(R.string.hide, new DialogButtonListener(1));
            compressingDialogBuilder
                    .setNegativeButton(R.string.cancel, new ConversionDialogListener(this, 1));
        } else {
            compressingDialogBuilder
                    .setPositiveButton(R.string.cancel, new ConversionDialogListener(this, 2));
        }
        ProgressDialogHolder.dialog = compressingDialogBuilder.create();
        ProgressDialogHolder.dialog.show();
    }

    /**
     * Multi-file variant; it also assigns the static progressBar and conversionProgress that
     * startConversion updates right after.
     */
    public final void showProgressDialog() {
        progressDialogBuilder = new AlertDialog.Builder(ConversionActivity.this);
        View customLayout = LayoutInflater.from(ConversionActivity.this).inflate(R.layout.progress_dialog, null);
        statisticsView = customLayout.findViewById(R.id.statistics_progress);
        progressBar = customLayout.findViewById(R.id.progressBar_horizontal);
        conversionProgress = customLayout.findViewById(R.id.conversion_progress);
        progressDialogBuilder.setView(customLayout);
        progressDialogBuilder.setTitle(R.string.info);
        progressDialogBuilder.setCancelable(false);
        if (SettingsStore.getBoolean(this,
                "POST_NOTIFICATIONS", false) || notificationsDenied) {
            progressDialogBuilder
                    .setPositiveButton(R.string.hide, new DialogButtonListener(2));
            progressDialogBuilder
                    .setNegativeButton(R.string.cancel, new ConversionDialogListener(this, 3));
        } else {
            progressDialogBuilder
                    .setPositiveButton(R.string.cancel, new ConversionDialogListener(this, 4));
        }
        ProgressDialogHolder.dialog = progressDialogBuilder.create();
        ProgressDialogHolder.dialog.show();
    }

    /**
     * Returns a filesystem path or null. For content URIs it reads the DATA column of the first
     * row. For file URIs it returns the URI path. It returns null for other schemes, an empty
     * cursor, a missing column or a failed query. The constant comes from the images table but
     * names the DATA column shared by all MediaStore media.
     */
    public final String getFilePathFromUri(Context context, Uri uri) {
        String audioPath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    audioPath = cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after getColumnIndexOrThrow
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            audioPath = uri.getPath();
        }
        return audioPath;
    }

    /**
     * ext must include its leading character, such as ".mp3", which is uppercased to "MP3". An
     * unknown extension leaves selectedOptions null. requireNonNull then throws into the catch,
     * and mi.bitRateOptions stays unchanged. conversionCount rises even then.
     */
    public final void computeBitrateOptions(String ext, AudioFile mi) {
        conversionCount += 1;

        ArrayList selectedOptions = null;
        // Runs outside the try, so a null or empty ext throws to the caller; the AMR_WB case
        // matches only the underscore spelling.
        switch (ext.substring(1).toUpperCase(Locale.ROOT)) {
            case "WAV":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.WAV_SAMPLE_RATES));
                break;
            case "FLAC":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.FLAC_SAMPLE_RATES));
                break;
            case "OPUS":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.OPUS_BIT_RATES));
                break;
            case "MP2":
            case "MPEG":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.MP2_BIT_RATES));
                break;
            case "AC3":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.AC3_BIT_RATES));
                break;
            case "WMA":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.WMA_BIT_RATES));
                break;
            case "OGA":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.OGA_SAMPLE_RATES));
                break;
            case "OGG":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.OGG_BIT_RATES));
                break;
            case "AAC":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.AAC_BIT_RATES));
                break;
            case "MP3":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.MP3_BIT_RATES));
                break;
            case "M4A":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.M4A_BIT_RATES));
                break;
            case "AMR":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.AMR_BIT_RATES));
                break;
            case "3GP":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.THREE_GP_BIT_RATES));
                break;
            case "AMR_WB":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.AMR_WB_BIT_RATES));
                break;
            case "AIFF":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.AIFF_SAMPLE_RATES));
                break;
            case "M4R":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.M4R_BIT_RATES));
                break;
            case "M4B":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.M4B_BIT_RATES));
                break;
            case "WV":
                selectedOptions = new ArrayList<>(Arrays.asList(AppUtils.WV_BIT_RATES));

                break;
        }
        // Collects the source entries that do not exceed the file's own value, keeping the source
        // order.
        ArrayList finalOptions = new ArrayList();
        try {
            // Bitrate filtering applies only when mi.fixedFormat is false and the extension is not
            // OGA. A fixed format or OGA falls through to sample-rate filtering.
            if (!mi.fixedFormat) {
                if (!(ext.substring(1).toUpperCase(Locale.ROOT).endsWith("OGA"))) {
                    for (int i = 0; i < Objects.requireNonNull(selectedOptions).size(); i++) {
                        // The number is the first space-separated token. An entry starting with
                        // 128 is kept for a bitRate of 128 or more and dropped for 96. A null or
                        // empty bitRate counts as 0, so no entry above 0 survives.
                        double comparedBitrate = Double.parseDouble(((String) selectedOptions.get(i)).split(" ")[0]);
                        double baseBitrate = 0.0;
                        if (mi.bitRate != null && !mi.bitRate.isEmpty()) {
                            baseBitrate = Double.parseDouble(mi.bitRate);
                        }
                        if (baseBitrate >= comparedBitrate) {
                            finalOptions.add((String) selectedOptions.get(i));
                        }
                        // mi.bitRateOptions is replaced only after the last entry parses. A number-format
                        // failure part-way through keeps the old options.
                        if (i == selectedOptions.size() - 1) {
                            mi.bitRateOptions = finalOptions;
                            String roundedBitrate = mi.bitRate;
                            resizeFileList(mi, roundedBitrate);
                        }
                    }
                    // Return skips the sample-rate loop. With an empty source array the loop never
                    // runs, and mi.bitRateOptions stays unchanged.
                    return;
                }
            }
            for (int i = 0; i < Objects.requireNonNull(selectedOptions).size(); i++) {
                // The last two characters of each entry are cut before parsing, and mi.sampleRate
                // is the limit, with null or empty treated as 0.
                double comparedSampleRate = Double.parseDouble(((String) selectedOptions.get(i)).substring(0, ((String) selectedOptions.get(i)).length() - 2));
                double baseSampleRate = 0.0;
                if (mi.sampleRate != null && !mi.sampleRate.isEmpty()) {
                    baseSampleRate = Double.parseDouble(mi.sampleRate);
                }
                if (baseSampleRate >= comparedSampleRate) {
                    finalOptions.add((String) selectedOptions.get(i));
                }
                if (i == selectedOptions.size() - 1) {
                    // mi.bitRateOptions and finalOptions are the same list, so the in-place reverse is
                    // visible through mi.bitRateOptions. The padding in resizeFileList then repeats the
                    // entry that is last after reversal.
                    mi.bitRateOptions = finalOptions;
                    Collections.reverse(finalOptions);
                    String sampleRate = mi.sampleRate;
                    resizeFileList(mi, sampleRate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each array into its own list and gives each spinner a separate SpinnerAdapter, so the
     * lists and the source arrays are independent.
     */
    public final void setupSpinners(Spinner bitSpinner,
                                    Spinner sampleSpinner,
                                    Spinner channelSpinner,
                                    String[] bitOptions,
                                    String[] sampleOptions,
                                    String[] channelOptions) {
        ArrayList<String> channels = new ArrayList<>(Arrays.asList(channelOptions));
        ArrayList<String> sampleRates = new ArrayList<>(Arrays.asList(sampleOptions));
        ArrayList<String> bitrates = new ArrayList<>(Arrays.asList(bitOptions));
        SpinnerAdapter channelAdapter = new SpinnerAdapter(ConversionActivity.this, channels);
        SpinnerAdapter sampleRateAdapter = new SpinnerAdapter(ConversionActivity.this, sampleRates);
        SpinnerAdapter bitrateAdapter = new SpinnerAdapter(ConversionActivity.this, bitrates);
        channelSpinner.setAdapter(channelAdapter);
        sampleSpinner.setAdapter(sampleRateAdapter);
        bitSpinner.setAdapter(bitrateAdapter);
    }

    /**
     * An ad is shown only when AdCounter.count is 0 and currentAd is present; cooldown is then set
     * to 3. The increment and check after it return any non-negative count to 0, so from 0 every
     * call reaches the show branch again, while a negative count only rises by one.
     */
    public final void updateAdCounter() {
        if (adManager == null) return;
        if (AdCounter.getInstance().count == 0) {
            if (adManager.currentAd != null) {
                adManager.currentAd.showAd();
                AdCounter.getInstance().count = 0;
                AdCounter.getInstance().cooldown = 3;
            }
        }
        AdCounter.getInstance().count += 1;
        if (AdCounter.getInstance().count > 0)
            AdCounter.getInstance().count = 0;
    }

    @Override
    public final void onBackPressed() {
        // The ad counter advances after the normal back handling, which may already be finishing
        // the activity.
        super.onBackPressed();
        if (adManager != null) {
            adManager.advanceAdCounter();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView; the support action bar is still shown
        // below, with a title and an Up arrow.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_conversion);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.settings);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rootView = findViewById(R.id.root_view);
        // Created before any listener can call startConversion, which fills and reuses this
        // intent.
        serviceIntent = new Intent(this, AudioCompressorService.class);
        TextView fileNumberView = findViewById(R.id.files);
        TextView totalLengthView = findViewById(R.id.total_length);
        ImageView infoImageView = findViewById(R.id.info_image_view);
        ImageView folderImageView = findViewById(R.id.folder_image_view);
        ImageView simpleModeImage = findViewById(R.id.simple_mode_image);
        ImageView modeView = findViewById(R.id.mode_view);
        TextView outputPercentageView = findViewById(R.id.output_percentage);
        ConstraintLayout conversionButton = findViewById(R.id.conversion_button);
        selectFileView = (TextView) findViewById(R.id.select_file);
        CardView selectCardView = findViewById(R.id.select_card_view);
        Button browseButton = findViewById(R.id.browse);
        RadioGroup compressionModeGroup = findViewById(R.id.compression_mode_radio_button);
        CardView simpleModeCard = findViewById(R.id.simple_mode_card);
        LinearLayout advancedLayout = findViewById(R.id.advanced_linear_layout);
        //set layout
        int mainPartWidth = (ScreenUtils.getScreenSize(ConversionActivity.this).x / 7);
        int logoHeight = (ScreenUtils.getScreenSize(ConversionActivity.this).x / 12);
        if ((ScreenUtils.getScreenSize(ConversionActivity.this).y / 1.9) > ScreenUtils.getScreenSize(ConversionActivity.this).x) {
            selectCardView.getLayoutParams().height = mainPartWidth;
        } else {
            selectCardView.getLayoutParams().height = (ScreenUtils.getScreenSize(ConversionActivity.this).x / 9);
        }
        infoImageView.getLayoutParams().height = logoHeight;
        infoImageView.getLayoutParams().width = logoHeight;
        folderImageView.getLayoutParams().height = logoHeight;
        folderImageView.getLayoutParams().width = logoHeight;
        simpleModeImage.getLayoutParams().height = logoHeight;
        simpleModeImage.getLayoutParams().width = logoHeight;
        modeView.getLayoutParams().height = logoHeight;
        modeView.getLayoutParams().width = logoHeight;
        executor = Executors.newSingleThreadExecutor();
        // Async handler on the main looper; its messages are not held back by synchronization
        // barriers.
        mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());
        new ChannelLayoutMap(0);
        conversionHelper = new OptionsList(ConversionActivity.this);
        launchedOutside = getIntent().getBooleanExtra("outside", false);
        selectedPaths = getIntent().getStringArrayListExtra("selected_files");
        if (selectedPaths != null) {
            fileNumberView.setText(getString(R.string.no_of_files) + " " + selectedPaths.size());
        }
        // Only the label is restored, and only when a saved name exists and the saved tree URI
        // still resolves to an existing folder. outputFolder itself stays null until it is picked
        // or set by startConversion.
        String folderName = SettingsStore.getString(ConversionActivity.this, "FOLDER_NAME", null);
        DocumentFile outputFolderFile = null;
        String folderUri = SettingsStore.getString(ConversionActivity.this, "SAVED_FOLDER", null);
        if (folderUri != null) {
            Uri outputFolderUri = Uri.parse(folderUri);
            outputFolderFile = DocumentFile.fromTreeUri(ConversionActivity.this, outputFolderUri);
        }
        if (folderName != null && outputFolderFile != null && outputFolderFile.exists()) {
            selectFileView.setText("../" + folderName);
        }
        compressionModeGroup.check(R.id.simple);
        outputPaths = new ArrayList<>();
        audioFileModels = new ArrayList<>();
        // selectedPaths is dereferenced here without a null check, so the intent must carry
        // selected_files. Above four files, a non-cancelable configuration dialog is shown and
        // placed in ProgressDialogHolder before the loader starts.
        if (selectedPaths.size() > 4) {
            compressingDialogBuilder = new AlertDialog.Builder(ConversionActivity.this);
            View customLayout = LayoutInflater.from(ConversionActivity.this).inflate(R.layout.proggress_bar_dialog, null);
            compressingDialogBuilder.setView(customLayout);
            compressingDialogBuilder.setTitle(R.string.compression_config);
            compressingDialogBuilder.setCancelable(false);
            compressingDialogBuilder
                    .setPositiveButton(R.string.cancel, new ConversionDialogListener(this, 0));
            ProgressDialogHolder.dialog = compressingDialogBuilder.create();
            ProgressDialogHolder.dialog.show();
        }
        // Submitted after the lists above exist, since the loader receives this activity together
        // with two text views, the advanced layout and logoHeight.
        executor.submit(new SelectedFilesLoader(this, totalLengthView,
                outputPercentageView, advancedLayout, logoHeight));
        // Both buttons share ConversionClickListener and are told apart by the integers 0 and 1.
        conversionButton.setOnClickListener(new ConversionClickListener(this, 0));
        browseButton.setOnClickListener(new ConversionClickListener(this, 1));
        compressionModeGroup.setOnCheckedChangeListener(new ModeCheckListener(this, advancedLayout,
                simpleModeCard));
        // Ads are built after the rest of the screen; preloading is turned off before consent is
        // requested.
        adManager = new AdController(this,
                (LinearLayout) findViewById(R.id.ad_layout));
        adManager.adLayout = (LinearLayout) findViewById(R.id.ad_space);
        adManager.watchMenuVisibility(getSupportActionBar());
        adManager.preloadEnabled = false;
        adManager.requestConsent();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown accepts no new tasks but lets a running SelectedFilesLoader finish.
        executor.shutdown();
        if (adManager != null && adManager.currentAd != null) {
            adManager.currentAd.onDestroy();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.conversion_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up calls onBackPressed, which already advances the ad counter, and then advances it once
        // more.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            if (adManager != null) {
                adManager.advanceAdCounter();
            }
        }
        if (item.getItemId() == R.id.notification) {
            // Opens SettingsActivity without finishing this one, so Back returns here.
            Intent i = new Intent(ConversionActivity.this, SettingsActivity.class);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Each lifecycle callback forwards to the ad only after super, and checks adManager and
        // currentAd because either may be null.
        if (adManager != null && adManager.currentAd != null) {
            adManager.currentAd.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adManager != null && adManager.currentAd != null) {
            adManager.currentAd.onResume();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (adManager != null && adManager.currentAd != null) {
            adManager.currentAd.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stop is forwarded the same way, so the ad view follows this activity's visibility.
        if (adManager != null && adManager.currentAd != null) {
            adManager.currentAd.onStop();
        }
    }
}
