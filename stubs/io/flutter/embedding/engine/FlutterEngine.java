/*
 * Stand-in for Flutter's engine (a host program, not rebuilt here): no renderer and no Dart VM,
 * only the executor's messenger and the plugins attached to it.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.ArrayList;
import java.util.List;

public final class FlutterEngine {
    public final class Plugins {
        public final List<FlutterPlugin> attached = new ArrayList<>();

        public void add(FlutterPlugin plugin) {
            attached.add(plugin);
            plugin.onAttachedToEngine(dartExecutor.getBinaryMessenger());
        }
    }

    private final DartExecutor dartExecutor = new DartExecutor();
    private final Plugins plugins = new Plugins();

    /**
     * The context is ignored and no plugins are registered; Flutter's engine starts its Dart VM
     * and, by default, registers the generated plugins when constructed.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public Plugins getPlugins() {
        return plugins;
    }
}
