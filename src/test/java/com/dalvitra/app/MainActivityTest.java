package com.dalvitra.app;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPhoneWindow;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.close();
    }

    static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Object handler(String channel) {
        return FlutterEngineCache.getInstance().get("android_auto_id").getDartExecutor().getBinaryMessenger().handlers.get(channel);
    }

    /**
     * The Dart side's call on a channel, answered on the main thread.
     */
    static Answers call(String channel, String method, Map<String, Object> arguments) {
        Answers answers = new Answers();
        ((MethodChannel.MethodCallHandler) handler(channel)).onMethodCall(new MethodCall(method, arguments), answers);
        ShadowLooper.idleMainLooper();
        return answers;
    }

    @Test
    public void startCachesTheEngineAndRegistersTheChannels() {
        FlutterEngine engine = FlutterEngineCache.getInstance().get("android_auto_id");
        assertSame(engine, activity.provideFlutterEngine(activity));
        for (String channel : new String[]{"cookies", "toast", "spatial", "volume", "volume_events"}) {
            assertNotNull(channel, handler("com.dalvitra.app/" + channel));
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void blockedNativeLibraryEndsTheActivity() throws Exception {
        File dir = Files.createTempDirectory("lib").toFile();
        new File(dir, "libFrida-Gadget.so").createNewFile();
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = dir.getPath();
        try (ActivityController<MainActivity> blocked = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertTrue(blocked.get().isFinishing());
        } finally {
            RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = null;
        }
    }

    @Test
    public void windowDrawsEdgeToEdgeAndPicksTheFastestMode() {
        assertFalse(activity.getWindow().isNavigationBarContrastEnforced());
        assertFalse(activity.getWindow().isStatusBarContrastEnforced());
        assertFalse(((ShadowPhoneWindow) Shadow.extract(activity.getWindow())).getDecorFitsSystemWindows());
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                new Display.Mode(1, 1080, 1920, 60f), new Display.Mode(2, 1080, 1920, 120f), new Display.Mode(3, 720, 1280, 144f));
        try (ActivityController<MainActivity> fast = Robolectric.buildActivity(MainActivity.class).create()) {
            WindowManager.LayoutParams attributes = fast.get().getWindow().getAttributes();
            assertEquals(3, attributes.preferredDisplayModeId);
            fast.start().resume();
            int current = fast.get().getDisplay().getMode().getPhysicalWidth();
            assertEquals(current == 1080 ? 2 : 3, fast.get().getWindow().getAttributes().preferredDisplayModeId);
            fast.pause();
            assertEquals(0, fast.get().getWindow().getAttributes().preferredDisplayModeId);
        }
    }

    @Test
    public void toastShowsTheMessage() {
        Answers shown = call("com.dalvitra.app/toast", "showToast", args("message", "Saved", "isLong", true));
        assertEquals(true, shown.success);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("INVALID_ARGUMENT", call("com.dalvitra.app/toast", "showToast", args()).errorCode);
        assertTrue(call("com.dalvitra.app/toast", "hide", args()).notImplemented);
    }

    @Test
    public void spatialTurnsTheVirtualizerOnAndDestroyReleasesIt() {
        Answers on = call("com.dalvitra.app/spatial", "setVirtualizer", args("enabled", true, "strength", 1500));
        assertEquals(true, on.success);
        assertTrue(activity.virtualizer.getEnabled());
        if (activity.virtualizer.getStrengthSupported()) {
            assertEquals(1000, activity.virtualizer.getRoundedStrength());
        }
        call("com.dalvitra.app/spatial", "setVirtualizer", args("enabled", false));
        assertFalse(activity.virtualizer.getEnabled());
        controller.pause().stop().destroy();
        assertNull(activity.virtualizer);
    }

    @Test
    public void volumeReadsAndSetsTheMusicStream() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(true, call("com.dalvitra.app/volume", "setVolume", args("volume", 0.5)).success);
        assertEquals((int) (max * 0.5), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals((double) (int) (max * 0.5) / max, (Double) call("com.dalvitra.app/volume", "getVolume", args()).success, 1e-9);
        call("com.dalvitra.app/volume", "setVolume", args("volume", 1.5));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(false, call("com.dalvitra.app/volume", "setVolume", args()).success);
        assertTrue(call("com.dalvitra.app/volume", "mute", args()).notImplemented);
    }

    @Test
    public void volumeEventsFollowSettingsUntilCancelled() {
        EventChannel.StreamHandler stream = (EventChannel.StreamHandler) handler("com.dalvitra.app/volume_events");
        List<Object> events = new ArrayList<>();
        stream.onListen(null, events::add);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        Settings.System.putInt(activity.getContentResolver(), "volume_music", 1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1.0), events);
        stream.onCancel(null);
        assertNull(activity.settingsObserver);
        Settings.System.putInt(activity.getContentResolver(), "volume_music", 2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
    }

    @Test
    public void cookiesAnswersTheStoredCookies() {
        CookieManager.getInstance().setCookie("https://music.example", "session=abc");
        assertEquals("session=abc", call("com.dalvitra.app/cookies", "getCookies", args("url", "https://music.example")).success);
        assertEquals("INVALID_ARGUMENT", call("com.dalvitra.app/cookies", "getCookies", args()).errorCode);
        assertTrue(call("com.dalvitra.app/cookies", "clear", args()).notImplemented);
    }
}
