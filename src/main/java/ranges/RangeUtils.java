package ranges;

import base.CommonBase;

/**
 * The range helpers of CommonBase under the name the widgets call them by.
 */
public final class RangeUtils extends CommonBase {
}
