/*
 * Hosts the Flutter UI in an audio-service activity, connects named method and event channels to
 * native handlers, and sets up the window for edge-to-edge drawing and a high refresh rate.
 * configureFlutterEngine stores the engine in FlutterEngineCache under "android_auto_id", and
 * provideFlutterEngine reads the same key, so the two keys must stay equal. On non-debuggable
 * builds, onCreate runs a native-library scan before any window setup and finishes the task if the
 * scan reports anything. onResume sets a preferred display mode and onPause clears it. onDestroy
 * releases the two public fields when they are non-null.
 */
package com.dalvitra.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.ryanheise.audioservice.AudioServiceFragmentActivity;

import app.device.NativeLibScanner;
import app.device.NativeMethodHandler;
import app.device.VolumeObserver;
import app.device.VolumeStreamHandler;

import app.handler.CookiesHandler;
import app.handler.MultiplexHandler;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MainActivity extends AudioServiceFragmentActivity {
  /**
   * Audio effect that onDestroy releases and then nulls; null means there is nothing to release.
   */
  public Virtualizer virtualizer;
  /**
   * Content observer that onDestroy unregisters from the content resolver and then clears.
   */
  public VolumeObserver settingsObserver;

  @Override
  public final void configureFlutterEngine(FlutterEngine flutterEngine) {
    // Stored under the key that provideFlutterEngine reads, so a later creation of this activity
    // reuses this engine instead of building a new one.
    FlutterEngineCache.getInstance().put("android_auto_id", flutterEngine);
    super.configureFlutterEngine(flutterEngine);
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.dalvitra.app/cookies").setMethodCallHandler(new CookiesHandler());
    // The toast and spatial channels share one handler class and are told apart only by the
    // integer passed with the activity.
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.dalvitra.app/toast").setMethodCallHandler(new NativeMethodHandler(this, 0));
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.dalvitra.app/spatial").setMethodCallHandler(new NativeMethodHandler(this, 1));
    Object systemService = getSystemService("audio");
    // A null AudioManager is passed on unchanged to both volume handlers below.
    AudioManager audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.dalvitra.app/volume").setMethodCallHandler(new MultiplexHandler(audioManager, 12));
    new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.dalvitra.app/volume_events").setStreamHandler(new VolumeStreamHandler(audioManager, this));
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The integrity check only runs on non-debuggable builds
    if ((this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
      // blocked stays false when the scan throws, so any exception lets the app continue. A hit
      // from the package library scan takes priority over a hit in the mapped-library scan for the
      // log message.
      boolean blocked = false;
      try {
        String nativeLibrary = NativeLibScanner.findSuspiciousNativeLib(this);
        String loadedLibrary = NativeLibScanner.findSuspiciousMapEntry();
        if (nativeLibrary != null) {
          Log.e("IntegrityChecker", "Blocked suspicious native library: " + nativeLibrary);
          blocked = true;
        } else if (loadedLibrary != null) {
          Log.e("IntegrityChecker", "Blocked suspicious loaded library: " + loadedLibrary);
          blocked = true;
        }
      }
      catch (Throwable throwable) {
        Log.w("IntegrityChecker", "Integrity check failed with exception, allowing execution", throwable);
      }
      if (blocked) {
        // Removes the task from recents as well as finishing the activity; the return skips all
        // window and display setup.
        this.finishAndRemoveTask();
        return;
      }
    }
    int sdkInt = Build.VERSION.SDK_INT;
    // On API 29 and later, turning off contrast enforcement stops the system from drawing a
    // protective scrim behind transparent bars.
    if (sdkInt >= Build.VERSION_CODES.Q) {
      this.getWindow().setNavigationBarContrastEnforced(false);
      this.getWindow().setStatusBarContrastEnforced(false);
    }
    // On API 30 and later, the content is laid out behind the system bars and no longer inset by
    // them.
    if (sdkInt >= Build.VERSION_CODES.R) {
      this.getWindow().setDecorFitsSystemWindows(false);
    }
    try {
      // Activity.getDisplay exists only from API 30, so older versions use the window manager's
      // default display.
      Display display = sdkInt >= Build.VERSION_CODES.R ? this.getDisplay() : this.getWindowManager().getDefaultDisplay();
      Display.Mode[] supportedModes = display != null ? display.getSupportedModes() : null;
      if (supportedModes != null && supportedModes.length != 0) {
        // Pick the mode with the highest refresh rate
        Display.Mode bestMode = supportedModes[0];
        if (supportedModes.length > 1) {
          float bestRate = bestMode.getRefreshRate();
          for (int index = 1; index < supportedModes.length; index++) {
            Display.Mode candidate = supportedModes[index];
            float rate = candidate.getRefreshRate();
            // Only a strictly higher rate replaces the current best, so ties keep the earlier
            // mode. For example, rates 60, 120, 120, 90 give the first 120 Hz mode.
            if (Float.compare(bestRate, rate) < 0) {
              bestMode = candidate;
              bestRate = rate;
            }
          }
        }
        // The mode is chosen among all resolutions, and it is applied only when it beats 60 Hz. On
        // API 30 and later, onResume then overrides it with a same-resolution choice.
        if (bestMode != null && bestMode.getRefreshRate() > 60.0f) {
          WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
          attributes.preferredDisplayModeId = bestMode.getModeId();
          this.getWindow().setAttributes(attributes);
        }
      }
    }
    catch (Exception exception) {
      // the default display mode is kept
    }
  }

  @Override
  public final void onDestroy() {
    // An exception in either step skips the steps after it; super.onDestroy still runs afterwards.
    try {
      VolumeObserver observer = this.settingsObserver;
      if (observer != null) {
        this.getContentResolver().unregisterContentObserver(observer);
      }
      this.settingsObserver = null;
      Virtualizer effect = this.virtualizer;
      if (effect != null) {
        effect.release();
      }
      this.virtualizer = null;
    }
    catch (Exception exception) {
      // cleanup errors are ignored
    }
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    super.onPause();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
      // Zero means no preference, which hands the mode choice back to the system while paused.
      // setAttributes is called only when a preference is actually set.
      if (attributes.preferredDisplayModeId != 0) {
        attributes.preferredDisplayModeId = 0;
        this.getWindow().setAttributes(attributes);
      }
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Only modes with the current physical size are considered, so the resolution never changes.
    // For example, with the current mode at 1080x2400 60 Hz and supported modes 1080x2400@120 and
    // 1440x3200@120, the 1080x2400@120 mode is chosen.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      Display display = this.getDisplay();
      if (display == null) return;
      Display.Mode currentMode = display.getMode();
      if (currentMode == null) return;
      // Prefer the highest refresh rate at the current resolution
      List<Display.Mode> sameSizeModes = new ArrayList<>();
      for (Display.Mode candidate : display.getSupportedModes()) {
        if (candidate.getPhysicalWidth() == currentMode.getPhysicalWidth() && candidate.getPhysicalHeight() == currentMode.getPhysicalHeight()) {
          sameSizeModes.add(candidate);
        }
      }
      Iterator<Display.Mode> iterator = sameSizeModes.iterator();
      Display.Mode bestMode = null;
      if (iterator.hasNext()) {
        bestMode = iterator.next();
        if (iterator.hasNext()) {
          float bestRate = bestMode.getRefreshRate();
          // Same strict comparison as in onCreate, so the first mode with the top rate wins.
          do {
            Display.Mode candidate = iterator.next();
            float rate = candidate.getRefreshRate();
            if (Float.compare(bestRate, rate) < 0) {
              bestMode = candidate;
              bestRate = rate;
            }
          } while (iterator.hasNext());
        }
      }
      // bestMode stays null only when no supported mode matches the current width and height; the
      // window is then left unchanged.
      if (bestMode != null) {
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.preferredDisplayModeId = bestMode.getModeId();
        this.getWindow().setAttributes(attributes);
      }
      return;
    }
    Window window = this.getWindow();
    WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
    // Below API 30 a refresh rate is requested instead of a mode id. Float.MAX_VALUE is higher
    // than any supported rate.
    attributes.preferredRefreshRate = Float.MAX_VALUE;
    window.setAttributes(attributes);
  }

  @Override
  public final FlutterEngine provideFlutterEngine(Context context) {
    // FlutterEngineCache.get returns null until configureFlutterEngine has stored an engine under
    // this key.
    return FlutterEngineCache.getInstance().get("android_auto_id");
  }
}
