/*
 * Records the app's version name and code in static fields, hands itself to JsJavaBridge, and
 * forwards resume, pause, stop and destroy to PlatformSDK after the framework's own handling.
 */
package org.cocos2dx.javascript;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: keeps the app version for PlatformSDK, hands itself to JsJavaBridge and
 * forwards its lifecycle to PlatformSDK.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Static, so each onCreate overwrites them; they keep their defaults or earlier values if the
     * lookup fails.
     */
    public static String versionName = "";
    public static int versionCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // JsJavaBridge's pushPlatformFunc and showToast need this activity set before they are
        // called.
        JsJavaBridge.setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformSDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformSDK.onDestroy(this);
    }
}
