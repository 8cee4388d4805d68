/*
 * Connects image loading to an ImageView. The current request is kept in a keyed view tag. Size
 * queries go through ViewSizeResolver: they are answered at once when both dimensions are usable,
 * or else queued until a pre-draw pass. Load events put the placeholder, error image or result
 * into the view. An Animatable result starts when it is set and follows onStart and onStop.
 * onLoadCleared undoes the size wait and the animation before it shows the placeholder. Subclasses
 * must be BitmapOrDrawableTarget, whose resourceKind chooses bitmap or drawable display.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.util.Preconditions;

import henry.audio.compressor.R;

import java.util.ArrayList;

import request.ImageRequest;
import request.PendingImageRequest;

public abstract class ViewImageTarget extends ImageTargetBase {

    /**
     * This is the result now on screen if it is animatable, and null otherwise. onStart and onStop
     * act on it.
     */
    public Animatable animatable;
    public final View view;
    public final ViewSizeResolver sizeResolver;

    public ViewImageTarget(ImageView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
        sizeResolver = new ViewSizeResolver(view);
    }

    @Override
    public final void getSize(SizeCallback cb) {
        // cb must be a PendingImageRequest, because a ready size is delivered through that cast.
        ViewSizeResolver resolver = sizeResolver;
        int currentWidth = resolver.getWidth();
        int currentHeight = resolver.getHeight();
        // A dimension is usable when positive or equal to Integer.MIN_VALUE (original size)
        boolean hasValidSize = (currentWidth > 0 || currentWidth == Integer.MIN_VALUE) && (currentHeight > 0 || currentHeight == Integer.MIN_VALUE);

        // Example: width 260 and height 0 is not ready, so cb is queued until the view has a
        // height.
        if (hasValidSize) {
            ((PendingImageRequest) cb).onSizeReady(currentWidth, currentHeight);

        } else {
            ArrayList arrayList = resolver.callbacks;
            // The contains check stops a repeated getSize call with the same callback from queuing
            // it twice.
            if (!arrayList.contains(cb)) {
                arrayList.add(cb);
            }

            // Only one pre-draw listener is registered for each resolver, however many callbacks
            // are waiting. onLoadCleared removes it and sets it back to null.
            if (resolver.preDrawListener == null) {
                resolver.view.getViewTreeObserver().addOnPreDrawListener(
                        resolver.preDrawListener = new PreDrawSizeListener(resolver));
            }
        }
    }

    @Override
    public final void setRequest(ImageRequest request) {
        // The request is stored under its own tag key, so other tags on the view are left alone.
        // getRequest reads back the same key.
        view.setTag(R.id.glide_custom_view_target_tag, request);
    }

    @Override
    public final ImageRequest getRequest() {
        Object tag = view.getTag(R.id.glide_custom_view_target_tag);
        if (tag != null) {
            // Any non-request object under that key is refused with an exception rather than
            // returned.
            if (!(tag instanceof ImageRequest)) {
                throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
            }
            return (ImageRequest) tag;
        } else {
            return null;
        }
    }

    @Override
    public final void removeCallback(SizeCallback cb) {
        // Only the callback is removed. The pre-draw listener stays registered even when no
        // callbacks remain.
        sizeResolver.callbacks.remove(cb);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        ViewSizeResolver resolver = sizeResolver;
        ViewTreeObserver viewTreeObserver = resolver.view.getViewTreeObserver();
        // removeOnPreDrawListener throws on an observer that is no longer alive, so the call is
        // made only when isAlive is true.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(resolver.preDrawListener);
        }
        resolver.preDrawListener = null;
        resolver.callbacks.clear();
        // The animation is stopped here, before setResourceInternal(null) drops the reference to
        // it.
        if (animatable != null) {
            animatable.stop();
        }
        setResourceInternal(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        // Clearing the result first also drops any animatable reference before the placeholder is
        // shown.
        setResourceInternal(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        setResourceInternal(null);
        ((ImageView) view).setImageDrawable(errorDrawable);
    }

    @Override
    public final void onResourceReady(Object resource) {
        setResourceInternal(resource);
    }

    public final void setResourceInternal(Object resource) {
        // This cast requires every concrete subclass to be a BitmapOrDrawableTarget. Any other
        // subclass fails here with ClassCastException.
        BitmapOrDrawableTarget target = (BitmapOrDrawableTarget) this;
        int kind = target.resourceKind;
        View targetView = target.view;
        // Kind 0 shows bitmaps, every other kind shows drawables
        switch (kind) {
            case 0: {
                Bitmap bitmap = (Bitmap) resource;
                ((ImageView) targetView).setImageBitmap(bitmap);
                break;
            }
            default: {
                Drawable drawable = (Drawable) resource;
                ((ImageView) targetView).setImageDrawable(drawable);
                break;
            }
        }
        // A null resource is not Animatable, so clearing always resets animatable to null.
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    @Override
    public final void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public final void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    public final String describeTarget() {
        return "Target for: " + view;
    }

    @Override
    public final String toString() {
        return describeTarget();
    }

}
