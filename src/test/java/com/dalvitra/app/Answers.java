package com.dalvitra.app;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The Dart side of one channel call: records how the call was answered.
 */
public final class Answers implements MethodChannel.Result {
    public volatile Object success;
    public volatile String errorCode;
    public volatile boolean notImplemented;
    private final CountDownLatch answered = new CountDownLatch(1);

    @Override
    public void success(Object result) {
        success = result;
        answered.countDown();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        this.errorCode = errorCode;
        answered.countDown();
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        answered.countDown();
    }

    public boolean await(long millis) throws InterruptedException {
        return answered.await(millis, TimeUnit.MILLISECONDS);
    }
}
