package request;

/**
 * A load request as a target keeps it (image.ViewImageTarget stores it on its view).
 */
public interface ImageRequest {
}
