package com.fentenix.openid.channel.ui;

import android.os.CountDownTimer;

/**
 * Shows the seconds left on the verify-code button until a new code may be asked for.
 */
final class VerifyCodeTimer extends CountDownTimer {
    private final NameAuthActivity activity;

    VerifyCodeTimer(NameAuthActivity activity) {
        // Runs for 60 s with a tick each second. The first tick shows "60s".
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 59 999 ms shows "59s".
        activity.verifyCodeButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.resetVerifyCodeState();
    }

    void stop() {
        cancel();
    }
}
