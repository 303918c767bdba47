package app.device;

import android.widget.Toast;

import com.dalvitra.app.MainActivity;

public final class ToastRunnable implements Runnable {
    @Override
    public final void run() {
        final int defaultValue = MainActivity.DEFAULT_VALUE;
        // 1 and 0 are Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
        Toast.makeText(activity, message, longDuration ? 1 : 0).show();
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
