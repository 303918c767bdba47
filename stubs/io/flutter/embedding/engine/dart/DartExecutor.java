/*
 * Stand-in for Flutter's DartExecutor: runs no Dart, only holds the engine's messenger.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Unlike Flutter's, this is not itself a BinaryMessenger.
 */
public final class DartExecutor {
    private final BinaryMessenger messenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }
}
