package io.flutter.plugin.editing;

import android.view.Window;

/**
 * Window call for drawing edge to edge on API 30 and later.
 */
public final class a_2 {
    public static void h(final Window window) {
        // The decor no longer fits the system windows, so content draws behind the bars.
        window.setDecorFitsSystemWindows(false);
    }
}
