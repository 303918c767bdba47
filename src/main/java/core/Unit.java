/*
 * The one value given back by code that has no result to return.
 */
package core;

public enum Unit {
    INSTANCE
}
