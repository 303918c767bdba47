/*
 * Stand-in for the car app library's host callback: call tells which host call it
 * makes, 13 asking the host to redraw.
 */
package callbacks;

public final class IntCallback {
    public final int call;

    public IntCallback(int call) {
        this.call = call;
    }
}
