/*
 * Checks how ConversionActivity fills an AudioFile's bitRateOptions list and how resizeFileList
 * brings any list to five entries. Formats priced by bit rate get "kbps" labels no higher than the
 * source rate. WAV and OGA get "Hz" labels that rise to the source sample rate. The activity is
 * only built, never set up, because the tests call its methods directly and need none of its
 * screen.
 */
package henry.audio.compressor.ui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import model.AudioFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The five simple-mode options of a file. */
@RunWith(RobolectricTestRunner.class)
public class ConversionOptionsTest {

    /**
     * Sets the public fields after construction, so each case fixes exactly the format, rates and
     * fixedFormat flag the options are worked out from.
     */
    private static AudioFile file(String format, String bitRate, String sampleRate, boolean fixedFormat) {
        AudioFile audioFile = new AudioFile("content://x/" + format, 1);
        audioFile.format = format;
        audioFile.bitRate = bitRate;
        audioFile.sampleRate = sampleRate;
        audioFile.fixedFormat = fixedFormat;
        return audioFile;
    }

    @Test
    public void bitRateFormatsOfferFiveRatesUpToTheSource() {
        ConversionActivity activity = Robolectric.buildActivity(ConversionActivity.class).get();
        AudioFile mp3 = file(".mp3", "320.0", "44100", false);
        activity.computeBitrateOptions(".mp3", mp3);
        assertEquals(Arrays.asList("32 kbps", "56 kbps", "96 kbps", "160 kbps", "256 kbps"), mp3.bitRateOptions);

        // a source below every option keeps its own rate as the only choice
        AudioFile low = file(".mp3", "5.0", "8000", false);
        activity.computeBitrateOptions(".mp3", low);
        // Even with a source rate below every option, the list still has five entries, each the
        // raw source string "5.0" with no " kbps" suffix.
        assertEquals(Arrays.asList("5.0", "5.0", "5.0", "5.0", "5.0"), low.bitRateOptions);

        // an unknown extension leaves the options as they were
        activity.computeBitrateOptions(".xyz", mp3);
        // The same mp3 object from the first call is reused, so its list is still the one computed
        // for ".mp3": five entries starting at "32 kbps".
        assertEquals(5, mp3.bitRateOptions.size());
        assertEquals("32 kbps", mp3.bitRateOptions.get(0));
    }

    @Test
    public void sampleRateFormatsOfferRatesUpToTheSourceInAscendingOrder() {
        ConversionActivity activity = Robolectric.buildActivity(ConversionActivity.class).get();
        AudioFile wav = file(".wav", "1411.2", "44100", true);
        activity.computeBitrateOptions(".wav", wav);
        // A fixed-format WAV at 44100 gets five ascending Hz labels that end at its own sample
        // rate.
        assertEquals(Arrays.asList("11025Hz", "16000Hz", "22050Hz", "32000Hz", "44100Hz"), wav.bitRateOptions);

        // OGA always goes by sample rate
        AudioFile oga = file(".oga", "128.0", "22050", false);
        activity.computeBitrateOptions(".oga", oga);
        // A 22050 source reaches its own rate at the fourth slot, so the fifth slot repeats
        // "22050Hz" to keep five entries.
        assertEquals(Arrays.asList("8000Hz", "11025Hz", "16000Hz", "22050Hz", "22050Hz"), oga.bitRateOptions);
    }

    /**
     * Fills the list with "o0" to "o(size-1)", resizes it in place with "current" as the fallback,
     * and returns that same list.
     */
    private static List<String> resized(int size) {
        AudioFile audioFile = file(".mp3", "", "", false);
        for (int i = 0; i < size; i++) audioFile.bitRateOptions.add("o" + i);
        ConversionActivity.resizeFileList(audioFile, "current");
        return audioFile.bitRateOptions;
    }

    @Test
    public void resizeFileListKeepsFiveOptionsForEachSizeGroup() {
        // An empty list becomes five copies of the fallback.
        assertEquals(Arrays.asList("current", "current", "current", "current", "current"), resized(0));
        // Two entries keep "o0", then repeat the last one to fill five.
        assertEquals(Arrays.asList("o0", "o1", "o1", "o1", "o1"), resized(2));
        // Eight entries keep indices 1, 3, 5, 6 and 7.
        assertEquals(Arrays.asList("o1", "o3", "o5", "o6", "o7"), resized(8));
        // Eleven entries take every second one from index 2 (2, 4, 6, 8, 10). Seventeen take every
        // third from index 3, and twenty take every fourth from index 0.
        assertEquals(Arrays.asList("o2", "o4", "o6", "o8", "o10"), resized(11));
        assertEquals(Arrays.asList("o3", "o6", "o9", "o12", "o15"), resized(17));
        assertEquals(Arrays.asList("o0", "o4", "o8", "o12", "o16"), resized(20));
    }
}
