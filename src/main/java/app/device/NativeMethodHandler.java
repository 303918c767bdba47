/*
 * Answers Flutter method-channel calls for MainActivity in one of two modes, chosen by handlerType
 * at construction: 0 handles "showToast" and any other value handles "setVirtualizer". Each mode
 * replies notImplemented to every other method name. Toasts are posted to the UI thread through
 * ToastRunnable. The virtualizer mode creates one Virtualizer and keeps it on the activity, so
 * later calls reuse the same effect.
 */
package app.device;

import android.media.audiofx.Virtualizer;
import android.os.Build;

import base.CommonBase;

import com.dalvitra.app.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import runtime.NullChecks;

public final class NativeMethodHandler implements MethodChannel.MethodCallHandler {
    @Override
    public final void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        switch (handlerType) {
            case 0: {
                NullChecks.checkNotNullParameter(call, "call");
                NullChecks.checkNotNullParameter(result, "result");
                if (NullChecks.areEqual(call.method, "showToast")) {
                    // A missing message is reported to Dart as an INVALID_ARGUMENT error. A
                    // missing isLong falls back to a short toast.
                    final String message = (String)call.argument("message");
                    final Boolean isLong = (Boolean)call.argument("isLong");
                    final boolean longToast = isLong != null && isLong;
                    if (message != null) {
                        final MainActivity activity = this.activity;
                        // The toast is queued for the main thread, and success is sent right away,
                        // before the toast appears.
                        activity.runOnUiThread(new ToastRunnable(activity, message, longToast));
                        result.success(true);
                    } else {
                        result.error("INVALID_ARGUMENT", "Message is null", null);
                    }
                }
                else {
                    result.notImplemented();
                }

                break;
            }

            default: {
                NullChecks.checkNotNullParameter(call, "call");
                NullChecks.checkNotNullParameter(result, "result");
                if (NullChecks.areEqual(call.method, "setVirtualizer")) {
                    // A missing "enabled" means disable. A missing "strength" becomes 0, which
                    // leaves strength and mode untouched.
                    final Boolean enabled = (Boolean)call.argument("enabled");
                    boolean enable;
                    if (enabled != null) {
                        enable = enabled;
                    }
                    else {
                        enable = false;
                    }

                    final Integer strength = (Integer)call.argument("strength");
                    int strengthValue;
                    if (strength != null) {
                        strengthValue = strength;
                    }
                    else {
                        strengthValue = 0;
                    }

                    try {
                        final MainActivity activity = this.activity;
                        if (activity.virtualizer == null) {
                            // Priority 0 on audio session 0, the global output mix. It is created
                            // once and kept on the activity for later calls.
                            activity.virtualizer = new Virtualizer(0, 0);
                        }

                        final Virtualizer virtualizer = activity.virtualizer;
                        if (virtualizer != null) {
                            virtualizer.setEnabled(enable);
                            if (enable && strengthValue > 0) {
                                if (virtualizer.getStrengthSupported()) {
                                    // Strength is capped at 1000, the top of the Virtualizer
                                    // strength range, before narrowing to short; for example, 1500
                                    // becomes 1000. The check above skips values below 1.
                                    virtualizer.setStrength((short)CommonBase.coerceAtMost(strengthValue, 1000));
                                }

                                // forceVirtualizationMode exists only from API 29. Its failures
                                // are swallowed, so they do not turn the reply into false.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    try {
                                        virtualizer.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_BINAURAL);
                                    }
                                    catch (final Exception ex) {}
                                }
                            }
                        }

                        // The reply is true even when strength is unsupported or the binaural mode
                        // could not be forced.
                        result.success(true);
                    }
                    catch (final Exception ex2) {
                        // Any failure creating or configuring the effect is reported as false, not
                        // as a channel error.
                        result.success(false);
                    }
                }
                else {
                    result.notImplemented();
                }

                break;
            }
        }
    }

    public final MainActivity activity;
    /**
     * 0 selects the toast handler; any other value selects the virtualizer handler.
     */
    public final int handlerType;

    public NativeMethodHandler(final MainActivity activity, final int handlerType) {
        super();
        this.handlerType = handlerType;
        this.activity = activity;
    }
}
