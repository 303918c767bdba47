/*
 * Stand-in for Flutter's ViewUtils: a visitor of views; isInstanceOfAny tells whether a view is an instance of
 * one of the given classes.
 */
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    public interface ViewVisitor {
        boolean run(View view);
    }

    public static boolean isInstanceOfAny(Class[] viewTypes, View view) {
        for (Class viewType : viewTypes) {
            if (viewType.isInstance(view)) {
                return true;
            }
        }
        return false;
    }
}
