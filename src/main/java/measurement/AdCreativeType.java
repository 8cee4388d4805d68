/*
 * Declares one creative type constant, NATIVE, and no other values.
 */
package measurement;

public enum AdCreativeType {
    NATIVE
}
