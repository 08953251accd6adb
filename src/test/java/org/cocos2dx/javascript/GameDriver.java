package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.ui.NameAuthActivity;
import com.fentenix.openid.channel.util.ResourceUtil;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Drives the app under Robolectric as the game's scripts and a player would. */
public class GameDriver {
    public final ActivityController<AppActivity> controller;
    public final AppActivity activity;

    /** Starts the game server and opens AppActivity; PlatformSDK's flags start as in a new process. */
    public GameDriver() throws Exception {
        GameServer.start();
        // PlatformSDK's static booleans would keep values from an earlier test. Other static
        // fields are left as they were.
        for (Field field : PlatformSDK.class.getDeclaredFields()) {
            if (field.getType() == boolean.class) {
                field.setAccessible(true);
                // A null target works only because these fields are static.
                field.setBoolean(null, false);
            }
        }
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** Inits the SDK and signs out whoever an earlier test left signed in. */
    public GameDriver ready() {
        // With the flags reset, the first loginSDK only inits, and the logout clears any user left
        // signed in.
        PlatformSDK.loginSDK(activity);
        PlatformSDK.logoutSDK(activity);
        // sentCode reads the last SignInService line, so clearing keeps an earlier test's code
        // from being read.
        ShadowLog.clear();
        return this;
    }

    /** The scripts handed to the engine so far. */
    public static List<String> pushes() {
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    public static Intent nextStarted() {
        // Each call takes the next started intent off the queue. It returns null when there is
        // none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** loginSDK as the game calls it, and the sign-in screen it opens. */
    public LoginActivity openLogin() {
        PlatformSDK.loginSDK(activity);
        return Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
    }

    /** Signs in on the screens; a new account binds a phone with the code it was sent. */
    public void signIn(String name, String password) {
        LoginActivity login = openLogin();
        type(login, "ipay_openid_account", name);
        type(login, "ipay_openid_password", password);
        click(login, "ipay_openid_login_btn");
        Intent bind = nextStarted();
        // Null means the account already had a phone, so the sign-in was reported straight away.
        if (bind != null) {
            NameAuthActivity auth = Robolectric.buildActivity(NameAuthActivity.class, bind).setup().get();
            type(auth, "ipay_openid_phone", "13800138000");
            click(auth, "ipay_openid_verifycode_btn");
            type(auth, "ipay_openid_code", sentCode());
            click(auth, "ipay_openid_confirm");
        }
    }

    public static String sentCode() {
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("SignInService");
        String msg = sent.get(sent.size() - 1).msg;
        // Takes the code as the last 6 characters of the latest SignInService line.
        return msg.substring(msg.length() - 6);
    }

    /** Runs the main looper until the condition holds (the game server answers on another thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, before the assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static View view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getId(activity, id, "id"));
    }

    /**
     * setText runs the field's watchers, as typing would.
     */
    public static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    public static void click(Activity activity, String id) {
        view(activity, id).performClick();
    }
}
