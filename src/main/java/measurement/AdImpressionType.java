/*
 * Declares one impression type constant, VIEWABLE, and no other values.
 */
package measurement;

public enum AdImpressionType {
    VIEWABLE
}
