/*
 * An immutable holder of one Function1, set at construction.
 */
package core;

import functions.Function1;

/**
 * Holds the selector that reads, from an item, the value a ListFilter matches it on.
 */
public final class RuntimeState {
    public final Function1 selector;

    public RuntimeState(final Function1 selector) {
        this.selector = selector;
    }
}
