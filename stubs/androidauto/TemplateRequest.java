/*
 * Stand-in for the flutter_android_auto plugin's setRootTemplate coroutine: it makes the root
 * screen from the template, drops the screens above the old root, and then answers the call.
 */
package androidauto;

import androidx.car.app.Screen;

import core.Unit;

import coroutinecore.Continuation;
import coroutinehelpers.CoroutineHelpers;
import coroutines.SuspendLambdaBase;

import functions.Function2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class TemplateRequest extends SuspendLambdaBase implements Function2 {
    private final String runtimeType;
    private final TemplateChannelHandler handler;
    private final MethodCall call;
    private final MethodChannel.Result result;
    private final Map template;

    public TemplateRequest(String runtimeType, TemplateChannelHandler handler, MethodCall call, MethodChannel.Result result, Map template, Continuation completion) {
        super(2, completion);
        this.runtimeType = runtimeType;
        this.handler = handler;
        this.call = call;
        this.result = result;
        this.template = template;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((TemplateRequest) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Continuation completion) {
        return new TemplateRequest(runtimeType, handler, call, result, template, completion);
    }

    @Override
    public Object invokeSuspend(Object outcome) {
        CoroutineHelpers.throwOnFailure(outcome);
        TemplateChannelHandler.rootScreen = new Screen(TemplateChannelHandler.carContext(), runtimeType, template);
        TemplateChannelHandler.pushedScreens.clear();
        result.success(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
