package image;

import android.graphics.drawable.Drawable;

import request.ImageRequest;

/**
 * What a target of an image load answers: its size, its request, the load's stages and start/stop.
 */
public abstract class ImageTargetBase {

    public abstract void getSize(SizeCallback cb);

    public abstract void setRequest(ImageRequest request);

    public abstract ImageRequest getRequest();

    public abstract void removeCallback(SizeCallback cb);

    public abstract void onLoadCleared(Drawable placeholder);

    public abstract void onLoadStarted(Drawable placeholder);

    public abstract void onLoadFailed(Drawable errorDrawable);

    public abstract void onResourceReady(Object resource);

    public abstract void onStart();

    public abstract void onStop();
}
