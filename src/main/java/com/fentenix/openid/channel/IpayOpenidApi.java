package com.fentenix.openid.channel;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * The channel's account entry: opens the sign-in screen and keeps the float button over the
 * game's activity.
 */
public class IpayOpenidApi {
    /**
     * The one shared instance. The account screens reach loginCallback through getInstance, so
     * they report to whatever this instance holds.
     */
    private static final IpayOpenidApi instance = new IpayOpenidApi();
    /** The callback of the sign-in in progress; the account screens report to it. */
    public LoginResultCallback loginCallback;
    private Activity gameActivity;
    private int orientation;
    private Button floatBtn;

    public static IpayOpenidApi getInstance() {
        return instance;
    }

    /** orientation: 0 landscape, 1 portrait. */
    public void initOpenId(Activity activity, int orientation, String appId) {
        // The appId is not kept. The activity is where initFloatBtn builds and attaches the
        // button, so this must run before initFloatBtn.
        this.gameActivity = activity;
        this.orientation = orientation;
    }

    public void loginOpenId(Activity activity, boolean unused, LoginResultCallback callback) {
        // Each call replaces the callback, and the screens read the field only when they finish,
        // so only the latest sign-in is reported.
        loginCallback = callback;
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("orientation", orientation));
    }

    /** Signs out and takes the float button away; the caller reports the logout itself. */
    public void exitOpenId(LoginResultCallback callback) {
        removeFloatBtn();
    }

    /** Puts a float button over the game's activity; a tap signs out and reports code 2. */
    public void initFloatBtn(boolean show, final LoginResultCallback callback) {
        // Removing first keeps at most one float button on the activity when this is called again.
        removeFloatBtn();
        floatBtn = new Button(gameActivity);
        floatBtn.setText(ResourceUtil.getString(gameActivity, "ipay_openid_float"));
        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is gone before the callback runs, so the callback may call
                // initFloatBtn again.
                removeFloatBtn();
                callback.onLoginResult(2, "");
            }
        });
        gameActivity.addContentView(floatBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        isShowFloatBtn(show);
    }

    /**
     * Does nothing before initFloatBtn or after the button is removed.
     */
    public void isShowFloatBtn(boolean show) {
        if (floatBtn != null) {
            floatBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void removeFloatBtn() {
        if (floatBtn != null) {
            ((ViewGroup) floatBtn.getParent()).removeView(floatBtn);
            // Cleared so that a second removal does nothing.
            floatBtn = null;
        }
    }
}
