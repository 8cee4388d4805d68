package reflect;

/**
 * Interface describing a named Kotlin entity.
 */
public interface Named {}
