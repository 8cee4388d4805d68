package image;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import request.PendingImageRequest;

@RunWith(RobolectricTestRunner.class)
public class ViewImageTargetTest {

    static final class SizeSeen implements PendingImageRequest {
        int width, height, calls;

        @Override
        public void onSizeReady(int width, int height) {
            this.width = width;
            this.height = height;
            calls++;
        }
    }

    @Test
    public void pendingSizeFiresAfterLayoutAndWrapContentTakesLongerScreenSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView wrap = new ImageView(activity);
        ImageView fixed = new ImageView(activity);
        SizeSeen pending = new SizeSeen();
        new BitmapOrDrawableTarget(fixed, 0).getSize(pending);
        assertEquals(0, pending.calls);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(fixed, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        root.addView(wrap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fixed.setPadding(0, 10, 0, 10);
        activity.setContentView(root);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(1, pending.calls);
        assertEquals(root.getWidth(), pending.width);
        assertEquals(100, pending.height);

        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        SizeSeen wrapSize = new SizeSeen();
        new BitmapOrDrawableTarget(wrap, 1).getSize(wrapSize);
        assertEquals(1, wrapSize.calls);
        assertEquals(Math.max(screen.x, screen.y), wrapSize.width);
        assertEquals(Math.max(screen.x, screen.y), wrapSize.height);
    }
}
