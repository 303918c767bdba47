/*
 * Adapts one target object to many single-method callback interfaces from media, Flutter, Android
 * Auto and HTTP libraries: each override casts the stored target to the type that interface needs
 * and forwards the call. Only accept and onMethodCall read variant. The other methods ignore it.
 * The creator must pair each target with the interface the instance is handed to, since a target
 * of the wrong type fails with a ClassCastException on the first callback. The onMethodCall
 * handler serves two Flutter channels. One manages Android Auto screen templates and the other
 * reads and sets the music stream volume.
 */
package app.handler;

import androidauto.TemplateChannelHandler;
import androidauto.TemplateRequest;

import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

import androidx.car.app.AppManager;
import androidx.car.app.CarContext;
import androidx.car.app.HostDispatcher;
import androidx.car.app.RemoteHostCall;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.utils.RemoteUtils;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;

import callbacks.IntCallback;

import com.oguzhnatly.flutter_android_auto.AndroidAutoService;

import core.CueSink;
import core.ListFilter;
import core.Lists;
import core.RuntimeState;
import core.SelectorPredicate;

import coroutines.CoroutineBuilders;

import delegate.DelegateProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.util.ViewUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import screen.ScreenHost;
import screen.TemplateSource;

import util.Checks;

public final class MultiplexHandler implements EventListener.Factory, DelegateProvider, MethodChannel.MethodCallHandler,
        ListenerSet.IterationFinishedEvent, ByteArrayDataSource.UriResolver, DefaultTrackSelector.TrackInfo.Factory,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter,
        ReorderingBufferQueue.OutputConsumer, Consumer, ViewUtils.ViewVisitor, ListFilter {
    // Selects which behaviour this instance provides for callbacks shared by several interfaces.
    public final int variant;
    /**
     * The object every callback forwards to. Its required type depends on which interface method
     * is called and, for accept and onMethodCall, on variant.
     */
    public final Object target;

    /**
     * The constructor checks nothing, so a mismatched target or variant only shows up when a
     * callback runs.
     */
    public MultiplexHandler(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // Variant 9 passes the cues to the static SubtitleExtractor.addCues helper with the
        // extractor as its first argument. Any other value treats the target as a CueSink.
        switch (variant) {
            case 9:
                SubtitleExtractor.addCues((SubtitleExtractor) target, (CuesWithTiming) obj);
                return;
            default:
                ((CueSink) target).onCues((CuesWithTiming) obj);
                return;
        }
    }

    @Override
    public final void consume(long presentationTimeUs, ParsableByteArray parsableByteArray) {
        // Ignores variant and hands the timestamp and sample buffer to a static helper, with the
        // extractor as its first argument.
        FragmentedMp4Extractor.addTimedSample((FragmentedMp4Extractor) target, presentationTimeUs, parsableByteArray);
    }

    @Override
    public final List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        // The target must be the selector's Parameters. The renderer index, group and support
        // array pass through unchanged.
        return DefaultTrackSelector.createTrackInfos((DefaultTrackSelector.Parameters) this.target, rendererIndex, trackGroup, formatSupport);
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        // The target must be a RandomTrackSelection.Factory, which the static helper uses to build
        // the selection for this definition.
        return RandomTrackSelection.Factory.createRandomSelection((RandomTrackSelection.Factory) this.target, definition);
    }

    @Override
    public final Object filterList(Object value, Object items) {
        RuntimeState runtimeState = (RuntimeState) this.target;
        // The selector is read from the runtime state on each call, so a changed selector affects
        // the next call. The items argument must be a List.
        return Lists.filter((List) items, new SelectorPredicate(runtimeState.selector, value));
    }

    @Override
    public final Object getDelegate(TemplateSource templateSource) {
        // Ignores the template source and returns the target as the screen host.
        return (ScreenHost) this.target;
    }

    @Override
    public final void invoke(Object obj, FlagSet flagSet) {
        // The target must be the SimpleBasePlayer that the listener and flag set are sent to.
        SimpleBasePlayer.sendEvents((SimpleBasePlayer) this.target, (Player.Listener) obj, flagSet);
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Variant 2 routes template-channel calls. Any other variant treats the target as an
        // AudioManager for volume calls.
        switch (this.variant) {
            case 2:
                TemplateChannelHandler templateChannelHandler = (TemplateChannelHandler) this.target;
                Checks.checkNotNullParameter(methodCall, "call");
                Checks.checkNotNullParameter(result, "result");
                // Any exception from the cases below is printed and turned into an error reply
                // whose code is "Error: " plus the exception text, so the caller still gets an
                // answer.
                try {
                    String method = methodCall.method;
                    // A null method name, like an unknown one, falls through to notImplemented.
                    if (method != null) {
                        switch (method) {
                            case "popTemplate":
                                TemplateChannelHandler.popTemplate(result);
                                return;
                            case "onListItemSelectedComplete":
                                // Only acknowledges the selection with true and does no other
                                // work.
                                result.success(Boolean.TRUE);
                                return;
                            case "popToRootTemplate":
                                TemplateChannelHandler.popToRootTemplate(result);
                                return;
                            case "pushTemplate":
                                templateChannelHandler.pushTemplate(methodCall, result);
                                return;
                            case "forceUpdateRootTemplate":
                                // Needs a connected session with a car context. Without one, the
                                // call fails with "No car connected" before the root screen is
                                // checked.
                                Session session = AndroidAutoService.session;
                                CarContext carContext;
                                if (session != null) {
                                    carContext = session.carContext;
                                    Objects.requireNonNull(carContext);
                                } else {
                                    carContext = null;
                                }
                                if (carContext == null) {
                                    result.error("No car connected", "Android Auto is not connected", null);
                                    return;
                                }
                                // The root screen is static state of TemplateChannelHandler. If
                                // none has been set, the caller is told to set a RootTemplate
                                // first.
                                Screen rootScreen = TemplateChannelHandler.rootScreen;
                                if (rootScreen != null) {
                                    // Only ask the host to redraw once the screen is at least started.
                                    if (rootScreen.lifecycle.state.compareTo(Lifecycle.State.STARTED) >= 0) {
                                        // Sends an "invalidate" call to the host through the
                                        // AppManager's dispatcher. Success is reported even when
                                        // the screen is below STARTED and nothing was sent.
                                        HostDispatcher dispatcher = ((AppManager) rootScreen.carContext.getCarService(AppManager.class)).hostDispatcher;
                                        IntCallback callback = new IntCallback(13);
                                        RemoteUtils.dispatchCallToHost("invalidate", new RemoteHostCall(dispatcher, "invalidate", callback));
                                    }
                                    result.success(Boolean.TRUE);
                                    return;
                                }
                                result.error("No screen found", "You must set a RootTemplate first", null);
                                return;
                            case "setRootTemplate":
                                // A missing runtimeType becomes an empty string, while a missing
                                // template is rejected by the check below and answered through the
                                // catch.
                                String runtimeTypeArg = (String) methodCall.argument("runtimeType");
                                String runtimeType = runtimeTypeArg == null ? "" : runtimeTypeArg;
                                Object argument = methodCall.argument("template");
                                Checks.checkNotNull(argument);
                                // The work runs on the handler's coroutine scope, and the result
                                // is handed to the request. This method returns without replying
                                // itself.
                                CoroutineBuilders.launch(templateChannelHandler.scope, new TemplateRequest(runtimeType, templateChannelHandler, methodCall, result, (Map) argument, null));
                                return;
                        }
                    }
                    result.notImplemented();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("Error: " + e, null, null);
                    return;
                }
            default:
                AudioManager audioManager = (AudioManager) this.target;
                Checks.checkNotNullParameter(methodCall, "call");
                Checks.checkNotNullParameter(result, "result");
                String callMethod = methodCall.method;
                if (Checks.areEqual(callMethod, "getVolume")) {
                    // With no AudioManager, full volume 1.0 is reported.
                    if (audioManager == null) {
                        result.success(Double.valueOf(1.0d));
                        return;
                    }
                    // For example, a level of 7 with a maximum of 15 gives about 0.467.
                    double streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    double fraction = 1.0d;
                    // A maximum of 0 would give NaN or Infinity from the double division, so the
                    // fraction stays at 1.0.
                    if (streamMaxVolume > 0) {
                        fraction = streamVolume / streamMaxVolume;
                    }
                    result.success(Double.valueOf(fraction));
                    return;
                }
                if (Checks.areEqual(callMethod, "setVolume")) {
                    Double volume = (Double) methodCall.argument("volume");
                    // A missing volume or missing AudioManager answers false and changes nothing.
                    if (volume == null || audioManager == null) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    double fraction = volume.doubleValue();
                    // Clamps the requested fraction to the range 0 to 1, so for example 1.4
                    // becomes 1.0 and -0.2 becomes 0.0.
                    if (fraction < 0.0d) {
                        fraction = 0.0d;
                    } else if (fraction > 1.0d) {
                        fraction = 1.0d;
                    }
                    // The cast truncates, so 0.5 with a maximum of 15 gives 7.5 and sets level 7.
                    // A flag value of 0 passes no flags such as FLAG_SHOW_UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * fraction), 0);
                    result.success(Boolean.TRUE);
                    return;
                }
                result.notImplemented();
                return;
        }
    }

    @Override
    public final byte[] resolve(Uri uri) {
        // The target is the byte array the data source was built with, and the static helper
        // decides what to return for this URI.
        return ByteArrayDataSource.resolveToData((byte[]) this.target, uri);
    }

    @Override
    public final boolean run(View view) {
        // The target is an array of classes, and the view matches when it is an instance of any of
        // them.
        return ViewUtils.isInstanceOfAny((Class[]) this.target, view);
    }

    @Override
    public final long timeUsToTargetTime(long timeUs) {
        // Converts a time to a FLAC sample number using the stream metadata held as the target.
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }

    @Override
    public final EventListener create(Call call) {
        // Returns the one listener held as the target for every call, whatever the call is.
        return Util.sameEventListener((EventListener) this.target, call);
    }
}
