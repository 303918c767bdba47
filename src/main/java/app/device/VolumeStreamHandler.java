/*
 * Connects a Flutter event stream to a VolumeObserver stored in MainActivity.settingsObserver.
 * onListen replaces any existing observer with a new one bound to the given sink and registers it
 * for Settings.System changes. onCancel unregisters the observer and clears the field. Only one
 * observer is kept at a time, so a second listen drops the first sink.
 */
package app.device;

import android.content.ContentResolver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.dalvitra.app.MainActivity;

import io.flutter.plugin.common.EventChannel;

import runtime.NullChecks;

public final class VolumeStreamHandler implements EventChannel.StreamHandler {
    @Override
    public final void onCancel(final Object arguments) {
        final MainActivity activity = this.activity;
        final VolumeObserver settingsObserver = activity.settingsObserver;
        if (settingsObserver != null) {
            try {
                // Unregister failures are ignored, and the field is cleared below either way.
                activity.getContentResolver().unregisterContentObserver(settingsObserver);
            }
            catch (final Exception ex) {}
        }

        activity.settingsObserver = null;
    }

    @Override
    public final void onListen(final Object arguments, final EventChannel.EventSink events) {
        final AudioManager audioManager = this.audioManager;
        // Without an AudioManager or a sink, nothing is registered and any previous observer stays
        // in place.
        if (audioManager != null && events != null) {
            final MainActivity activity = this.activity;
            final VolumeObserver settingsObserver = activity.settingsObserver;
            if (settingsObserver != null) {
                try {
                    // Unregistering first stops the old observer from feeding a stale sink.
                    activity.getContentResolver().unregisterContentObserver(settingsObserver);
                }
                catch (final Exception ex) {}
            }

            // A main-looper handler makes onChange run on the UI thread, where Flutter event sinks
            // are expected to be called.
            final Handler handler = new Handler(Looper.getMainLooper());
            VolumeObserver observer = new VolumeObserver(this.audioManager, events, handler);
            activity.settingsObserver = observer;
            try {
                final ContentResolver contentResolver = activity.getContentResolver();
                observer = activity.settingsObserver;
                NullChecks.checkNotNull(observer);
                // true means changes to URIs under Settings.System also trigger onChange. If
                // registration fails, the field still holds the new, unregistered observer.
                contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer);
            }
            catch (final Exception ex2) {}
        }
    }

    public VolumeStreamHandler(final AudioManager audioManager, final MainActivity activity) {
        super();
        this.audioManager = audioManager;
        this.activity = activity;
    }

    public final MainActivity activity;
    public final AudioManager audioManager;
}
