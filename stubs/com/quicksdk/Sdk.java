/*
 * Stand-in for the QuickSDK host framework (not the real SDK): loads the channel adapter named by
 * quicksdk_channel_name in the settings, calls its onApplicationInit once for each application,
 * and forwards the game's lifecycle, init and exit calls to it.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Context;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.utility.AppConfig;

public class Sdk {
    private static final Sdk instance = new Sdk();
    IAdapterFactory factory;
    private Context application;

    public static Sdk getInstance() {
        return instance;
    }

    static IAdapterFactory adapters(Context context) {
        Context app = context.getApplicationContext();
        if (instance.application != app) {
            try {
                AppConfig.getInstance().load(app);
                String channel = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
                instance.factory = (IAdapterFactory) Class.forName("com.quicksdk.apiadapter." + channel + ".AdapterFactory")
                        .getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no channel adapter", e);
            }
            instance.application = app;
            instance.factory.adtActivity().onApplicationInit(app);
        }
        return instance.factory;
    }

    public void onCreate(Activity activity) {
        adapters(activity).adtActivity().onCreate(activity);
    }

    public void init(Activity activity, String productCode, String productKey) {
        AppConfig.getInstance().setProductCode(productCode);
        adapters(activity).adtSdk().init(activity);
    }

    public void onResume(Activity activity) {
        adapters(activity).adtActivity().onResume(activity);
    }

    public void onPause(Activity activity) {
        adapters(activity).adtActivity().onPause(activity);
    }

    public void onStop(Activity activity) {
        adapters(activity).adtActivity().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        adapters(activity).adtActivity().onDestroy(activity);
    }

    public void exit(Activity activity) {
        adapters(activity).adtSdk().exit(activity);
    }
}
