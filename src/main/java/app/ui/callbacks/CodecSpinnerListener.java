/*
 * Writes a spinner selection from one advanced-mode row into every AudioFile whose format equals
 * that row's output entry.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;

import henry.audio.compressor.ui.ConversionActivity;

public final class CodecSpinnerListener implements AdapterView.OnItemSelectedListener
{
    /**
     * kind picks the field (0 bit rate, 1 sample rate, any other value channels); position is the
     * row's index into outputPaths.
     */
    public final int kind, position;
    public final ConversionActivity activity;

    public CodecSpinnerListener(ConversionActivity activity, int position, int kind)
    {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long id)
    {
        switch (kind)
        {
            // The selected item is cast to String, so the spinner's adapter must hold strings.
            case 0:
                // Several files can share a format, so every match is updated, not just the first;
                // the comparison uses the raw outputPaths string, leading character included.
                for (int i = 0; i < activity.audioFileModels.size(); i++)
                {
                    if (activity.outputPaths.get(position).equals(activity.audioFileModels.get(i).format))
                        activity.audioFileModels.get(i).bitRate = (String) adapterView.getItemAtPosition(itemPosition);
                }
                return;

            case 1:
                for (int i = 0; i < activity.audioFileModels.size(); i++)
                {
                    if (activity.outputPaths.get(position).equals(activity.audioFileModels.get(i).format))
                        activity.audioFileModels.get(i).sampleRate = (String) adapterView.getItemAtPosition(itemPosition);
                }
                return;

            default:
                for (int i = 0; i < activity.audioFileModels.size(); i++)
                {
                    if (activity.outputPaths.get(position).equals(activity.audioFileModels.get(i).format))
                        activity.audioFileModels.get(i).channels = (String) adapterView.getItemAtPosition(itemPosition);
                }
        }
    }

    /**
     * Left empty, so clearing a selection keeps the last values on the models.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }
}
