/*
 * Stand-in for the QuickSDK host framework (not the real SDK): forwards the game's account calls
 * to the channel's user adapter.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Sdk.adapters(activity).adtUser().login(activity);
    }

    public void logout(Activity activity) {
        Sdk.adapters(activity).adtUser().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Sdk.adapters(activity).adtUser().setGameRoleInfo(activity, roleInfo, isCreate);
    }
}
