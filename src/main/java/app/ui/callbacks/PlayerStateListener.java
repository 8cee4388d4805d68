/*
 * Keeps the play/pause button icon in step with the player and rewinds playback when it ends.
 */
package app.ui.callbacks;

import com.google.android.exoplayer2.Player;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.AudioPlayerActivity;

public final class PlayerStateListener implements Player.Listener
{
    public final AudioPlayerActivity activity;
    public final FloatingActionButton playButton;

    public PlayerStateListener(AudioPlayerActivity activity, FloatingActionButton button)
    {
        this.activity = activity;
        playButton = button;
    }

    @Override
    public void onEvents(Player player, Player.Events events)
    {
        Player.Listener.super.onEvents(player, events);

        // This runs after each batch of events, so the icon follows isPlaying whatever caused the
        // change: the play icon when stopped, the pause icon while playing.
        if (!player.isPlaying())
            playButton.setImageResource(R.drawable.ic_baseline_play_circle_24);
        else
            playButton.setImageResource(R.drawable.ic_baseline_pause_circle_24);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState)
    {
        Player.Listener.super.onPlaybackStateChanged(playbackState);

        // When playback ends, it is paused and moved to position 0, so the next press starts from
        // the beginning rather than at the end.
        if (playbackState == Player.STATE_ENDED)
        {
            playButton.setImageResource(R.drawable.ic_baseline_play_circle_24);
            activity.player.setPlayWhenReady(false);
            activity.player.seekTo(0);
        }
    }
}
