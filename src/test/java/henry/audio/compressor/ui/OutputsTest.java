/*
 * Tests OutputActivity, the list of saved outputs, and AudioPlayerActivity against a
 * TestDocumentsProvider rooted in a temporary folder. setUp stores a count under "NUM_OF_FILES"
 * and one document URI under each key "1" to "3". Each test drives rows, menus and dialogs, then
 * checks the screen, the stored keys and the files on disk. Background work is flushed with the
 * idle helpers, and delete-all also waits on the activity's executor. Preferences.instance is
 * cleared after each test, so a purchase made in one test cannot carry into another.
 */
package henry.audio.compressor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.clickItem;
import static testutil.Screens.idle;
import static testutil.Screens.idleUntil;
import static testutil.Screens.rowNames;
import static testutil.TestDocumentsProvider.add;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.material.slider.Slider;
import com.limurse.iap.IapConnector;

import app.compressor.Preferences;
import app.compressor.SettingsStore;

import henry.app.money.GoogleInAppBillingActivity;

import henry.audio.compressor.R;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testutil.TestDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class OutputsTest {
    /**
     * Gives every test a fresh storage root, which JUnit deletes afterwards.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();
    Context context = RuntimeEnvironment.getApplication();
    Uri older, newer;
    OutputActivity activity;

    /** Outputs recorded the way the service records them; record 3's file no longer exists. */
    @Before
    public void setUp() throws Exception {
        TestDocumentsProvider.register(storage.getRoot());
        older = add("older.wav", 1);
        newer = add("newer.wav", 2);
        // The count of 3 matches the keys "1" to "3" written below.
        SettingsStore.putInt(context, "NUM_OF_FILES", 3);
        SettingsStore.putString(context, "1", older.toString());
        SettingsStore.putString(context, "2", newer.toString());
        // uri("gone.wav") names a document that was never added, so this record points at nothing.
        SettingsStore.putString(context, "3", TestDocumentsProvider.uri("gone.wav").toString());
        // setup() runs create, start and resume, so the list has loaded before any test body runs.
        activity = Robolectric.buildActivity(OutputActivity.class).setup().get();
    }

    @After
    public void forgetPremium() {
        // Preferences.instance is static and would otherwise keep the premium state bought in
        // upAfterAudioSharedInStartsHomeEvenForAPremiumUser.
        Preferences.instance = null;
    }

    /**
     * Reads the row names first and ignores them, then returns the child at position. Given the
     * newest-first order, row(0) is newer.wav and row(1) is older.wav.
     */
    View row(int position) {
        rowNames(activity.recyclerView);
        return activity.recyclerView.getChildAt(position);
    }

    @Test
    public void listsNewestFirstAndDropsAMissingFile() {
        // newer.wav, stored under key "2", is listed above older.wav under key "1".
        assertEquals(Arrays.asList("newer.wav", "older.wav"), rowNames(activity.recyclerView));
        // Loading the list removed key "3", whose file does not exist, but kept key "1".
        assertNull(SettingsStore.getString(context, "3", null));
        assertEquals(older.toString(), SettingsStore.getString(context, "1", null));
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() {
        // Tapping newer.wav opens a menu with Delete, which asks for confirmation in an androidx
        // AlertDialog.
        row(0).performClick();
        clickItem("Delete");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(Arrays.asList("older.wav"), rowNames(activity.recyclerView));
        // The delete removes both the file in storage and its stored key "2".
        assertFalse(new File(storage.getRoot(), "newer.wav").exists());
        assertNull(SettingsStore.getString(context, "2", null));
    }

    @Test
    public void deleteAllEmptiesTheFolderAndShowsTheEmptyText() throws Exception {
        // On this screen the move_to_output item starts delete-all, confirmed by the dialog's
        // positive button.
        shadowOf(activity).clickMenuItem(R.id.move_to_output);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work, waits up to five seconds for the executor's tasks to
        // finish, then idles again so any UI updates they posted are applied.
        idle();
        activity.executor.shutdown();
        assertTrue(activity.executor.awaitTermination(5, TimeUnit.SECONDS));
        idle();

        // The folder is empty, the empty text replaces the list, and key "1" is cleared.
        assertEquals(0, storage.getRoot().list().length);
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertNull(SettingsStore.getString(context, "1", null));
    }

    @Test
    public void playOpensAPreparedPlayerWhoseButtonTogglesPlayAndPause() throws Exception {
        // The play button starts AudioPlayerActivity. The started intent is then built into a real
        // activity, so the player runs as the app would start it.
        row(0).findViewById(R.id.play_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, started).setup().get();
        // The player prepares the media over later looper turns, so the test idles until it
        // reports STATE_READY.
        idleUntil(() -> player.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(newer, player.player.getCurrentMediaItem().localConfiguration.uri);
        assertEquals(2000, player.player.getDuration());

        // The first click sets playWhenReady and swaps the icon to pause. The second click clears
        // it and restores the play icon.
        player.playButton.performClick();
        idle();
        assertTrue(player.player.getPlayWhenReady());
        assertEquals(R.drawable.ic_baseline_pause_circle_24, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
        player.playButton.performClick();
        idle();
        assertFalse(player.player.getPlayWhenReady());
        assertEquals(R.drawable.ic_baseline_play_circle_24, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theSliderShowsThePlayersPositionAndTheRewind() throws Exception {
        // Started directly with a "path" extra holding newer's URI string.
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class,
                new Intent().putExtra("path", newer.toString())).setup().get();
        Slider slider = player.findViewById(R.id.seek_slider);
        idleUntil(() -> player.player.getPlaybackState() == Player.STATE_READY);
        player.player.seekTo(1000);
        // The slider shows position as a fraction of the duration: 1000 ms of newer's 2000 ms
        // gives 0.5.
        idleUntil(() -> slider.getValue() == 0.5f);
        player.playButton.performClick();
        // After play is pressed from the halfway point, the test waits until the player is no
        // longer set to play and the slider is back at 0, the rewind the test name refers to.
        idleUntil(() -> !player.player.getPlayWhenReady() && slider.getValue() == 0f);
    }

    @Test
    public void upAfterAudioSharedInStartsHomeEvenForAPremiumUser() {
        // A premium user's Up otherwise only goes back.
        Robolectric.buildActivity(GoogleInAppBillingActivity.class).setup();
        idle();
        IapConnector.purchaseForTest();
        // A share intent carrying older's URI opens MainActivity as if from another app.
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/*");
        send.setClipData(ClipData.newRawUri("", older));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        shadowOf(main).clickMenuItem(R.id.move_to_output);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The intent MainActivity started is used to build OutputActivity, so it carries whatever
        // MainActivity put in it.
        OutputActivity outputs = Robolectric.buildActivity(OutputActivity.class, opened).setup().get();
        // android.R.id.home is the Up button. Here it must start HomeActivity.
        shadowOf(outputs).clickMenuItem(android.R.id.home);
        assertEquals(HomeActivity.class.getName(), shadowOf(outputs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareStartsAChooserWithTheFile() {
        // Row 1 is older.wav. Its share button first shows a framework AlertDialog whose message
        // is the file name.
        row(1).findViewById(R.id.share_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("older.wav", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Confirming starts a chooser around an ACTION_SEND whose EXTRA_STREAM is older's document
        // URI.
        assertEquals(older, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
