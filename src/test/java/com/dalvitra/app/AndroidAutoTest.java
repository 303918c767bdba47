package com.dalvitra.app;

import androidauto.TemplateChannelHandler;

import androidx.car.app.AppManager;
import androidx.car.app.CarContext;
import androidx.car.app.HostDispatcher;
import androidx.car.app.Session;
import androidx.lifecycle.Lifecycle;

import com.oguzhnatly.flutter_android_auto.AndroidAutoService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.dalvitra.app.MainActivityTest.args;
import static com.dalvitra.app.MainActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The flutter_android_auto channel as the app's start registers it.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidAutoTest {
    private ActivityController<MainActivity> controller;
    private final HostDispatcher host = new HostDispatcher();

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TemplateChannelHandler.rootScreen = null;
        AndroidAutoService.session = new Session(new CarContext(new AppManager(host)));
    }

    @After
    public void close() {
        AndroidAutoService.session = null;
        controller.close();
    }

    private static Answers setRoot(String title) throws InterruptedException {
        Answers answers = call("flutter_android_auto", "setRootTemplate", args("runtimeType", "ListTemplate", "template", args("title", title)));
        assertTrue(answers.await(5000));
        return answers;
    }

    @Test
    public void setRootTemplateMakesTheRootScreenThenAnswers() throws Exception {
        assertEquals(true, setRoot("Home").success);
        assertEquals("Home", TemplateChannelHandler.rootScreen.template.get("title"));
        assertEquals("ListTemplate", TemplateChannelHandler.rootScreen.runtimeType);
        Answers missing = call("flutter_android_auto", "setRootTemplate", args("runtimeType", "ListTemplate"));
        assertTrue(missing.errorCode.startsWith("Error: "));
    }

    @Test
    public void pushAndPopChangeTheScreenStack() throws Exception {
        setRoot("Home");
        assertEquals(true, call("flutter_android_auto", "pushTemplate", args("runtimeType", "GridTemplate", "template", args())).success);
        call("flutter_android_auto", "pushTemplate", args("runtimeType", "ListTemplate", "template", args()));
        assertEquals(true, call("flutter_android_auto", "popTemplate", args()).success);
        assertEquals("GridTemplate", TemplateChannelHandler.pushedScreens.get(0).runtimeType);
        assertEquals(1, TemplateChannelHandler.pushedScreens.size());
        assertEquals(true, call("flutter_android_auto", "popToRootTemplate", args()).success);
        assertTrue(TemplateChannelHandler.pushedScreens.isEmpty());
        assertEquals(true, call("flutter_android_auto", "onListItemSelectedComplete", args()).success);
        assertTrue(call("flutter_android_auto", "showAlert", args()).notImplemented);
    }

    @Test
    public void forceUpdateAsksTheHostToRedrawAStartedRoot() throws Exception {
        assertEquals("No screen found", call("flutter_android_auto", "forceUpdateRootTemplate", args()).errorCode);
        setRoot("Home");
        assertEquals(true, call("flutter_android_auto", "forceUpdateRootTemplate", args()).success);
        assertTrue(host.calls.isEmpty());
        TemplateChannelHandler.rootScreen.lifecycle.state = Lifecycle.State.RESUMED;
        assertEquals(true, call("flutter_android_auto", "forceUpdateRootTemplate", args()).success);
        assertEquals(List.of("invalidate#13"), host.calls);
    }

    @Test
    public void forceUpdateWithoutACarAnswersWithAnError() throws Exception {
        setRoot("Home");
        AndroidAutoService.session = null;
        Answers answers = call("flutter_android_auto", "forceUpdateRootTemplate", args());
        assertTrue(answers.await(5000));
        assertEquals("No car connected", answers.errorCode);
    }
}
