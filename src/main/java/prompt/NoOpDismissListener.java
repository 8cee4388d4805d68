/*
 * A dismiss listener that does nothing. RationaleDialog attaches it to its dialog.
 */
package prompt;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }

}
