/*
 * Checks how audio files get into MainActivity's list and what the list's row actions do. Files
 * are documents served by TestDocumentsProvider from a temporary folder. pick drives a card
 * through its "Recent files" choice and answers the open-document request with a ClipData of URIs.
 * main starts MainActivity with a "paths" extra of AudioFile, and ACTION_SEND_MULTIPLE starts it
 * as a share from another app. Assertions read the row names, the prompt and list visibility, the
 * output button's text, the supported-formats dialog and the intent that opens ConversionActivity.
 */
package henry.audio.compressor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.clickItem;
import static testutil.Screens.idle;
import static testutil.Screens.rowNames;
import static testutil.TestDocumentsProvider.add;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import henry.audio.compressor.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import model.AudioFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import testutil.TestDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class SelectedFilesTest {
    @Rule public TemporaryFolder storage = new TemporaryFolder();
    /**
     * Both are added with a known extension. Later tests add files without one, such as "notes"
     * and "memo".
     */
    Uri song, voice;

    @Before
    public void setUp() throws Exception {
        TestDocumentsProvider.register(storage.getRoot());
        song = add("song.mp3", 1);
        voice = add("voice.wav", 1);
    }

    /** Taps card; after the screen's 150 ms delay, chooses "Recent files" and returns picked. */
    static void pick(Activity activity, View card, Uri... picked) {
        card.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        clickItem("Recent files");
        // Reads the request the screen made, so the result can be delivered against the same
        // intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals("audio/*", request.intent.getType());
        Intent result = new Intent();
        // The first URI creates the ClipData and the rest are added as items. With no URIs,
        // picked[0] throws.
        ClipData clip = ClipData.newRawUri("", picked[0]);
        for (int i = 1; i < picked.length; i++) clip.addItem(new ClipData.Item(picked[i]));
        result.setClipData(clip);
        // RESULT_OK delivers the clip as if the user had picked those documents.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Wraps each URI in an AudioFile and returns the controller, not the activity, so a test can
     * drive further lifecycle steps such as pause and resume.
     */
    static ActivityController<MainActivity> main(Uri... paths) {
        ArrayList<AudioFile> files = new ArrayList<>();
        for (Uri uri : paths) files.add(new AudioFile(uri.toString(), 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putParcelableArrayListExtra("paths", files);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Returns the first framework AlertDialog shown so far, or null if there is none.
     */
    static AlertDialog formatsDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) return (AlertDialog) dialog;
        }
        return null;
    }

    @Test
    public void pickingTwoFilesFromHomeListsBothInMain() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // "notes" has no extension, so only song.mp3 and voice.wav are listed and the
        // supported-formats dialog appears.
        pick(home, home.findViewById(R.id.select_constraint), song, voice, add("notes", 1));

        Intent opened = shadowOf(home).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals(Arrays.asList("song.mp3", "voice.wav"), rowNames(main.fileList));
        // With files in the list the button reads "Compress". Once the list is empty it reads
        // "Output".
        assertEquals("Compress", main.outputButton.getText().toString());
        assertTrue(shadowOf(formatsDialog()).getMessage().toString().startsWith("Supported formats: MP3, WAV"));
    }

    @Test
    public void usbStorageOpensThePickerAtTheThirdVolume() {
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        for (String uuid : new String[]{"0A0A-0001", "0B0B-0002", "0C0C-0003"}) {
            // Mounts three volumes in order. The USB choice must start the picker at the root of
            // the third one.
            shadowOf(storage).addStorageVolume(new StorageVolumeBuilder(uuid, new File("/storage/" + uuid),
                    uuid, Process.myUserHandle(), Environment.MEDIA_MOUNTED).setFsUuid(uuid).build());
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.select_constraint).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        clickItem("USB storage");

        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        Uri start = picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        // The initial URI's root id is the third volume's UUID.
        assertEquals("0C0C-0003", DocumentsContract.getRootId(start));
    }

    @Test
    public void unnamedUntypedFilesShowTheFormatsDialogOnce() throws Exception {
        Uri notes = add("notes", 1), memo = add("memo", 1);
        ActivityController<MainActivity> controller = main(song);
        MainActivity activity = controller.get();
        // "gone.mp3" is not in storage: the provider gives it no name and no type
        pick(activity, activity.findViewById(R.id.cardView_choose_file), notes, TestDocumentsProvider.uri("gone.mp3"), memo, voice);
        // Pausing and resuming runs the resume path again, and the count below checks it does not
        // show the formats dialog a second time.
        controller.pause().resume();

        assertEquals(Arrays.asList("song.mp3", "voice.wav"), rowNames(activity.fileList));
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) shown++;
        }
        // Only one formats dialog appears, however many unusable files were picked.
        assertEquals(1, shown);
        assertTrue(shadowOf(formatsDialog()).getMessage().toString().startsWith("Supported formats: MP3, WAV"));
    }

    @Test
    public void sendMultipleListsBothFiles() {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("audio/*");
        ClipData clip = ClipData.newRawUri("", song);
        clip.addItem(new ClipData.Item(voice));
        intent.setClipData(clip);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals(Arrays.asList("song.mp3", "voice.wav"), rowNames(activity.fileList));
        // A share intent marks the activity as opened from outside.
        assertTrue(activity.openedFromOutside);
    }

    @Test
    public void removeDropsTheRowAndAnEmptyListShowsThePrompt() {
        MainActivity activity = main(song, voice).get();
        rowNames(activity.fileList);
        // Tapping a row opens a menu whose Remove drops just that row.
        activity.fileList.getChildAt(0).performClick();
        clickItem("Remove");
        assertEquals(Arrays.asList("voice.wav"), rowNames(activity.fileList));

        activity.fileList.getChildAt(0).performClick();
        clickItem("Remove");
        // With the last row removed, the prompt replaces the list.
        assertEquals(View.VISIBLE, activity.promptText.getVisibility());
        assertEquals(View.GONE, activity.fileList.getVisibility());
        assertEquals("Output", activity.outputButton.getText().toString());
        // Remove only takes the file off the list: song.mp3 is still in storage.
        assertTrue(storage.getRoot().toPath().resolve("song.mp3").toFile().exists());
    }

    @Test
    public void detailsShowNameSizeAndLocation() {
        MainActivity activity = main(song).get();
        rowNames(activity.fileList);
        activity.fileList.getChildAt(0).performClick();
        clickItem("Details");

        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The location is the decoded document URI.
        assertEquals("Name: song.mp3\nSize: 16.04 kB\nLocation: " + Uri.decode(song.toString()), message);
    }

    @Test
    public void compressOpensConversionWithBothPaths() {
        MainActivity activity = main(song, voice).get();
        // With files listed, the button opens ConversionActivity.
        activity.outputButton.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversionActivity.class.getName(), started.getComponent().getClassName());
        // The files go to ConversionActivity as URI strings under "selected_files", in list order.
        assertEquals(Arrays.asList(song.toString(), voice.toString()),
                started.getStringArrayListExtra("selected_files"));
    }
}
