package adview;

import android.app.Activity;
import android.widget.LinearLayout;

import adtimer.AdCountDownTimer;

/**
 * The activity an in-house ad is shown from, and the ad's countdown when one runs.
 */
public final class AdViewState {
    public final Activity activity;
    public AdCountDownTimer countdown;

    public AdViewState(Activity activity, LinearLayout layout) {
        this.activity = activity;
    }
}
