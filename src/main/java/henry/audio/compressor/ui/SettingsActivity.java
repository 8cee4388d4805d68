/*
 * Shows the notification settings screen with an Up button, and hands changes of its switch to a
 * NotificationToggleListener given this activity and the root settings view.
 */
package henry.audio.compressor.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import henry.audio.compressor.R;

import java.util.Objects;

import app.ui.callbacks.NotificationToggleListener;

public class SettingsActivity extends AppCompatActivity{

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.notification_settings);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Switch toggle;
        final View v = findViewById(R.id.settings_view);
        toggle = findViewById(R.id.notification_switch);
        // The listener is attached once here. This code never sets the switch's checked state, so
        // it starts as the layout defines.
        toggle.setOnCheckedChangeListener(new NotificationToggleListener(this, v));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // Up finishes the activity directly rather than dispatching back.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
