/*
 * Dexter listener that passes a grant to the click listener's resultCallback as true. Denial is
 * ignored here because the snackbar listener in the same composite reports false. Rationale
 * requests are ignored too.
 */
package prompt;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public final class PermissionGrantListener implements PermissionListener {

    public final PermissionRequestClickListener clickListener;

    public PermissionGrantListener(PermissionRequestClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onPermissionDenied(PermissionDeniedResponse response) {
        //noop
    }

    @Override
    public final void onPermissionGranted(PermissionGrantedResponse response) {
        clickListener.resultCallback.onResult(true);
    }

    @Override public final void onPermissionRationaleShouldBeShown(
            PermissionRequest request,
            PermissionToken token) {}

}
