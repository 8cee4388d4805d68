/*
 * Tests the notification switch in SettingsActivity. Switching it on shows a rationale dialog, and
 * Grant makes Dexter request POST_NOTIFICATIONS, which the test answers. The answer is stored
 * under the SettingsStore key "POST_NOTIFICATIONS" and shown by the switch's state. Cancel stores
 * false and shows a toast. switchOn must run first in each test, since it sets the settings and
 * toggle fields the assertions read.
 */
package henry.audio.compressor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Switch;

import app.compressor.SettingsStore;
import com.karumi.dexter.DexterActivity;

import henry.audio.compressor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Set by switchOn and read by the tests after the permission flow finishes.
     */
    private SettingsActivity settings;
    private Switch toggle;

    /** Opens the settings, switches notifications on and returns the rationale dialog. */
    private AlertDialog switchOn() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        toggle = settings.findViewById(R.id.notification_switch);
        toggle.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses Grant and answers the permission request Dexter makes. */
    private void grantClickedAndAnswered(int answer) {
        switchOn().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the work started by the Grant click, including Dexter starting its activity,
        // runs before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the started intent from the application's shadow and builds it into a
        // DexterActivity, so the test can answer its request.
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class,
            shadowOf(settings.getApplication()).getNextStartedActivity()).setup();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
            shadowOf(dexter.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Answers with the request code Dexter used, as if the user had responded to the system
        // prompt.
        dexter.get().onRequestPermissionsResult(shadowOf(dexter.get()).getLastRequestedPermission().requestCode,
            new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {answer});
        // Moves the main looper's clock ten seconds ahead, so delayed work from Dexter's callback
        // finishes before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void switchingOnShowsTheRationaleAndAGrantIsStored() {
        AlertDialog dialog = switchOn();
        assertEquals(settings.getString(R.string.notification_permission),
            shadowOf(dialog).getTitle().toString());
        grantClickedAndAnswered(PackageManager.PERMISSION_GRANTED);
        // A default of false means only a stored true passes.
        assertTrue(SettingsStore.getBoolean(settings, "POST_NOTIFICATIONS", false));
        assertTrue(toggle.isChecked());
    }

    @Test
    public void aDeniedPermissionTurnsTheSwitchBackOff() {
        grantClickedAndAnswered(PackageManager.PERMISSION_DENIED);
        // A default of true means a missing key fails, so this checks that false was actually
        // stored.
        assertFalse(SettingsStore.getBoolean(settings, "POST_NOTIFICATIONS", true));
        assertFalse(toggle.isChecked());
    }

    @Test
    public void cancelReportsFalseAndSwitchingOffShowsTheToast() {
        // The negative button is Cancel on the rationale dialog.
        switchOn().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsStore.getBoolean(settings, "POST_NOTIFICATIONS", true));
        assertFalse(toggle.isChecked());
        assertEquals(settings.getString(R.string.notification_turned_off), ShadowToast.getTextOfLatestToast());
    }
}
