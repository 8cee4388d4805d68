package reflect;

import java.util.List;
import java.util.Map;

/**
 * Interface describing members of the callable Kotlin entities.
 */
public interface Callable extends Named {

	/**
	 * Call {@code entity} with {@code args}.
	 */
	Object call(Object... args);

	/**
	 * Call {@code entity} with {@code args}.
	 */
	Object callBy(Map args);

	/**
	 * Returns all parameters required for a call to {@code entity}.
	 */
	List getParameters();

	/**
	 * Return entity return type.
	 */
	TypeInfo getReturnType();

	/**
	 * Return entity type parameters.
	 */
	List getTypeParameters();

	/**
	 * Return entity visibility modifier.
	 */
	Visibility getVisibility();

	/**
	 * Return whether entity is abstract or not.
	 */
	boolean isAbstract();

	/**
	 * Return whether entity is final or not.
	 */
	boolean isFinal();

	/**
	 * Return whether entity is open or not.
	 */
	boolean isOpen();

	/**
	 * Return whether entity is suspend or not.
	 */
	boolean isSuspend();
	
}
