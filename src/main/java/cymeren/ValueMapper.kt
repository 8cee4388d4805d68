/*
 * Maps its argument according to type: 0 renders an element, printing "(this Collection)" when it
 * is value itself; 1 hands value as separator plus the string to StringConcat.appendPrefixed;
 * other types slice value.
 */
package cymeren

import kotlin.jvm.internal.Lambda
import util.StringConcat

class ValueMapper(@JvmField val value: Any?, @JvmField val type: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> if (p1 === value) "(this Collection)" else p1.toString()
            1 -> {
                val str = p1 as String
                val sb = StringBuilder()
                val separator = value as String
                StringConcat.appendPrefixed(sb, separator, str)
            }
            else -> {
                val range = p1 as IntRange
                val text = value as CharSequence
                // The range is inclusive, so end + 1 is the exclusive bound: 2..4 yields
                // characters 2, 3 and 4.
                text.subSequence(range.start, range.endInclusive + 1).toString()
            }
        }
    }
}
