package com.fentenix.openid.channel;

/**
 * The result of a sign-in: 0 signed in (resultMsg is a JSON object with userID, loginName and
 * loginToken), 1 failed or given up, 2 signed out.
 */
public interface LoginResultCallback {
    /**
     * Called from the screens' click and back handlers and from the float button, so on the main
     * thread.
     */
    void onLoginResult(int resultCode, String resultMsg);
}
