/*
 * Finishes the ad activity when its close button is tapped, which returns to the screen beneath
 * it.
 */
package henry.custom.ads;

import android.view.View;

/**
 * The close button of the in-house ad.
 */
public final class CloseAdClickListener implements View.OnClickListener {
    public final FullScreenAdActivity activity;

    public CloseAdClickListener(FullScreenAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
