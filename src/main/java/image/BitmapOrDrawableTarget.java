package image;

import android.widget.ImageView;

/**
 * An ImageView target: kind 0 shows bitmaps, any other kind drawables.
 */
public final class BitmapOrDrawableTarget extends ViewImageTarget {
    public final int resourceKind;

    public BitmapOrDrawableTarget(ImageView view, int resourceKind) {
        super(view);
        this.resourceKind = resourceKind;
    }
}
