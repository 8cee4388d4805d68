/*
 * Handles the back button for two screens, choosing the behaviour by the kind passed at
 * construction.
 */
package app.ui.callbacks;

import android.content.Intent;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import henry.audio.compressor.ui.HomeActivity;
import henry.audio.compressor.ui.OutputActivity;

import app.compressor.Preferences;

public final class BackPressCallback extends OnBackPressedCallback
{
    public final int kind;
    public final AppCompatActivity activity;

    public BackPressCallback(AppCompatActivity activity, int kind)
    {
        // Enabled from creation, so it intercepts back presses as soon as it is registered.
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed()
    {
        switch (kind)
        {
            // Kind 0 expects a HomeActivity and finishes it together with the activities beneath
            // it in the task that share its affinity.
            case 0:
                ((HomeActivity) activity).finishAffinity();
                return;

            default:
                // Any other kind expects an OutputActivity; users without premium are sent to
                // HomeActivity, and the ad counter advances when an ad manager exists.
                if (!Preferences.getInstance().premium)
                {
                    final OutputActivity output = ((OutputActivity) activity);

                    Intent intent = new Intent(output, HomeActivity.class);
                    output.startActivity(intent);

                    if (output.adManager != null)
                        output.adManager.advanceAdCounter();
                }
                else
                {
                    // Disabling first makes the re-dispatched press skip this callback and reach
                    // the next handler or the default back behaviour, instead of re-entering here.
                    setEnabled(false);
                    ((OutputActivity) activity).getOnBackPressedDispatcher().onBackPressed();
                }
        }
    }
}
