/*
 * Stand-in for Flutter's plugin interface: a plugin is attached to the engine's messenger.
 */
package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {
    /**
     * Flutter passes a FlutterPluginBinding instead.
     */
    void onAttachedToEngine(BinaryMessenger messenger);
}
