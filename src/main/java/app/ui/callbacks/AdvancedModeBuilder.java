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

import app.compressor.ProgressDialogHolder;
import model.AudioFile;

/**
 * Fills in the bit-rate slider and one settings row per outputPaths entry. Several instances are
 * posted with rising index values, and only the one matching the counter does the work.
 */
public final class AdvancedModeBuilder implements Runnable
{
    public final ConversionActivity activity;
    public final int index;
    public final int imageSize;
    public final TextView textView;
    public final LinearLayout container;

    public AdvancedModeBuilder(ConversionActivity activity, int index, TextView textView, LinearLayout container, int imageSize)
    {
        this.activity = activity;
        this.index = index;
        this.textView = textView;
        this.container = container;
        this.imageSize = imageSize;
    }

    /**
     * The counter is bumped on every run, matched or not, and completedOperations copies it. Runs
     * must therefore execute in index order from 1. Example: with pendingOperations at 0, the
     * index 1 run builds the UI and leaves both counters at 1.
     */
    @Override
    public void run()
    {
        // Runs the setup only when the run counter has reached index - 1
        if (activity.pendingOperations == index - 1)
        {
            try
            {
                // If fileIndex is not an entry of conversionHelper, indexOf gives -1 and value
                // becomes 0. Then get(value - 1) throws, and the catch below absorbs it.
                activity.fileIndex = com.bumptech.glide.e_2.e(activity, "BIT_RATE_VALUE", 3);
                int value;
                // value is a 1-based slider position. Example: fileIndex at index 2 of
                // conversionHelper gives value 3, which reads bitRateOptions.get(2).
                value = activity.conversionHelper.indexOf(activity.fileIndex) + 1;
                int numFiles = activity.audioFileModels.size();

                for (int i = 0; i < numFiles; i++)
                {
                    AudioFile audioFile = activity.audioFileModels.get(i);
                    DocumentFile file = DocumentFile.fromSingleUri(activity, audioFile.uri);

                    if (file != null)
                    {
                        // For fixedFormat files, or names ending in "oga", the option goes into
                        // sampleRate; otherwise it goes into bitRate. A null name counts as not
                        // "oga".
                        if (!audioFile.fixedFormat && (file.getName() == null || !file.getName().toLowerCase(Locale.ROOT).endsWith("oga")))
                            audioFile.bitRate = audioFile.bitRateOptions.get(value - 1);
                        else
                            audioFile.sampleRate = audioFile.bitRateOptions.get(value - 1);
                    }
                    else
                    {
                        // If no DocumentFile can be built, the file falls back to setting bitRate.
                        audioFile.bitRate = audioFile.bitRateOptions.get(value - 1);
                    }
                }

                // The original label text is captured before prefixing, so the listener can
                // rebuild the label without stacking prefixes.
                String text = textView.getText().toString();
                textView.setText(activity.fileIndex + text);
                Slider slider = activity.findViewById(R.id.slider);
                slider.setValue(value);

                // The listener is added after setValue, so the initial value does not trigger it.
                slider.addOnChangeListener(new BitRateSliderListener(activity, textView, text));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // This is a separate try, so a failure in the slider section still lets the per-format
            // rows be built.
            try
            {
                for (int i = 0; i < activity.outputPaths.size(); i++)
                {
                    // All rows are inflated first, and the next loop finds them by child index.
                    // container must start empty for child i to match outputPaths entry i.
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
                    // The first character of each entry is dropped and the rest upper-cased. For
                    // example, ".mp3" gives "MP3", which labels the row and picks the spinner
                    // options below.
                    text = activity.outputPaths.get(i).substring(1).toUpperCase(Locale.ROOT) + " " + text;
                    encodeParameters.setText(text);

                    Spinner bitRateSpinner = child.findViewById(R.id.bit_rate_spinner);
                    Spinner sampleRateSpinner = child.findViewById(R.id.sample_rate_spinner);
                    Spinner channelsSpinner = child.findViewById(R.id.channels_spinner);
                    TextView bitRate = child.findViewById(R.id.bit_rate);

                    // For AIFF, WAV and FLAC, the first spinner is labelled as bit depth.
                    if (activity.outputPaths.get(i).substring(1).toUpperCase(Locale.ROOT).endsWith("AIFF") ||
                            activity.outputPaths.get(i).substring(1).toUpperCase(Locale.ROOT).endsWith("WAV") ||
                            activity.outputPaths.get(i).substring(1).toUpperCase(Locale.ROOT).endsWith("FLAC"))
                    {
                        bitRate.setText(R.string.bit_depth);
                    }

                    // Matching is exact after upper-casing. An unlisted entry leaves its spinners
                    // unfilled but still gets listeners.
                    switch (activity.outputPaths.get(i).substring(1).toUpperCase(Locale.ROOT))
                    {
                        case "OGG":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.n, com.bumptech.glide.f_2.G, com.bumptech.glide.f_2.Y);
                            break;

                        case "MP3":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.m, com.bumptech.glide.f_2.F, com.bumptech.glide.f_2.a0);
                            break;

                        case "AAC":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.c, com.bumptech.glide.f_2.v, com.bumptech.glide.f_2.N);
                            break;

                        case "WMA":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.s, com.bumptech.glide.f_2.K, com.bumptech.glide.f_2.U);
                            break;

                        case "AMR":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.f, com.bumptech.glide.f_2.y, com.bumptech.glide.f_2.V);
                            break;

                        case "AMR_WB":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.g, com.bumptech.glide.f_2.z, com.bumptech.glide.f_2.W);
                            break;

