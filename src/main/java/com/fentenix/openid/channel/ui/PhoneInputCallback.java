/*
 * Handles edits to the phone field of NameAuthActivity, but only when the bound AuthItem's type is
 * "Phone". It stores the number without spaces, and if a code was already sent it drops that code,
 * stops the countdown and clears the field. It enables the code button only for a plausible
 * number.
 */
package com.fentenix.openid.channel.ui;

import android.widget.Toast;

import com.fentenix.openid.channel.entity.AuthItem;
import com.fentenix.openid.channel.util.InputWatcher;
import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * 手机号输入框值改变时的事件回调
 */
final class PhoneInputCallback implements InputWatcher.Callback {
    final NameAuthActivity activity;
    final AuthItem account;

    PhoneInputCallback(NameAuthActivity activity, AuthItem account) {

        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onInputChanged() {

        if (account.getType().equals("Phone")) {
            activity.phoneNumber = activity.phoneInput.getText().toString().trim().replaceAll(" ", "");
            // The button shows something other than the default prompt while a code is pending, so
            // both checks together mean a code went to the number being edited.
            if (!activity.verifyCodeButton.getText().equals(ResourceUtil.getString(activity, "ipay_openid_get_verifycode")) && activity.verifyCodeSent) {
                Toast.makeText(activity, ResourceUtil.getString(activity, "ipay_openid_bind_phone_changed"), Toast.LENGTH_SHORT).show();
                activity.resetVerifyCodeState();
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.stop();
                }
                activity.phoneInput.setText("");
            }

            // Only length and first character are checked. "138 0000 0000" becomes "13800000000",
            // which has 11 characters and starts with '1', so the button is enabled; "01234567890"
            // leaves it disabled.
            if (activity.phoneNumber.length() == 11 && activity.phoneNumber.charAt(0) != '0') {
                activity.verifyCodeButton.setEnabled(true);
            } else {
                activity.verifyCodeButton.setEnabled(false);
            }

        }
    }
}
