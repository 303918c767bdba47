/*
 * Adds permitUnsafeIntentLaunch to a given StrictMode VM policy builder and returns the result for
 * chaining. Callers use the shared instance.
 */
package app.policy;

import android.os.StrictMode;

public final class VmPolicyHelper {
    public static final VmPolicyHelper instance = new VmPolicyHelper();

    public final StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(final StrictMode.VmPolicy.Builder builder) {
        return builder.permitUnsafeIntentLaunch();
    }
}
