/*
 * A single method that narrows items by value; the matching rule is left to implementers.
 */
package core;

public interface ListFilter {
    Object filterList(Object value, Object items);
}
