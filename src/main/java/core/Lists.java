/*
 * List helpers with no state.
 */
package core;

import functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class Lists {
    /**
     * The items that predicate answers TRUE for, in their order.
     */
    public static List filter(final List items, final Function1 predicate) {
        // A new ArrayList, so the input list is left untouched; a predicate that answers FALSE or
        // null drops the item.
        final List kept = new ArrayList();
        for (final Object item : items) {
            if (Boolean.TRUE.equals(predicate.invoke(item))) {
                kept.add(item);
            }
        }
        return kept;
    }
}
