/*
 * Seeks the activity's player to each observed position and resumes playback.
 */
package app.ui.callbacks;

import androidx.lifecycle.Observer;

import henry.audio.compressor.ui.AudioPlayerActivity;

public final class PlayerSeekObserver implements Observer
{
    public final int kind;
    public final AudioPlayerActivity activity;

    public PlayerSeekObserver(AudioPlayerActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The raw Observer passes an Object that must be a Long: another type fails the cast, and null
     * fails unboxing. Both kinds act the same.
     */
    @Override
    public void onChanged(Object millis)
    {
        switch (kind)
        {
            case 0:
                activity.player.seekTo((Long) millis);
                activity.player.setPlayWhenReady(true);
                return;

            default:
                activity.player.seekTo((Long) millis);
                activity.player.setPlayWhenReady(true);
        }
    }
}
