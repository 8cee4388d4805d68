package image;

import android.view.ViewTreeObserver;

import java.util.ArrayList;

import request.PendingImageRequest;

/**
 * Before each draw, checks whether the view now has a usable size. Once it has, every waiting
 * callback gets the size, and the listener and the queue are dropped.
 */
public final class PreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    public final ViewSizeResolver resolver;

    public PreDrawSizeListener(ViewSizeResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final boolean onPreDraw() {
        int width = resolver.getWidth();
        int height = resolver.getHeight();
        if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE)) {
            for (Object cb : new ArrayList(resolver.callbacks)) {
                ((PendingImageRequest) cb).onSizeReady(width, height);
            }
            ViewTreeObserver viewTreeObserver = resolver.view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnPreDrawListener(this);
            }
            resolver.preDrawListener = null;
            resolver.callbacks.clear();
        }
        return true;
    }
}
