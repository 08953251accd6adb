/*
 * Stand-in for the QuickSDK host framework (not the real SDK): gives each payment an order number
 * of its own and hands it to the channel's pay adapter.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.concurrent.atomic.AtomicLong;

public class Payment {
    private static final Payment instance = new Payment();
    private final AtomicLong orders = new AtomicLong();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String orderNo = "QK" + System.currentTimeMillis() + orders.incrementAndGet();
        Sdk.adapters(activity).adtPay().pay(activity, orderNo, orderInfo.getGoodsName(), orderInfo, roleInfo);
    }
}
