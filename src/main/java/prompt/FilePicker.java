/*
 * Lets the user pick audio documents through the system document picker. On construction it
 * registers result launchers with FilePickResultCallback. showStorageChooser stores a
 * UriListCallback and offers one entry per storage volume. StorageChoiceListener turns the chosen
 * entry into a launchDocumentPicker call. That call builds an ACTION_OPEN_DOCUMENT intent, which
 * may start at a volume's root, and launches it. The result returns through FilePickResultCallback
 * to the stored callback.
 */
package prompt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.callbacks.HomePickerCallback;
import app.ui.callbacks.MainPickerCallback;

import dialogs.PickerCancelListener;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.HomeActivity;
import henry.audio.compressor.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class FilePicker {

    public UriListCallback callback;
    public final AppCompatActivity activity;
    public ActivityResultLauncher singleFileLauncher;
    public ActivityResultLauncher multipleFilesLauncher;

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so a
     * FilePicker has to be built during activity creation.
     */
    public FilePicker(AppCompatActivity activity) {
        this.activity = activity;
        this.singleFileLauncher =
                activity.registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new FilePickResultCallback(this, 1)
                );

        this.multipleFilesLauncher =
                activity.registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new FilePickResultCallback(this, 2)
                );

        activity.registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new FilePickResultCallback(this, 0)
                );
    }

    /**
     * Picks from MainActivity are appended to its list; picks from HomeActivity open MainActivity
     * with them. requestCode is not needed by the result launchers.
     */
    public final void pickFiles(AppCompatActivity activity, int requestCode) {
        // Any activity that is not a MainActivity is cast to HomeActivity, so other activity types
        // throw ClassCastException here.
        if (activity instanceof MainActivity) {
            showStorageChooser(new MainPickerCallback((MainActivity) activity));
        } else {
            showStorageChooser(new HomePickerCallback((HomeActivity) activity));
        }
    }

    public final void showStorageChooser(UriListCallback callback) {
        // The callback is kept on the picker because the result arrives later in
        // FilePickResultCallback. A later call replaces it.
        this.callback = callback;

        AppCompatActivity activity = this.activity;

        StorageManager storageManager =
                (StorageManager) activity.getSystemService(
                        Context.STORAGE_SERVICE);

        int storageVolumeCount =
                storageManager.getStorageVolumes().size();

        String[] options =
                activity.getResources()
                        .getStringArray(R.array.storage_options);

        // Item positions must match the cases in StorageChoiceListener. Position 0 is always
        // shown. Positions 1 to 3 appear only when that many volumes exist, so two volumes give
        // three items. storage_options needs four entries once three volumes exist.
        ArrayList optionList = new ArrayList();

        optionList.add(options[0]);

        if (storageVolumeCount > 0) {
            optionList.add(options[1]);
        }

        if (storageVolumeCount > 1) {
            optionList.add(options[2]);
        }

        if (storageVolumeCount > 2) {
            optionList.add(options[3]);
        }

        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity);

        builder.setTitle(R.string.select_audio);
        builder.setItems(
                (CharSequence[]) optionList.toArray(new String[optionList.size()]),
                new StorageChoiceListener(this)
        );

        // The cancel action sits on the positive button and is handled by PickerCancelListener
        // with mode 1.
        builder.setPositiveButton(
                R.string.cancel,
                new PickerCancelListener(this, 1)
        );

        AlertDialog dialog = builder.create();

        // The dialog is built first but shown only if the activity still exists, because a
        // destroyed activity cannot host a window.
        if (activity.isDestroyed()) {
            return;
        }

        dialog.show();
    }

    /**
     * storageIndex 1, 2 and 3 select storage volumes 0, 1 and 2. showAdvanced only decides whether
     * an initial location is looked up. pickMode 1 allows one file and pickMode 2 allows several.
     */
    public final void launchDocumentPicker(
            int storageIndex,
            int pickMode,
            String mimeType,
            boolean showAdvanced)
    {
        Intent intent =
                new Intent(Intent.ACTION_OPEN_DOCUMENT);

        intent.setType(mimeType);

        if (showAdvanced) {
            StorageManager storageManager =
                    (StorageManager) activity.getSystemService(
                            Context.STORAGE_SERVICE
                    );

            List volumes =
                    storageManager.getStorageVolumes();

            Uri initialUri = null;

            // Example: storageIndex 1 reads the first volume, and only when at least one volume
            // exists.
            if (storageIndex == 1) {
                if (volumes.size() > 0) {
                    // createOpenDocumentTreeIntent exists from Android 10 (Q). Older devices open
                    // the picker with no initial location.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent volumeIntent =
                                ((StorageVolume) volumes.get(0))
                                        .createOpenDocumentTreeIntent();
                        if (volumeIntent != null
                                && volumeIntent.hasExtra(
                                DocumentsContract.EXTRA_INITIAL_URI)) {

                            Bundle extras = volumeIntent.getExtras();
                            if (extras != null) {
                                Object uriString =
                                        extras.get(
                                                DocumentsContract
                                                        .EXTRA_INITIAL_URI);

                                if (uriString != null) {
                                    Uri parsedUri =
                                            Uri.parse(uriString.toString());

                                    // Only URIs from the external-storage documents provider are
                                    // kept. Any other authority, or a missing extra, leaves
                                    // initialUri null.
                                    if (parsedUri != null
                                            && !"com.android.externalstorage.documents"
                                            .equals(parsedUri.getAuthority())) {
                                        parsedUri = null;
                                    }
                                    initialUri = parsedUri;
                                }
                            }
                        }
                    }
                }

            } else if (storageIndex == 2) {
                if (volumes.size() > 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent volumeIntent =
                                ((StorageVolume) volumes.get(1))
                                        .createOpenDocumentTreeIntent();
                        if (volumeIntent != null
                                && volumeIntent.hasExtra(
                                DocumentsContract.EXTRA_INITIAL_URI)) {

                            Bundle extras = volumeIntent.getExtras();
                            if (extras != null) {
                                Object uriString =
                                        extras.get(
                                                DocumentsContract
                                                        .EXTRA_INITIAL_URI);

                                if (uriString != null) {
                                    Uri parsedUri =
                                            Uri.parse(uriString.toString());
                                    if (parsedUri != null
                                            && !"com.android.externalstorage.documents"
                                            .equals(parsedUri.getAuthority())) {
                                        parsedUri = null;
                                    }
                                    initialUri = parsedUri;
                                }
                            }
                        }
                    }
                }

            } else if (storageIndex == 3) {
                if (volumes.size() > 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        Intent volumeIntent =
                                ((StorageVolume) volumes.get(2))
                                        .createOpenDocumentTreeIntent();
                        if (volumeIntent != null
                                && volumeIntent.hasExtra(
                                DocumentsContract.EXTRA_INITIAL_URI)) {

                            Bundle extras = volumeIntent.getExtras();
                            if (extras != null) {
                                Object uriString =
                                        extras.get(
                                                DocumentsContract
                                                        .EXTRA_INITIAL_URI);

                                if (uriString != null) {
                                    Uri parsedUri =
                                            Uri.parse(uriString.toString());

                                    if (parsedUri != null
                                            && !"com.android.externalstorage.documents"
                                            .equals(parsedUri.getAuthority())) {
                                        parsedUri = null;
                                    }

                                    initialUri = parsedUri;
                                }
                            }
                        }
                    }
                }
            }

            // With no initial URI the picker opens at its default location.
            if (initialUri != null) {
                intent.putExtra(
                        DocumentsContract.EXTRA_INITIAL_URI,
                        initialUri
                );
            }
        }

        // This extra is added whatever showAdvanced was.
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);

        if (pickMode == 2) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        // The persistable grant is requested so that FilePickResultCallback can call
        // takePersistableUriPermission on the returned URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        // Any pickMode other than 1 or 2 builds the intent but launches nothing.
        if (pickMode == 1) {
            if (this.singleFileLauncher != null) {
                this.singleFileLauncher.launch(intent);
            }
        } else if (pickMode == 2) {
            if (this.multipleFilesLauncher != null) {
                this.multipleFilesLauncher.launch(intent);
            }
        }
    }

}
