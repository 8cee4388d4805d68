package request;

/**
 * A request as app.monitor.RequestManager tracks it.
 */
public interface TrackedRequest {

    void begin();

    void clear();

    boolean isComplete();

    boolean isCleared();
}
