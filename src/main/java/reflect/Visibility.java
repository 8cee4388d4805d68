package reflect;

/**
 * Interface describing a visibility modifier.
 */
public interface Visibility {}
