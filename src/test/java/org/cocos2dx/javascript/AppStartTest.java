/*
 * Robolectric tests of the game's start-up: lifecycle calls reaching the channel adapter, loginSDK
 * first initialising and then opening the sign-in screen, the adapter singletons and their fixed
 * answers, and PlatformSDK.md5's formatting.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fentenix.openid.channel.ui.LoginActivity;
import com.quicksdk.apiadapter.sanxingpengtai.ActivityAdapter;
import com.quicksdk.apiadapter.sanxingpengtai.AdapterFactory;
import com.quicksdk.apiadapter.sanxingpengtai.ExtendAdapter;
import com.quicksdk.apiadapter.sanxingpengtai.PayAdapter;
import com.quicksdk.apiadapter.sanxingpengtai.SdkAdapter;
import com.quicksdk.apiadapter.sanxingpengtai.UserAdapter;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void lifecycleReachesTheChannelAdapter() throws Exception {
        GameDriver game = new GameDriver();
        // Setup already ran create, start and resume, so the log reads init and resume, then
        // pause, stop and destroy, in that order.
        game.controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onApplicationInit", "onResume", "onPause", "onStop", "onDestroy"),
                ShadowLog.getLogsForTag("channel.sanxingpengtai").stream().map(l -> l.msg).collect(Collectors.toList()));
        assertEquals("1.0", AppActivity.versionName);
    }

    @Test
    public void firstLoginSdkInitsAndTheSecondOpensTheSignIn() throws Exception {
        GameDriver game = new GameDriver();
        PlatformSDK.loginSDK(game.activity);
        // The first loginSDK only initialises the SDK and starts no activity.
        assertNull(GameDriver.nextStarted());
        PlatformSDK.loginSDK(game.activity);
        assertEquals(LoginActivity.class.getName(), GameDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void adapterPublicCalls() throws Exception {
        GameDriver game = new GameDriver();
        AdapterFactory factory = new AdapterFactory();
        // The factory hands out the adapters' singletons, not new instances.
        assertSame(ActivityAdapter.getInstance(), factory.adtActivity());
        assertSame(ExtendAdapter.getInstance(), factory.adtExtend());
        assertSame(PayAdapter.getInstance(), factory.adtPay());
        assertSame(SdkAdapter.getInstance(), factory.adtSdk());
        assertSame(UserAdapter.getInstance(), factory.adtUser());
        // getResId finds a string resource by name, without an R class.
        int id = ActivityAdapter.getResId("userlogin_url", "string");
        assertEquals("http://127.0.0.1:28461/dist/api", game.activity.getString(id));
        // Extended functions are unsupported and return an empty string.
        assertEquals("", ExtendAdapter.getInstance().callFunction(game.activity, 1));
        assertFalse(ExtendAdapter.getInstance().isFunctionSupported(1));
        assertEquals("4.0.1_1.0/11", SdkAdapter.getInstance().getChannelSdkVersion() + "/" + SdkAdapter.getInstance().getSdkSubVersion());
    }

    @Test
    public void md5IsLowercaseHexPaddedTo32() {
        // The second digest starts with 0, showing that leading zeros are kept to fill 32
        // lowercase hex digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", PlatformSDK.md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", PlatformSDK.md5("a"));
    }
}
