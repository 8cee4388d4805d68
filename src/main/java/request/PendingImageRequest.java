package request;

import image.SizeCallback;

/**
 * A request waiting for its target's size.
 */
public interface PendingImageRequest extends SizeCallback {

    void onSizeReady(int width, int height);
}
