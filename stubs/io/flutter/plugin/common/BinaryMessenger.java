/*
 * Stand-in for Flutter's engine messenger (the engine is a host program, not rebuilt here). No
 * codec and no Dart: it keeps each channel's handler by channel name, so the Dart side (the start
 * command, a test) finds the handler and calls it.
 */
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Flutter's BinaryMessenger is an interface, not a class.
 */
public final class BinaryMessenger {
    public final Map<String, Object> handlers = new ConcurrentHashMap<>();
}
