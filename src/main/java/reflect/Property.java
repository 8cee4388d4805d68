package reflect;

/**
 * Interface describing top-level and member properties.
 */
public interface Property extends Callable {

	/**
	 * Return whether property is const or not.
	 */
	boolean isConst();

	/**
	 * Return whether property is lateinit or not.
	 */
	boolean isLateinit();

}
