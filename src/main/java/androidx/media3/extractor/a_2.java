package androidx.media3.extractor;

import android.webkit.CookieManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import runtime.NullChecks;

/**
 * Variant 5 serves the cookies channel: getCookies answers the cookie string that the WebView
 * cookie store holds for url, or null when it holds none.
 */
public final class a_2 implements MethodChannel.MethodCallHandler {
    public final int variant;

    public a_2(final int variant) {
        this.variant = variant;
    }

    @Override
    public final void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        NullChecks.checkNotNullParameter(call, "call");
        NullChecks.checkNotNullParameter(result, "result");
        if (NullChecks.areEqual((Object) call.method, (Object) "getCookies")) {
            final String url = (String) call.argument("url");
            if (url != null) {
                result.success(CookieManager.getInstance().getCookie(url));
            } else {
                result.error("INVALID_ARGUMENT", "URL is null", null);
            }
        } else {
            result.notImplemented();
        }
    }
}
