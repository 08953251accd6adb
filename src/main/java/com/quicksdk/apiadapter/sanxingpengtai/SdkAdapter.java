/*
 * Connects a game to the channel's payment and login SDKs through the QuickSDK adapter interface.
 * init reads the app id and screen orientation from AppConfig and initializes both SDKs. It then
 * builds the shared static loginCallback, which UserAdapter's login and logout hand to the login
 * SDK, so init must run before those calls. The callback turns the channel's result codes into
 * UserAdapter login, failure or logout events. The init and exit helpers forward outcomes to the
 * game's notifiers only when the game has registered one.
 */
package com.quicksdk.apiadapter.sanxingpengtai;

import android.app.Activity;
import android.util.Log;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.LoginResultCallback;
import com.fentenix.sdk.main.FenteNix;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

    /**
     * Only read by isShowExitDialog and nothing in this class sets it, so it stays false and the
     * game is told that no exit dialog is shown.
     */
    private boolean exitDialogShown = false;
    private static String tag = ActivityAdapter.logTag;
    int orientation = 0;
    int openIdOrientation = 0;

    /**
     * Holder idiom: the JVM creates the single instance on the first getInstance call, and class
     * initialization makes that creation happen once across threads.
     */
    private static class AdapterHolder {
        static SdkAdapter instance = new SdkAdapter();
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /**
     * Renders the full stack trace into a string and logs it as one error entry between begin and
     * end markers, so the trace stays together in logcat.
     */
    public static void printThrowableInfo(Throwable tr) {
        Log.e(tag, "====printThrowableInfo begin====");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        tr.printStackTrace(printWriter);
        String message = stringWriter.toString();
        Log.e(tag, message);
        Log.e(tag, "====printThrowableInfo end====");
    }


    @Override
    public boolean isShowExitDialog() {
        return this.exitDialogShown;
    }


    //初始化成功
    public void initSuccessed() {
        //通知游戏，SDK 初始化成功
        Log.d(tag, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    //初始化失败
    public void initFailed(String message) {
        Log.e(tag, "init failed:" + message);
        //通知游戏，SDK 初始化失败信息
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // A null message becomes an empty string, and the second argument is empty here.
            QuickSDK.getInstance().getInitNotifier()
                    .onFailed(message == null ? "" : message, "");
        }
    }

    //初始化失败
    public void initFailed(Throwable tr) {
        Log.e(tag, "init failed");
        printThrowableInfo(tr);
        //通知游戏，SDK 初始化失败信息
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // Unlike the String overload, the throwable's message is passed as is, so it can be
            // null.
            QuickSDK.getInstance().getInitNotifier().onFailed(tr.getMessage(), "");
        }
    }

    //退出游戏成功
    public void exitSuccessed() {
        Log.d(tag, "exit successed");
        //通知游戏，SDK 退出游戏成功
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    //退出游戏失败
    public void exitFailed(String message) {
        Log.e(tag, "exit failed :" + message);
        //通知游戏，SDK 退出游戏失败的信息
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier()
                    .onFailed(message == null ? "" : message, "");
        }
    }

    //退出游戏失败
    public void exitFailed(Throwable tr) {
        Log.e(tag, "exit failed");
        printThrowableInfo(tr);
        //通知游戏，SDK 退出游戏失败的信息
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(tr.getMessage(), "");
        }
    }

    @Override
    public void init(final Activity activity) {
        Log.d(tag, "init");
        try {
            String appId = AppConfig.getInstance().getConfigValue("channel_app_id");
            String appOrientation = AppConfig.getInstance().getConfigValue("screenOrientation");
            // 横屏传 0，其余传 1
            if ("landscape".equals(appOrientation)) {
                orientation = 0;
                openIdOrientation = 0;
            } else {
                orientation = 1;
                openIdOrientation = 1;
            }

            // 支付初始化
            FenteNix.init(activity, orientation, appId);
            // openid初始化
            IpayOpenidApi openIdApi = IpayOpenidApi.getInstance();
            openIdApi.initOpenId(activity, openIdOrientation, appId);

            // Stored in a static field so UserAdapter can reach it; it captures this init's
            // activity, which later login successes are reported with.
            loginCallback = new LoginResultCallback() {

                @Override
                public void onLoginResult(int resultCode, String resultMsg) {
                    switch (resultCode) {
                        case 0: // 登陆
                            try {
                                // The float button is set up before the result JSON is parsed, so
                                // it happens even when parsing then fails.
                                IpayOpenidApi.getInstance().initFloatBtn(false, loginCallback);
                                JSONObject object = new JSONObject(resultMsg);
                                // getString throws when a key is missing, such as a result without
                                // "loginToken", or when the text is not valid JSON, which lands in
                                // the catch and reports a failure with an empty message.
                                String uid = object.getString("userID");
                                String username = object.getString("loginName");
                                String token = object.getString("loginToken");
                                UserAdapter.getInstance()
                                        .loginSuccessed(activity, uid, username, token);
                            } catch (Exception e) {
                                UserAdapter.getInstance()
                                        .loginFailed("");
                            }
                            break;
                        case 1: // 登陆失败
                            UserAdapter.getInstance()
                                    .loginFailed("登录失败code: " + resultCode);
                            break;
                        case 2: // 退出登录
                            UserAdapter.getInstance()
                                    .logoutSuccessed();
                            break;
                    }
                }
            };
            //通知初始化SDK成功
            initSuccessed();
        } catch (Exception e) {
            // Any exception from reading config or from either SDK's init is reported to the
            // collector and then to the game, and loginCallback is not assigned if the failure
            // comes before it is built.
            ExCollector.reportError(e, ExNode.INIT);
            //通知游戏，初始化失败
            initFailed(e);
        }
    }

    @Override
    public void exit(Activity activity) {
        Log.d(tag, "exit");
        try {
            //没有退出界面，直接调用exitSuccessed
            exitSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            //通知游戏，退出SDK失败
            exitFailed(e);
        }
    }

    @Override
    public String getChannelSdkVersion() {
        return "4.0.1_1.0";
    }

    @Override
    public String getSdkSubVersion() {
        String pluginVersion = "11";
        return pluginVersion;
    }

    /**
     * Assigned by init and passed to the login SDK by UserAdapter's login and logout; it is null
     * until init gets past both SDK inits.
     */
    public static LoginResultCallback loginCallback = null;

    @Override
    public void checkUpdate(Activity activity) {

    }
}
