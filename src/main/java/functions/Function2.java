/*
 * An untyped two-argument function; the suspending blocks take their continuation as the second
 * argument.
 */
package functions;

public interface Function2 {
    Object invoke(Object p1, Object p2);
}
