package reflect;

/**
 * Interface describing a property accessor.
 */
public interface PropertyAccessor {}
