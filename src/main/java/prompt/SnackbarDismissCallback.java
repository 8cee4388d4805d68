/*
 * Snackbar callback for the refusal snackbar. Every dismissal, whatever the event, reports the
 * permission as not granted.
 */
package prompt;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarDismissCallback extends Snackbar.Callback {

    public final PermissionResultCallback resultCallback;

    public SnackbarDismissCallback(PermissionResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onShown(Snackbar snackbar) {
        super.onShown(snackbar);
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        // The event is ignored, so a swipe, a timeout and the settings action all report false.
        super.onDismissed(snackbar, event);
        // Notify callback that permission was denied
        resultCallback.onResult(false);
    }

}
