/*
 * Switches the conversion screen between its two modes when a radio button changes, toggling two
 * views and the activity's advancedMode flag.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.ConversionActivity;

public final class ModeCheckListener implements RadioGroup.OnCheckedChangeListener
{
    public final ConversionActivity activity;
    public final CardView advancedCard;
    public final LinearLayout layout;

    public ModeCheckListener(ConversionActivity activity, LinearLayout layout, CardView card)
    {
        this.activity = activity;
        this.layout = layout;
        advancedCard = card;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {
        ProgressBar progressBar = ConversionActivity.progressBar;

        // The simple button hides layout and shows advancedCard; any other id, including -1 when
        // the group's check is cleared, shows layout instead and turns advanced mode on.
        if (checkedId == R.id.simple)
        {
            layout.setVisibility(View.GONE);
            advancedCard.setVisibility(View.VISIBLE);
            activity.advancedMode = false;
        }
        else
        {
            advancedCard.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            activity.advancedMode = true;
        }
    }
}
