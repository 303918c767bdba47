/*
 * Compares Comparable values by their natural order, ascending for order 0 and reversed for any
 * other value. ASCENDING and DESCENDING are the shared instances. reversed returns the other
 * shared instance instead of wrapping, so reversing twice still yields one of these two. Both
 * arguments pass through NullChecks before any comparison.
 */
package util.ordering;

import java.util.Comparator;

import runtime.NullChecks;

public final class OrderingComparator implements Comparator<Comparable<Object>> {
    public static final OrderingComparator ASCENDING = new OrderingComparator(0);
    public static final OrderingComparator DESCENDING = new OrderingComparator(1);

    @Override
    public final int compare(Comparable<Object> a, Comparable<Object> b) {
        switch (order) {
            case 0: {
                NullChecks.checkNotNullParameter(a, "a");
                NullChecks.checkNotNullParameter(b, "b");
                return a.compareTo(b);
            }

            default: {
                NullChecks.checkNotNullParameter(a, "a");
                NullChecks.checkNotNullParameter(b, "b");
                // Swapping the operands reverses the order; for example, compare(1, 2) is negative
                // for ASCENDING and positive for DESCENDING.
                return b.compareTo(a);
            }
        }
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        // Any non-zero order maps back to ASCENDING, including instances other than DESCENDING.
        switch (order) {
            case 0: {
                return DESCENDING;
            }

            default: {
                return ASCENDING;
            }
        }
    }

    public final int order;

    public OrderingComparator(int order) {
        this.order = order;
    }
}
