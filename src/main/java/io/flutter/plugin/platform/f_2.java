package io.flutter.plugin.platform;

import android.view.Window;

/**
 * Window calls for drawing edge to edge on API 29 and later: the system bars get no enforced
 * contrast scrim.
 */
public final class f_2 {
    public static void q(final Window window) {
        window.setNavigationBarContrastEnforced(false);
    }

    public static void z(final Window window) {
        window.setStatusBarContrastEnforced(false);
    }
}
