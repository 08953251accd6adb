/*
 * Keeps an installation id and other strings in one private preferences file. It also reads the
 * IMEI and puts the game's window into immersive full screen.
 */
package org.cocos2dx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.UUID;

/**
 * Device ids, saved strings and the full-screen mode for the game.
 */
public class YileUtil {
    private static final String PREFS = "yile";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** An id made once for this installation and kept. */
    public static String getUUID(Context context) {
        String uuid = getStringForKey(context, "uuid", "");
        // An empty default means no id was stored yet, so one is made and saved; later calls
        // return the same id.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            setStringForKey(context, "uuid", uuid);
        }
        return uuid;
    }

    /** The device's IMEI, or an empty string where the device gives none. */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getStringForKey(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setStringForKey(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void hideSystemUi(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment, and they hide again by
        // themselves; the LAYOUT flags lay the content out as if the bars were gone.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
