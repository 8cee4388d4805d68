/*
 * Handles the results of the document-picker launchers that FilePicker registers, with behaviour
 * chosen by pickMode. Each mode ignores results that are not RESULT_OK or that carry no Intent.
 * Mode 0 only persists access to the chosen URI. Mode 1 persists access and reports the one URI.
 * Any other mode collects every selected URI and reports them. Reports go to picker.callback,
 * which showStorageChooser set earlier.
 */
package prompt;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

public final class FilePickResultCallback implements ActivityResultCallback {

    /**
     * FilePicker creates this with 1 for its single-file launcher, 2 for multiple files, and 0 for
     * a third registration.
     */
    public final int pickMode;
    public final FilePicker picker;

    public FilePickResultCallback(
            FilePicker picker,
            int pickMode)
    {
        this.pickMode = pickMode;
        this.picker = picker;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (pickMode) {
            case 0: {
                ActivityResult res =
                        (ActivityResult) result;

                if (res.getResultCode() != Activity.RESULT_OK)
                    return;

                Intent data = res.getData();
                if (data == null)
                    return;

                Uri uri = data.getData();
                if (uri == null)
                    return;

                // takePersistableUriPermission accepts only the read and write grant flags, so the
                // returned flags are masked down to those two.
                int flags =
                        data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Context context =
                        picker.activity;

                // Mode 0 keeps the permission but calls no UriListCallback.
                if (context != null) {
                    context.getContentResolver()
                            .takePersistableUriPermission(uri, flags);
                }
                break;
            }
            case 1: {
                ActivityResult res =
                        (ActivityResult) result;

                if (res.getResultCode() != Activity.RESULT_OK)
                    return;

                Intent data = res.getData();
                if (data == null)
                    return;

                Uri uri = data.getData();
                if (uri == null)
                    return;

                // The single URI is wrapped in a list so that one UriListCallback signature serves
                // both pick modes.
                ArrayList uris = new ArrayList();
                uris.add(uri.toString());

                int flags =
                        data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                picker.activity.getContentResolver()
                        .takePersistableUriPermission(uri, flags);

                UriListCallback callback = picker.callback;
                if (callback != null) {
                    callback.onUrisSelected(uris);
                }
                break;
            }
            default: {
                ActivityResult res =
                        (ActivityResult) result;

                if (res.getResultCode() != Activity.RESULT_OK)
                    return;

                Intent data = res.getData();
                if (data == null)
                    return;

                ArrayList uris = new ArrayList();

                ClipData clipData = data.getClipData();

                // A multiple selection comes back as ClipData, and items without a URI are
                // skipped. Without ClipData, the single URI in getData is used.
                if (clipData != null) {

                    for (int i = 0; i < clipData.getItemCount(); i++) {

                        ClipData.Item item =
                                clipData.getItemAt(i);

                        if (item != null) {

                            Uri uri = item.getUri();

                            if (uri != null) {
                                uris.add(uri.toString());
                            }
                        }
                    }

                } else {

                    Uri uri = data.getData();

                    if (uri != null) {
                        uris.add(uri.toString());
                    }
                }

                // The callback is called even when no URI was collected, so it can receive an
                // empty list.
                UriListCallback callback = picker.callback;

                if (callback != null) {
                    callback.onUrisSelected(uris);
                }
            }
        }
    }

}
