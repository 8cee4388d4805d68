/*
 * Checks ValueMapper's text output for each mode number. Mode 0 covers a collection that is its
 * own value and a number, mode 1 a prefix, and mode 2 a range slice.
 */
package cymeren;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import kotlin.ranges.IntRange;

import org.junit.Test;

public class ValueMapperTest {

    @Test
    public void mapsByType() {
        ArrayList<Object> self = new ArrayList<>();
        assertEquals("(this Collection)", new ValueMapper(self, 0).invoke(self));
        assertEquals("7", new ValueMapper(self, 0).invoke(7));
        assertEquals("> line", new ValueMapper("> ", 1).invoke("line"));
        // IntRange(1, 3) is inclusive, so characters 1 to 3 of "hello" give "ell".
        assertEquals("ell", new ValueMapper("hello", 2).invoke(new IntRange(1, 3)));
    }
}
