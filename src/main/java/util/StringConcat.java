/*
 * Appends the separator and then the string to the builder, and returns the builder's whole
 * accumulated text.
 */
package util;

public final class StringConcat {
    private StringConcat() {
    }

    public static String appendPrefixed(StringBuilder sb, String separator, String str) {
        sb.append(separator);
        sb.append(str);
        return sb.toString();
    }
}
