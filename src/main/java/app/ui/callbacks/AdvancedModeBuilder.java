/*
 * Sets up the conversion screen's bit-rate slider and one row of codec spinners per output format,
 * running as a Runnable that the activity invokes repeatedly. Each run bumps the activity's
 * pendingOperations counter and copies it into completedOperations, but of the successive runs
 * only the one that finds the counter at index - 1 does the setup. The setup first restores the
 * stored slider position, applies it to every AudioFile and hooks a BitRateSliderListener to the
 * slider. It then inflates one row per entry of outputPaths and wires CodecSpinnerListener
 * instances that write spinner choices back into the matching AudioFile models.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.google.android.material.slider.Slider;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.ConversionActivity;

import java.util.Locale;

import app.compressor.AppUtils;
import app.compressor.ProgressDialogHolder;
import app.compressor.SettingsStore;
import model.AudioFile;

public final class AdvancedModeBuilder implements Runnable
{
    public final ConversionActivity activity;
    /**
     * Marks which run does the setup: the setup happens only when activity.pendingOperations
     * equals index - 1.
     */
    public final int index;
    /**
     * Pixel edge length applied to both the width and the height of each row's image.
     */
    public final int imageSize;
    /**
     * Label whose starting text becomes the suffix after the bit-rate number; it is prefixed here
     * and rewritten later by the slider listener.
     */
    public final TextView textView;
    /**
     * Receives the inflated rows; it must start empty, because rows are read back with
     * getChildAt(i) and matched to outputPaths index i.
     */
    public final LinearLayout container;

    public AdvancedModeBuilder(ConversionActivity activity, int index, TextView textView, LinearLayout container, int imageSize)
    {
        this.activity = activity;
        this.index = index;
        this.textView = textView;
        this.container = container;
        this.imageSize = imageSize;
    }

    @Override
    public void run()
    {
        // Runs the setup only when the run counter has reached index - 1
        if (activity.pendingOperations == index - 1)
        {
            try
            {
                // Restores the value last saved by BitRateSliderListener under the same key, or 3
                // when nothing is stored; it is an entry of conversionHelper, not a slider
                // position.
                activity.fileIndex = SettingsStore.getInt(activity, "BIT_RATE_VALUE", 3);
                int value;
                // Converts the stored entry back to a 1-based slider position: if it sits at
                // position 2 in conversionHelper, value is 3 and every file takes
                // bitRateOptions.get(2).
                value = activity.conversionHelper.indexOf(activity.fileIndex) + 1;
                int numFiles = activity.audioFileModels.size();

                for (int i = 0; i < numFiles; i++)
                {
                    AudioFile audioFile = activity.audioFileModels.get(i);
                    // The DocumentFile is used only to read the display name for the oga check.
                    DocumentFile file = DocumentFile.fromSingleUri(activity, audioFile.uri);

                    if (file != null)
                    {
                        // Files that are fixedFormat or whose name ends in oga store the option as
                        // sampleRate instead of bitRate; a null name counts as not oga, and a null
                        // DocumentFile in the else branch always takes bitRate, whatever
                        // fixedFormat says.
                        if (!audioFile.fixedFormat && (file.getName() == null || !file.getName().toLowerCase(Locale.ROOT).endsWith("oga")))
                            audioFile.bitRate = audioFile.bitRateOptions.get(value - 1);
                        else
                            audioFile.sampleRate = audioFile.bitRateOptions.get(value - 1);
                    }
                    else
                    {
                        audioFile.bitRate = audioFile.bitRateOptions.get(value - 1);
                    }
                }

                // The label's text is read before prefixing so the unprefixed text can serve as
                // the listener's suffix; each slider change then writes number plus suffix instead
                // of stacking numbers.
                String text = textView.getText().toString();
                textView.setText(activity.fileIndex + text);
                Slider slider = activity.findViewById(R.id.slider);
                // The value is set before the listener is attached, so this restore does not fire
                // BitRateSliderListener or save the value again.
                slider.setValue(value);

                slider.addOnChangeListener(new BitRateSliderListener(activity, textView, text));
            }
            catch (Exception e)
            {
                // Any exception in the slider setup is only printed; the spinner rows below are
                // still built.
                e.printStackTrace();
            }

            try
            {
                // The first pass inflates one row per output format; the second pass configures
                // the rows by matching child index to outputPaths index.
                for (int i = 0; i < activity.outputPaths.size(); i++)
                {
                    // Inflating with a null parent and attachToRoot false returns the row itself,
                    // which addView then appends with the container's default layout parameters.
                    container.addView(activity.getLayoutInflater().inflate(R.layout.advanced_mode_layout, null, false));
                }

                for (int i = 0; i < activity.outputPaths.size(); i++)
                {
                    View child = container.getChildAt(i);
                    ImageView imageView = child.findViewById(R.id.advanced_mode_image);
                    imageView.getLayoutParams().height = imageSize;
                    imageView.getLayoutParams().width = imageSize;

                    TextView encodeParameters = child.findViewById(R.id.encode_parameters);
                    String text = encodeParameters.getText().toString();
                    // The first character of the output entry is dropped and the rest is
                    // upper-cased, so an entry such as ".mp3" yields "MP3", which prefixes the row
                    // label and drives the checks below.
                    text = activity.outputPaths.get(i).substring(1).toUpperCase(Locale.ROOT) + " " + text;
                    encodeParameters.setText(text);

                    Spinner bitRateSpinner = child.findViewById(R.id.bit_rate_spinner);
                    Spinner sampleRateSpinner = child.findViewById(R.id.sample_rate_spinner);
                    Spinner channelsSpinner = child.findViewById(R.id.channels_spinner);
                    TextView bitRate = child.findViewById(R.id.bit_rate);

                    // These three formats are relabelled as bit depth, matching the BIT_DEPTHS
                    // arrays passed for the same formats in the switch.
                    if (activity.outputPaths.get(i).substring(1).toUpperCase(Locale.ROOT).endsWith("AIFF") ||
                            activity.outputPaths.get(i).substring(1).toUpperCase(Locale.ROOT).endsWith("WAV") ||
                            activity.outputPaths.get(i).substring(1).toUpperCase(Locale.ROOT).endsWith("FLAC"))
                    {
                        bitRate.setText(R.string.bit_depth);
                    }

                    // Chooses the option arrays for the row's three spinners by format; MP2 and
                    // MPEG share one set, and an unlisted format leaves the spinners as inflated
                    // while their listeners are still attached.
                    switch (activity.outputPaths.get(i).substring(1).toUpperCase(Locale.ROOT))
                    {
                        case "OGG":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.OGG_BIT_RATES, AppUtils.OGG_SAMPLE_RATES, AppUtils.OGG_CHANNELS);
                            break;

                        case "MP3":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.MP3_BIT_RATES, AppUtils.MP3_SAMPLE_RATES, AppUtils.MP3_CHANNELS);
                            break;

                        case "AAC":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.AAC_BIT_RATES, AppUtils.AAC_SAMPLE_RATES, AppUtils.AAC_CHANNELS);
                            break;

                        case "WMA":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.WMA_BIT_RATES, AppUtils.WMA_SAMPLE_RATES, AppUtils.WMA_CHANNELS);
                            break;

                        case "AMR":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.AMR_BIT_RATES, AppUtils.AMR_SAMPLE_RATES, AppUtils.AMR_CHANNELS);
                            break;

                        case "AMR_WB":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.AMR_WB_BIT_RATES, AppUtils.AMR_WB_SAMPLE_RATES, AppUtils.AMR_WB_CHANNELS);
                            break;

                        case "FLAC":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.FLAC_BIT_DEPTHS, AppUtils.FLAC_SAMPLE_RATES, AppUtils.FLAC_CHANNELS);
                            break;

                        case "AIFF":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.AIFF_BIT_DEPTHS, AppUtils.AIFF_SAMPLE_RATES, AppUtils.AIFF_CHANNELS);
                            break;

                        case "AC3":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.AC3_BIT_RATES, AppUtils.AC3_SAMPLE_RATES, AppUtils.AC3_CHANNELS);
                            break;

                        case "M4A":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.M4A_BIT_RATES, AppUtils.M4A_SAMPLE_RATES, AppUtils.M4A_CHANNELS);
                            break;

                        case "M4R":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.M4R_BIT_RATES, AppUtils.M4R_SAMPLE_RATES, AppUtils.M4R_CHANNELS);
                            break;

                        case "M4B":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.M4B_BIT_RATES, AppUtils.M4B_SAMPLE_RATES, AppUtils.M4B_CHANNELS);
                            break;

                        case "MP2":
                        case "MPEG":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.MP2_BIT_RATES, AppUtils.MP2_SAMPLE_RATES, AppUtils.MP2_CHANNELS);
                            break;

                        case "WAV":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.WAV_BIT_DEPTHS, AppUtils.WAV_SAMPLE_RATES, AppUtils.WAV_CHANNELS);
                            break;

                        case "OPUS":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.OPUS_BIT_RATES, AppUtils.OPUS_SAMPLE_RATES, AppUtils.OPUS_CHANNELS);
                            break;

                        case "3GP":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.THREE_GP_BIT_RATES, AppUtils.THREE_GP_SAMPLE_RATES, AppUtils.THREE_GP_CHANNELS);
                            break;

                        case "WV":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.WV_BIT_RATES, AppUtils.WV_SAMPLE_RATES, AppUtils.WV_CHANNELS);
                            break;

                        case "OGA":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, AppUtils.OGA_BIT_RATES, AppUtils.OGA_SAMPLE_RATES, AppUtils.OGA_CHANNELS);
                            break;
                    }

                    // Each listener carries the row index i, which it uses to look up outputPaths,
                    // and a kind selecting bit rate (0), sample rate (1) or channels (2).
                    bitRateSpinner.setOnItemSelectedListener(new CodecSpinnerListener(activity, i, 0));
                    sampleRateSpinner.setOnItemSelectedListener(new CodecSpinnerListener(activity, i, 1));
                    channelsSpinner.setOnItemSelectedListener(new CodecSpinnerListener(activity, i, 2));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The shared progress dialog is dismissed only when more than four paths were
            // selected.
            if (activity.selectedPaths.size() > 4)
                ProgressDialogHolder.dialog.dismiss();
        }
        // This runs on every call, whether or not the setup ran, so the counter advances by one
        // per run; for index 3 the setup happens on the run that finds it at 2, which leaves both
        // counters at 3.
        activity.completedOperations = ++activity.pendingOperations;
    }
}
