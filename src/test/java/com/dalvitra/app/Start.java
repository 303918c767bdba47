package com.dalvitra.app;

import android.content.Intent;

import io.flutter.embedding.engine.FlutterEngineCache;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;

/**
 * The start command (see README): launches MainActivity as Android's launcher does, through its
 * own lifecycle, and prints the channels it registered.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.dalvitra.app", MainActivity.class.getName());
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup()) {
            MainActivity activity = controller.get();
            assertFalse(activity.isFinishing());
            for (String channel : new TreeSet<>(FlutterEngineCache.getInstance().get("android_auto_id").getDartExecutor().getBinaryMessenger().handlers.keySet())) {
                System.out.println("registered channel: " + channel);
            }
            System.out.println("MainActivity is running (resumed, engine cached as android_auto_id)");
        }
    }
}
