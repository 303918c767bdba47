/*
 * Holds one shared SuspendBlock, created at class load with argument 2.
 */
package app.timeout;

import blocks.SuspendBlock;

public abstract class ContinuationHolder {
    public static final SuspendBlock defaultFlow = new SuspendBlock(2);
}
