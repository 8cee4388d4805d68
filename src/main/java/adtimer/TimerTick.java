package adtimer;

import android.os.CountDownTimer;

/**
 * Ticks each second with the whole seconds left, then hands over to the timer's callback.
 */
public final class TimerTick extends CountDownTimer {
    public final AdCountDownTimer timer;

    public TimerTick(AdCountDownTimer timer, long timeMillis) {
        super(timeMillis, 1000);
        this.timer = timer;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        timer.timeText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public final void onFinish() {
        timer.callback.run();
    }
}
