package image;

/**
 * Waits for a target's size; a request.PendingImageRequest is told the size once it is known.
 */
public interface SizeCallback {
}
