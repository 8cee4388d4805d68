package henry.audio.compressor.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;

import henry.audio.compressor.R;

import app.ui.callbacks.PlayerSeekObserver;
import app.ui.callbacks.PlayerStateListener;

/**
 * Plays the file given as the "path" extra (an output's Uri string), with a play/pause button and
 * a seek slider.
 */
public class AudioPlayerActivity extends AppCompatActivity {
    public ExoPlayer player;
    public FloatingActionButton playButton;
    public final MutableLiveData<Long> seekPositions = new MutableLiveData<>();
    public final Handler sliderHandler = new Handler(Looper.getMainLooper());
    public Runnable sliderUpdate;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        playButton = findViewById(R.id.play_pause_button);
        Slider seekSlider = findViewById(R.id.seek_slider);

        player = new ExoPlayer.Builder(this).build();
        player.addListener(new PlayerStateListener(this, playButton));
        player.setMediaItem(MediaItem.fromUri(Uri.parse(getIntent().getStringExtra("path"))));
        player.prepare();

        playButton.setOnClickListener(view -> {
            if (player.getPlayWhenReady()) {
                player.pause();
            } else {
                player.play();
            }
        });

        // The slider runs from 0 to 1 over the file's length; a dragged position is posted in
        // milliseconds, and PlayerSeekObserver seeks there and plays on.
        seekPositions.observe(this, new PlayerSeekObserver(this, 0));
        seekSlider.addOnChangeListener((slider, value, fromUser) -> {
            if (fromUser) {
                seekPositions.setValue((long) (value * player.getDuration()));
            }
        });
        // Every 200 ms the slider shows the player's position, the rewind at the end included;
        // a value set here is not fromUser, so it seeks nothing.
        sliderUpdate = () -> {
            if (player.getDuration() > 0) {
                seekSlider.setValue(
                        Math.min(1f, (float) player.getCurrentPosition() / player.getDuration()));
            }
            sliderHandler.postDelayed(sliderUpdate, 200);
        };
        sliderHandler.post(sliderUpdate);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        sliderHandler.removeCallbacks(sliderUpdate);
        player.release();
    }
}
