/*
 * Keeps LoginActivity.account matched to the account field. It strips all spaces, tells the
 * activity, and refills the saved password when autoFillPassword is on and the account is under 16
 * characters.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

/**
 * 帐号输入框值改变时的事件回调
 */
final class InputChangeCallback implements InputWatcher.Callback {
    final LoginActivity activity;

    InputChangeCallback(LoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onInputChanged() {

        activity.account = activity.accountInput.getText().toString().trim().replace(" ", "");
        activity.onAccountChanged();

        if (activity.autoFillPassword && activity.account.length() < 16) {// 输入帐号小于16 位时同时获取密码
            activity.fillSavedPassword();// 设置帐号记录的密码
        }
    }
}
