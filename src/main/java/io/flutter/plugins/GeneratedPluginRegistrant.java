/*
 * Adds the TemplateChannelHandler plugin to the engine's plugin registry.
 */
package io.flutter.plugins;

import android.util.Log;

import androidauto.TemplateChannelHandler;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with the engine. The Flutter host calls registerWith when
 * the engine is configured.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new TemplateChannelHandler());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_android_auto", e);
        }
    }
}
