/*
 * Logs a null role info once and returns. Otherwise it logs each of the eight required fields that
 * is null or empty, without throwing.
 */
package com.quicksdk.apiadapter.sanxingpengtai;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Checks the role info that the game hands in and logs each required field that is missing.
 */
public class CheckGameRoleInfo {

    public static void setGameRoleInfo(GameRoleInfo info) {
        if (info == null) {
            Log.e(ActivityAdapter.logTag, "GameRoleInfo is null");
            return;
        }
        check("serverID", info.getServerID());
        check("serverName", info.getServerName());
        check("gameRoleID", info.getGameRoleID());
        check("gameRoleName", info.getGameRoleName());
        check("gameUserLevel", info.getGameUserLevel());
        check("vipLevel", info.getVipLevel());
        check("partyName", info.getPartyName());
        check("roleCreateTime", info.getRoleCreateTime());
    }

    private static void check(String field, String value) {
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(value)) {
            Log.e(ActivityAdapter.logTag, "GameRoleInfo." + field + " is missing");
        }
    }
}
