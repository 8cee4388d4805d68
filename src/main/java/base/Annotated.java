package base;

/**
 * Interface describing an annotated element.
 */
public interface Annotated {}
