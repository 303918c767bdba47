/*
 * Adds no code; its simple name alone makes the base class pick the square layout.
 */
package com.dalvitra.app.widgets;

public final class PlayerSquareWidgetProvider extends PlayerWidgetProvider {
}
