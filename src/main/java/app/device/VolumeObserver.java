/*
 * Pushes the music stream volume to a Flutter event sink, as a fraction of the stream maximum,
 * each time the observed content changes. Callbacks run on whatever Handler the caller supplies.
 */
package app.device;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import io.flutter.plugin.common.EventChannel;

public final class VolumeObserver extends ContentObserver {
    @Override
    public final void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        // Any failure reading the volume or sending the event is swallowed, so a change callback
        // never throws.
        try {
            final int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            final int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            double fraction = 1.0;
            if (streamMaxVolume > 0) {
                // Example: volume 7 of a maximum of 15 sends about 0.467. A maximum of 0 sends 1.0
                // instead of dividing by zero.
                fraction = (double) streamVolume / streamMaxVolume;
            }

            sink.success(fraction);
        }
        catch (final Exception ex) {}
    }

    public final AudioManager audioManager;
    public final EventChannel.EventSink sink;

    public VolumeObserver(final AudioManager audioManager, final EventChannel.EventSink sink, final Handler handler) {
        super(handler);
        this.audioManager = audioManager;
        this.sink = sink;
    }
}
