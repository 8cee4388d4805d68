package adtimer;

import android.os.CountDownTimer;
import android.widget.TextView;

import adsupport.AdCallback;

/**
 * The countdown of an ad that cannot be skipped: countDown shows the time left in timeText and,
 * when it ends, runs the callback.
 */
public final class AdCountDownTimer {
    public final long timeMillis;
    public final AdCallback callback;
    public TextView timeText;
    public CountDownTimer countDown;

    public AdCountDownTimer(long timeMillis, AdCallback callback) {
        this.timeMillis = timeMillis;
        this.callback = callback;
    }
}
