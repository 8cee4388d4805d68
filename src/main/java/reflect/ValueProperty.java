package reflect;

import base.Annotated;

/**
 * Interface describing a property whose value can be read.
 */
public interface ValueProperty extends Property, Annotated {

	/**
	 * Return property value.
	 */
	Object get();

	/**
	 * Return property delegate.
	 */
	Object getDelegate();

	/**
	 * Return property getter.
	 */
	PropertyGetter getGetter();

}
