package media;

import static org.junit.Assert.assertArrayEquals;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Test;

public class ToObjectArrayTest {

    static Collection<Object> reporting(final int size, final Object... items) {
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return Arrays.asList(items).iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void trimsShortAndGrowsLongCollections() {
        assertArrayEquals(new Object[] {"a", "b"}, MediaUtilsKt.toObjectArray(reporting(5, "a", "b")));
        assertArrayEquals(new Object[] {"a", "b", "c", "d"}, MediaUtilsKt.toObjectArray(reporting(1, "a", "b", "c", "d")));
    }
}