                        case "FLAC":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.h, com.bumptech.glide.f_2.A, com.bumptech.glide.f_2.d0);
                            break;

                        case "AIFF":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.e, com.bumptech.glide.f_2.x, com.bumptech.glide.f_2.b0);
                            break;

                        case "AC3":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.d, com.bumptech.glide.f_2.w, com.bumptech.glide.f_2.O);
                            break;

                        case "M4A":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.i, com.bumptech.glide.f_2.B, com.bumptech.glide.f_2.P);
                            break;

                        case "M4R":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.k, com.bumptech.glide.f_2.D, com.bumptech.glide.f_2.R);
                            break;

                        case "M4B":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.j, com.bumptech.glide.f_2.C, com.bumptech.glide.f_2.Q);
                            break;

                        case "MP2":
                        case "MPEG":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.l, com.bumptech.glide.f_2.E, com.bumptech.glide.f_2.S);
                            break;

                        case "WAV":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.r, com.bumptech.glide.f_2.J, com.bumptech.glide.f_2.c0);
                            break;

                        case "OPUS":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.q, com.bumptech.glide.f_2.I, com.bumptech.glide.f_2.X);
                            break;

                        case "3GP":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.u_2, com.bumptech.glide.f_2.M, com.bumptech.glide.f_2.e0_3);
                            break;

                        case "WV":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.t, com.bumptech.glide.f_2.L, com.bumptech.glide.f_2.T);
                            break;

                        case "OGA":
                            activity.setupSpinners(bitRateSpinner, sampleRateSpinner, channelsSpinner, com.bumptech.glide.f_2.p, com.bumptech.glide.f_2.H, com.bumptech.glide.f_2.Z);
                            break;
                    }

                    // Row index i ties each listener to files whose format equals outputPaths
                    // entry i. The last argument picks bit rate, sample rate or channels.
                    bitRateSpinner.setOnItemSelectedListener(new CodecSpinnerListener(activity, i, 0));
                    sampleRateSpinner.setOnItemSelectedListener(new CodecSpinnerListener(activity, i, 1));
                    channelsSpinner.setOnItemSelectedListener(new CodecSpinnerListener(activity, i, 2));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The progress dialog is dismissed only when more than four paths are selected.
            if (activity.selectedPaths.size() > 4)
                ProgressDialogHolder.dialog.dismiss();
        }
        activity.completedOperations = ++activity.pendingOperations;
    }
}
