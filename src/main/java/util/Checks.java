package util;

import runtime.NullChecks;

/**
 * The checks of NullChecks under the name MultiplexHandler calls them by.
 */
public final class Checks extends NullChecks {
}
