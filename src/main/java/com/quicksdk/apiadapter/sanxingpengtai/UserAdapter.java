/*
 * Keeps the current user for the game and bridges the channel's login SDK to QuickSDK's notifiers.
 * login and logout call the login SDK with SdkAdapter's shared callback, which in turn calls
 * loginSuccessed, loginFailed or logoutSuccessed here. A successful login or account switch stores
 * a new UserInfo and passes it to Connect together with the matching game notifier, and logout
 * clears it. The failure and cancel helpers notify the game only when it has registered the
 * relevant notifier.
 */
package com.quicksdk.apiadapter.sanxingpengtai;

import android.app.Activity;
import android.util.Log;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {

    /**
     * Null before the first successful login or switch and after logoutSuccessed; getUserInfo
     * returns it as is, so callers must handle null.
     */
    private UserInfo userInfo = null;
    private String TAG = ActivityAdapter.logTag;

    private static class AdapterHolder {
        static UserAdapter instance = new UserAdapter();
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    @Override
    public void login(Activity activity) {
        Log.d(TAG, "login");
        try {
            // Passes SdkAdapter.loginCallback, which is null if SdkAdapter.init has not assigned
            // it; the result arrives later through that callback, not from this call.
            IpayOpenidApi.getInstance().loginOpenId(activity, false, SdkAdapter.loginCallback);
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }

    //注销账号
    @Override
    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        try {
            IpayOpenidApi.getInstance().exitOpenId(SdkAdapter.loginCallback);
            // Success is reported right after exitOpenId returns, without waiting for any result
            // through the callback.
            logoutSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.d(TAG, "setGameRoleInfo");
        // isCreate is not passed on, so creating and updating a role go through the same call.
        CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
    }

//渠道 登陆回调结果处理

    /**
     * 登录成功
     *
     * @param activity
     * @param uid      渠道登陆成功以后 获取用户id
     * @param username 渠道登陆成功以后 获取用户名称
     * @param token    渠道登陆成功以后 获取Token值
     */
    public void loginSuccessed(Activity activity, String uid, String username, String token) {
        Log.d(TAG, "login successed");
        //通知服务端，调用登陆操作
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(username);  // 用户名
        userInfo.setToken(token);
        // The game's login notifier is not called here; it is handed to Connect along with the new
        // user.
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
    }

    //登录失败
    public void loginFailed(String message) {
        Log.e(TAG, "login failed content：" + message);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // A null message is sent as an empty string, and the second argument is empty.
            QuickSDK.getInstance().getLoginNotifier()
                    .onFailed(message == null ? "" : message, "");
        }
    }

    //取消登录
    public void loginCanceled() {
        Log.d(TAG, "login canceled");

        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    //登录失败
    public void loginFailed(Throwable tr) {
        Log.e(TAG, "login failed");
        SdkAdapter.printThrowableInfo(tr);

        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // The throwable's message goes through unchanged and may be null.
            QuickSDK.getInstance().getLoginNotifier().onFailed(tr.getMessage(), "");
        }
    }

    //注销成功
    public void logoutSuccessed() {
        Log.d(TAG, "logout successed");
        // Cleared before notifying, so a game that calls getUserInfo from its logout callback
        // already sees null.
        this.userInfo = null;
        //通知游戏注销成功
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    //注销失败
    public void logoutFailed(String message) {
        Log.e(TAG, "logout failed content：" + message);
        //通知游戏，注销失败
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier()
                    .onFailed(message == null ? "" : message, "");
        }
    }

    //注销失败
    public void logoutFailed(Throwable tr) {
        Log.e(TAG, "logout failed");
        SdkAdapter.printThrowableInfo(tr);

        //通知游戏，注销失败
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(tr.getMessage(), "");
        }
    }


    /**
     * 切换账号成功
     *
     * @param activity
     * @param uid
     * @param username
     * @param token
     */
    public void switchAccountSuccessed(Activity activity, String uid, String username, String token) {
        Log.d(TAG, "switchAccount successed");

        // 通知服务端，调用登陆操作
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(username);
        userInfo.setToken(token);
        // Same flow as loginSuccessed, but the switch-account notifier is passed to Connect
        // instead of the login notifier.
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
    }

    public void switchAccountFailed(String message) {
        Log.e(TAG, "switchAccount failed content：" + message);

        //通知游戏，切换账号失败
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(message == null ? "" : message, "");
        }
    }

    public void switchAccountCanceled() {
        Log.d(TAG, "switchAccount canceled");

        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }


}
