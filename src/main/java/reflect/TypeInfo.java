package reflect;

/**
 * Interface describing a Kotlin type.
 */
public interface TypeInfo {}
