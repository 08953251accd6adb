/*
 * Stand-in for the channel's billing SDK (not the real SDK). Nobody pays here: every payment
 * answers unpaid (code 3). Only a test's own call to setPaysForTest(true) makes it pay, and then
 * it answers 0 with the signed transaction it was given.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.util.Log;

import com.fentenix.interfaces.callback.IPayResultCallback;

public class FenteNix {
    private static boolean paysForTest = false;

    public static void init(Activity activity, int orientation, String appId) {
        Log.d("FenteNix", "init " + appId);
    }

    public static void startPay(Activity activity, String transdata, IPayResultCallback callback) {
        if (paysForTest) {
            callback.onPayResult(0, transdata, "");
        } else {
            callback.onPayResult(3, transdata, "unpaid");
        }
    }

    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }
}
