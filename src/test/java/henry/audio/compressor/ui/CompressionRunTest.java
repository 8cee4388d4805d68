/*
 * Drives compression end to end under Robolectric. setUp makes real audio with the ffmpeg
 * command-line tool in a temporary Music folder served through TestDocumentsProvider. open starts
 * ConversionActivity over those document Uris and waits for its analysis. compress clicks the
 * button, starts the requested service by hand and idles until the service stops itself.
 * Assertions then read output sizes, probed stream properties, SettingsStore records, toasts,
 * dialogs and notifications. An ffmpeg executable must be reachable on the machine's path, since
 * ProcessBuilder runs it by name.
 */
package henry.audio.compressor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.idleUntil;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.ffmpegkit.FFprobeKit;
import com.google.android.material.slider.Slider;

import henry.audio.compressor.AudioCompressorService;
import henry.audio.compressor.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.compressor.AppUtils;
import app.compressor.ProgressDialogHolder;
import app.compressor.SettingsStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.TestDocumentsProvider;

/** Compression settings and runs: real audio made by ffmpeg, compressed by the service. */
@RunWith(RobolectricTestRunner.class)
public class CompressionRunTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so one test's
     * outputs can never satisfy another test's size checks.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void setUp() throws Exception {
        // The folder is named Music, matching the FOLDER_NAME that saveFolder stores and the
        // "../Music" label checked after browsing.
        folder = temp.newFolder("Music");
        // a 10 s 320 kbps MP3 and a 10 s 44.1 kHz WAV
        ffmpeg("-f lavfi -i sine=frequency=440:duration=10 -ac 2 -b:a 320k song.mp3");
        ffmpeg("-f lavfi -i sine=frequency=440:duration=10 -ac 2 -ar 44100 voice.wav");
        // Registering the folder lets the documents provider serve its files by Uri, including
        // outputs written during a run.
        TestDocumentsProvider.register(folder);
        // Granting POST_NOTIFICATIONS lets the service post the progress notification that one
        // test reads.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private void ffmpeg(String args) throws Exception {
        // -v quiet silences ffmpeg and -y overwrites existing files. The arguments are split on
        // single spaces, so no argument may contain a space.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "quiet", "-y"));
        command.addAll(Arrays.asList(args.split(" ")));
        // Running in the folder puts outputs such as song.mp3 there. Asserting exit code 0 stops a
        // failed generation here rather than in a later assertion.
        assertEquals(0, new ProcessBuilder(command).directory(folder).start().waitFor());
    }

    private void saveFolder() {
        // Storing the tree Uri as the saved folder makes compress write outputs into the test
        // folder without going through the browse picker.
        SettingsStore.putString(app, "SAVED_FOLDER", TestDocumentsProvider.treeUri().toString());
        SettingsStore.putString(app, "FOLDER_NAME", "Music");
    }

    /** ConversionActivity over the named files, once their analysis has built the settings. */
    private ConversionActivity open(String... names) throws InterruptedException {
        ArrayList<String> uris = new ArrayList<>();
        for (String name : names) uris.add(TestDocumentsProvider.uri(name).toString());
        Intent intent = new Intent(app, ConversionActivity.class).putStringArrayListExtra("selected_files", uris);
        ConversionActivity activity = Robolectric.buildActivity(ConversionActivity.class, intent).setup().get();
        // Compression settings exist only after the analysis, which the activity marks by
        // completedOperations reaching 1. The helper waits for that before returning.
        idleUntil(() -> activity.completedOperations == 1);
        return activity;
    }

    private static void clickCompress(ConversionActivity activity) {
        activity.findViewById(R.id.conversion_button).performClick();
        // Advancing the main looper by 10 ms runs the tasks the click posts, including short
        // delayed ones, before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Starts the service the activity asked for, as the system would. */
    private ServiceController<AudioCompressorService> startService() {
        // Robolectric records startService calls without running them, so the recorded intent is
        // taken and its target class checked.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(AudioCompressorService.class.getName(), intent.getComponent().getClassName());
        ServiceController<AudioCompressorService> service = Robolectric.buildService(AudioCompressorService.class, intent);
        // Calling create and then startCommand with flags 0 and start id 1 reproduces the system's
        // first start of the service.
        service.create().startCommand(0, 1);
        return service;
    }

    /** Compresses with the activity's current settings and waits until the service stops. */
    private void compress(ConversionActivity activity) throws InterruptedException {
        clickCompress(activity);
        ServiceController<AudioCompressorService> service = startService();
        // The service stopping itself marks the end of the run, so every output check comes after
        // this.
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    private long length(String name) {
        // File.length returns 0 for a missing file, so a check for greater than 0 proves that the
        // output both exists and has content.
        return new File(folder, name).length();
    }

    @Test
    public void showsTheTotalLengthOfTheFiles() throws Exception {
        ConversionActivity activity = open("song.mp3", "voice.wav");
        // Two 10-second files add up to 00:20.
        assertEquals(app.getString(R.string.total_length) + " 00:20",
                ((TextView) activity.findViewById(R.id.total_length)).getText().toString());
    }

    @Test
    public void browsedFolderReceivesOutputsRecordedForOutputActivity() throws Exception {
        ConversionActivity activity = open("song.mp3", "voice.wav");
        activity.findViewById(R.id.browse).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(TestDocumentsProvider.treeUri()));
        // The label shows "../" followed by the picked tree's folder name.
        assertEquals("../" + folder.getName(), ((TextView) activity.findViewById(R.id.select_file)).getText().toString());

        compress(activity);
        assertTrue(length("song_compressed.mp3") > 0);
        assertTrue(length("voice_compressed.wav") > 0);
        // NUM_OF_FILES counts the recorded outputs, and key "1" holds the first output's document
        // Uri under the picked tree.
        assertEquals(2, SettingsStore.getInt(app, "NUM_OF_FILES", 0));
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(TestDocumentsProvider.treeUri(), "song_compressed.mp3").toString(),
                SettingsStore.getString(app, "1", null));
        OutputActivity outputs = Robolectric.buildActivity(OutputActivity.class).setup().get();
        // OutputActivity builds its list from those records, so it shows both outputs.
        assertEquals(2, ((RecyclerView) outputs.findViewById(R.id.output_recycler_view)).getAdapter().getItemCount());

        // the result dialog's View opens OutputActivity
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.compressed_successfullly), shadowOf(result).getTitle().toString());
        // Earlier started activities are cleared so the next check sees only the one launched by
        // the dialog button.
        shadowOf(activity).clearNextStartedActivities();
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OutputActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void simpleModeLevelOneGivesSmallerFilesThanLevelFive() throws Exception {
        saveFolder();
        ConversionActivity activity = open("song.mp3", "voice.wav");
        Slider slider = activity.findViewById(R.id.slider);
        // Both runs write the same output names into the same folder, so the level-1 sizes are
        // read before the level-5 run replaces the files.
        slider.setValue(1);
        compress(activity);
        long mp3Level1 = length("song_compressed.mp3");
        long wavLevel1 = length("voice_compressed.wav");
        slider.setValue(5);
        compress(activity);
        assertTrue(mp3Level1 > 0 && mp3Level1 < length("song_compressed.mp3"));
        assertTrue(wavLevel1 > 0 && wavLevel1 < length("voice_compressed.wav"));
    }

    @Test
    public void progressFollowsFfmpegWhileAFileIsCompressed() throws Exception {
        // A 180-second file at 32 kbps keeps the run going long enough to observe progress partway
        // through.
        ffmpeg("-f lavfi -i sine=frequency=440:duration=180 -ac 2 -b:a 32k long.mp3");
        saveFolder();
        ConversionActivity activity = open("long.mp3");
        clickCompress(activity);
        ServiceController<AudioCompressorService> service = startService();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pattern [1-9]\d* requires a percentage of at least 1 with no leading zero, so 0%
        // does not count as progress.
        idleUntil(() -> ConversionActivity.statisticsView.getText().toString().matches("[1-9]\\d*% compressed"));
        // At that moment the service must still be running, which shows the progress came from
        // inside the run.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // Notification id 1 is where the test expects the service's progress.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertTrue(shown.extras.getInt(Notification.EXTRA_PROGRESS) > 0);
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void oggAtLevelOneGivesASmallerFile() throws Exception {
        // Pink noise encoded at 128 kbps gives an input whose level-1 output can be compared with
        // the source file's own size.
        ffmpeg("-f lavfi -i anoisesrc=d=10:c=pink:a=0.1 -ac 2 -ar 44100 -b:a 128k music.ogg");
        saveFolder();
        ConversionActivity activity = open("music.ogg");
        ((Slider) activity.findViewById(R.id.slider)).setValue(1);
        compress(activity);
        assertTrue(length("music_compressed.ogg") > 0 && length("music_compressed.ogg") < length("music.ogg"));
    }

    @Test
    public void advancedModeGives64KbpsMonoMp3() throws Exception {
        saveFolder();
        ConversionActivity activity = open("song.mp3");
        ((RadioButton) activity.findViewById(R.id.advanced)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The advanced layout's first child is the settings row of the only file opened.
        LinearLayout row = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.advanced_linear_layout)).getChildAt(0);
        ((Spinner) row.findViewById(R.id.bit_rate_spinner)).setSelection(Arrays.asList(AppUtils.MP3_BIT_RATES).indexOf("64 kbps"));
        ((Spinner) row.findViewById(R.id.channels_spinner)).setSelection(Arrays.asList(AppUtils.MP3_CHANNELS).indexOf("Mono"));
        // Idling lets the spinner selection callbacks update the file's settings before
        // compressing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        compress(activity);

        JSONObject probe = FFprobeKit.getMediaInformation(new File(folder, "song_compressed.mp3").getPath())
                .getMediaInformation().getAllProperties();
        long bitRate = probe.getJSONObject("format").getLong("bit_rate");
        // A 64 kbps target is accepted between 60000 and 70000 bps to allow for encoder variance.
        // The message shows the actual rate on failure.
        assertTrue(String.valueOf(bitRate), bitRate > 60000 && bitRate < 70000);
        assertEquals(1, probe.getJSONArray("streams").getJSONObject(0).getInt("channels"));
    }

    @Test
    public void cancelStopsTheRunAndDeletesThePartialFile() throws Exception {
        saveFolder();
        ConversionActivity activity = open("song.mp3");
        clickCompress(activity);
        ServiceController<AudioCompressorService> service = startService();
        shadowOf(Looper.getMainLooper()).idle();
        // The output file already exists once the run has started, so its removal on cancel can be
        // observed.
        assertTrue(new File(folder, "song_compressed.mp3").exists());
        // Cancel is found by its text among the positive and negative buttons, so the test does
        // not depend on which slot holds it.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = ProgressDialogHolder.dialog.getButton(which);
            if (button != null && button.getText().toString().equals(app.getString(R.string.cancel))) button.performClick();
        }
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertFalse(new File(folder, "song_compressed.mp3").exists());
        assertEquals(app.getString(R.string.compression_cancelled), ShadowToast.getTextOfLatestToast());
        // A cancelled run records no outputs, so NUM_OF_FILES stays at its default of 0.
        assertEquals(0, SettingsStore.getInt(app, "NUM_OF_FILES", 0));
    }

    @Test
    public void missingInputFileIsReported() throws Exception {
        saveFolder();
        ConversionActivity activity = open("song.mp3");
        // The input is deleted after analysis and before the click, so only the compress step can
        // notice it is gone.
        assertTrue(new File(folder, "song.mp3").delete());
        clickCompress(activity);
        assertEquals(app.getString(R.string.file_does_not_exist), ShadowToast.getTextOfLatestToast());
        // Because getNextStartedService was never called here, an empty list means the click
        // started no service at all.
        assertTrue(shadowOf(app).getAllStartedServices().isEmpty());
    }

    @Test
    public void secondStartWhileCompressingIsRefused() throws Exception {
        saveFolder();
        ConversionActivity activity = open("song.mp3");
        clickCompress(activity);
        ServiceController<AudioCompressorService> service = startService();
        // This fakes a running AudioCompressorService in ActivityManager's service list, which the
        // activity consults before starting another run.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, AudioCompressorService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        clickCompress(activity);
        assertEquals(app.getString(R.string.previous_file_still_compressing), ShadowToast.getTextOfLatestToast());
        // The first start intent was already taken by startService, so an empty list means the
        // second click started nothing.
        assertTrue(shadowOf(app).getAllStartedServices().isEmpty());
        // The first run is allowed to finish so the test ends with the service stopped.
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
    }
}
