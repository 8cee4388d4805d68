package reflect;

import base.Annotated;

/**
 * Interface describing members of Kotlin property getters.
 */
public interface PropertyGetter extends PropertyAccessor, Annotated {}
