/*
 * Declares one impression owner constant, DEFINED_BY_JAVASCRIPT, and no other values.
 */
package measurement;

public enum AdImpressionOwner {
    DEFINED_BY_JAVASCRIPT
}
