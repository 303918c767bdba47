/*
 * Answers Flutter method-channel calls by method name. A getCookies call reads its url argument
 * and replies with what Android's WebView CookieManager holds for that url. A getCookies call
 * without a url gets an error reply, and any other method is reported as not implemented.
 */
package app.handler;

import android.webkit.CookieManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import runtime.NullChecks;

/**
 * Serves the cookies channel: getCookies answers the cookie string that the WebView cookie store
 * holds for url, or null when it holds none.
 */
public final class CookiesHandler implements MethodChannel.MethodCallHandler {
    @Override
    public final void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        NullChecks.checkNotNullParameter(call, "call");
        NullChecks.checkNotNullParameter(result, "result");
        if (NullChecks.areEqual(call.method, "getCookies")) {
            // A url argument of any type other than String makes this cast throw.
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
