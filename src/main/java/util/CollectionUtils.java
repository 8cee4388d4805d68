package util;

import java.util.ArrayList;
import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * A copy to loop over, so the collection may change meanwhile.
     */
    public static ArrayList snapshot(Collection collection) {
        return new ArrayList(collection);
    }
}
