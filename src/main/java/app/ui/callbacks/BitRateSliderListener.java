/*
 * Applies the bit-rate slider to every AudioFile, updates the label and saves the choice that
 * AdvancedModeBuilder restores on its next setup.
 */
package app.ui.callbacks;

import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.google.android.material.slider.Slider;

import henry.audio.compressor.ui.ConversionActivity;

import java.util.Locale;

import app.compressor.SettingsStore;

import model.AudioFile;

public final class BitRateSliderListener implements com.google.android.material.slider.Slider.OnChangeListener
{
    public final ConversionActivity activity;
    public final TextView valueView;
    /**
     * Unprefixed label text; the label shows fileIndex followed by it.
     */
    public final String suffix;

    public BitRateSliderListener(ConversionActivity activity, TextView valueView, String suffix)
    {
        this.activity = activity;
        this.valueView = valueView;
        this.suffix = suffix;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser)
    {
        // fromUser is not checked, so value changes made in code are applied as well.
        for (AudioFile audioFile : activity.audioFileModels)
        {
            DocumentFile file = DocumentFile.fromSingleUri(activity, audioFile.uri);

            // The slider is 1-based, so a value of 3.0 selects bitRateOptions.get(2); fixed-format
            // or oga-named files store it as sampleRate, and all others store it as bitRate.
            if (audioFile.fixedFormat || (file != null && file.getName() != null && file.getName().toLowerCase(Locale.ROOT).endsWith("oga")))
                audioFile.sampleRate = audioFile.bitRateOptions.get((int) (value - 1));
            else
                audioFile.bitRate = audioFile.bitRateOptions.get((int) (value - 1));
        }

        // The number that is shown and saved is the conversionHelper entry at the same position,
        // not the slider position.
        activity.fileIndex = (int) activity.conversionHelper.get((int) (value - 1));
        String text = activity.fileIndex + suffix;
        valueView.setText(text);

        SettingsStore.putInt(activity, "BIT_RATE_VALUE", activity.fileIndex);
    }
}
