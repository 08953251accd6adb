/* Stand-in for the QuickSDK host framework (not the real SDK): a channel's payment. */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void pay(Activity activity, String orderNo, String goodsDes, OrderInfo orderInfo, GameRoleInfo roleInfo);
}
