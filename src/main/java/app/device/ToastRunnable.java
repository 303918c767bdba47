/*
 * Carries a toast request onto the UI thread. run() shows the message on the activity with
 * LENGTH_LONG when longDuration is set, and with LENGTH_SHORT otherwise.
 */
package app.device;

import android.widget.Toast;

import com.dalvitra.app.MainActivity;

public final class ToastRunnable implements Runnable {
    @Override
    public final void run() {
        Toast.makeText(activity, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public final MainActivity activity;
    public final String message;
    public final boolean longDuration;

    public ToastRunnable(final MainActivity activity, final String message, final boolean longDuration) {
        this.activity = activity;
        this.message = message;
        this.longDuration = longDuration;
    }
}
