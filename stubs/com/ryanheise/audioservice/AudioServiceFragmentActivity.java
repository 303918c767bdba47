/*
 * Stand-in for the audio_service plugin's Flutter activity (an Activity here). Its onCreate does
 * the Flutter host's part: the engine from provideFlutterEngine, else a new one, is handed to
 * configureFlutterEngine, whose base registers the app's generated plugins as Flutter does; a
 * plain view takes the Flutter view's place.
 */
package com.ryanheise.audioservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import io.flutter.embedding.engine.FlutterEngine;

public class AudioServiceFragmentActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterEngine flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
        }
        configureFlutterEngine(flutterEngine);
        // The Flutter view's place; there is no renderer here.
        setContentView(new View(this));
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        // Always null here, so onCreate makes a new engine; audio_service's activity returns the
        // plugin's shared engine from AudioServicePlugin.getFlutterEngine.
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GeneratedPluginRegistrant could not register the plugins", e);
        }
    }
}
