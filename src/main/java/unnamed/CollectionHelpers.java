package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The standard library's listOf under the names the parsers call. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static <T> List<T> listOf(T[] items) {
        return Arrays.asList(items);
    }

    public static <T> List<T> singletonList(T item) {
        return Collections.singletonList(item);
    }
}
