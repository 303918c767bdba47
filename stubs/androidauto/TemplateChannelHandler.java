/*
 * Stand-in for the flutter_android_auto plugin's channel handler. Attached to the engine, it
 * registers the plugin's channel with MultiplexHandler variant 2. It keeps the root screen and
 * the screens pushed above it, as the car would show them.
 */
package androidauto;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.Session;

import app.handler.MultiplexHandler;

import com.oguzhnatly.flutter_android_auto.AndroidAutoService;

import coroutinecore.CoroutineContext;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jobs.Job;
import jobs.Scope;

public final class TemplateChannelHandler implements FlutterPlugin {
    public static volatile Screen rootScreen;
    /**
     * The screens above the root, the top one last.
     */
    public static final List<Screen> pushedScreens = new CopyOnWriteArrayList<>();

    private final CoroutineContext context = new CoroutineContext(new Job(null));
    public final Scope scope = () -> context;

    @Override
    public void onAttachedToEngine(BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter_android_auto").setMethodCallHandler(new MultiplexHandler(this, 2));
    }

    static CarContext carContext() {
        Session session = AndroidAutoService.session;
        return session != null ? session.carContext : null;
    }

    public static void popTemplate(MethodChannel.Result result) {
        if (!pushedScreens.isEmpty()) {
            pushedScreens.remove(pushedScreens.size() - 1);
        }
        result.success(Boolean.TRUE);
    }

    public static void popToRootTemplate(MethodChannel.Result result) {
        pushedScreens.clear();
        result.success(Boolean.TRUE);
    }

    public void pushTemplate(MethodCall call, MethodChannel.Result result) {
        pushedScreens.add(new Screen(carContext(), (String) call.argument("runtimeType"), (Map) call.argument("template")));
        result.success(Boolean.TRUE);
    }
}
