/*
 * Works out the usable width and height of a view for image loading. Padding is subtracted from
 * the layout-param size first, then from the measured size. WRAP_CONTENT falls back to the
 * screen's longer side. A result of 0 means the size is not known yet. ViewImageTarget then queues
 * callbacks here and registers preDrawListener, and it clears both when a load is cleared.
 */
package image;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;

public final class ViewSizeResolver {
    public final View view;

    /**
     * These are size callbacks waiting for a usable size. ViewImageTarget adds, removes and clears
     * them directly.
     */
    public final ArrayList callbacks = new ArrayList();
    public PreDrawSizeListener preDrawListener;

    public ViewSizeResolver(View view) {
        this.view = view;
    }

    /**
     * Example: a layout width of 300 with 20+20 padding gives 260. MATCH_PARENT (-1) minus padding
     * is not positive, so a measured width of 500 with 40 padding gives 460 instead.
     */
    public final int getDimension(int viewSize, int paramSize, int paddingSize) {
        int adjustedParamSize = paramSize - paddingSize;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        } else {
            int adjustedViewSize = viewSize - paddingSize;
            if (adjustedViewSize > 0) {
                return adjustedViewSize;
            } else {
                View view = this.view;
                // -2 is WRAP_CONTENT. It falls back to the screen size only when no layout pass is
                // pending. Otherwise the method returns 0 and waits for a real measurement.
                if (!view.isLayoutRequested() && paramSize == -2) {
                    if (Log.isLoggable("ViewTarget", 4)) {
                        Log.i("ViewTarget", "Glide treats LayoutParams.WRAP_CONTENT as a request for an image the size of this device's screen dimensions. If you want to load the original image and are ok with the corresponding memory cost and OOMs (depending on the input size), use override(Target.SIZE_ORIGINAL). Otherwise, use LayoutParams.MATCH_PARENT, set layout_width and layout_height to fixed dimension, or use .override() with fixed dimensions.");
                    }

                    Context context = view.getContext();
                    // The static cache is filled once from the default display and shared by every
                    // resolver. Example: a 1080x2400 screen gives 2400.
                    Integer value = screenDimension;
                    if (value == null) {
                        WindowManager wm = (WindowManager)context.getSystemService("window");
                        Preconditions.checkNotNull(wm);
                        Display display = wm.getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        value = Math.max(point.x, point.y);
                        screenDimension = value;
                    }

                    return screenDimension;
                } else {
                    return 0;
                }
            }
        }
    }

    public final int getHeight() {
        View view = this.view;
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        int verticalPadding = paddingTop + paddingBottom;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // When there are no layout params the size is 0, so only the measured size can give a
        // positive result.
        int layoutParamSize = layoutParams != null ? layoutParams.height : 0;

        return this.getDimension(view.getHeight(), layoutParamSize, verticalPadding);
    }

    public final int getWidth() {
        View view = this.view;
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int horizontalPadding = paddingLeft + paddingRight;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int layoutParamSize = layoutParams != null ? layoutParams.width : 0;

        return this.getDimension(view.getWidth(), layoutParamSize, horizontalPadding);
    }

    public static Integer screenDimension;

}
