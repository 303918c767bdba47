/*
 * A Function1 predicate that suits Lists.filter, which keeps the items this answers TRUE for.
 */
package core;

import functions.Function1;

import runtime.NullChecks;

/**
 * TRUE for an item whose selected value equals value.
 */
public final class SelectorPredicate implements Function1 {
    public final Function1 selector;
    public final Object value;

    public SelectorPredicate(final Function1 selector, final Object value) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final Object invoke(final Object item) {
        // Two nulls count as equal; otherwise the selected value's equals decides.
        return NullChecks.areEqual(selector.invoke(item), value);
    }
}
