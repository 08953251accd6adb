/*
 * Passes the framework's pay request to the payment SDK and reports the outcome through QuickSDK's
 * pay notifier. pay stores the order, fills a FenteNixOrderUtils with app id, goods id, order id,
 * user UID, price, description and callback URL, signs it with the configured private key and
 * starts payment. A returned success is checked against the public key before it is reported.
 * cpTransNO and orderInfo hold one payment at a time and are read by getOrderId, getGoodsDes and
 * the notifier methods, so pay must set them first.
 */
package com.quicksdk.apiadapter.sanxingpengtai;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sdk.main.FenteNixOrderUtils;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

/** 定义了渠道SDK实现支付的方法 */
public class PayAdapter implements IPayAdapter {
	/**
	 * Copied when the singleton is built, so it holds ActivityAdapter.logTag as it was at that
	 * moment.
	 */
	private String logTag = ActivityAdapter.logTag;
	//订单号
	private String cpTransNO;
	/**
	 * Order of the payment in progress; it is null until pay first receives one and is replaced by
	 * each later call.
	 */
	private OrderInfo orderInfo;

	private static class AdapterHolder {
		static PayAdapter instance = new PayAdapter();
	}
	//获取交易数据
	private String buildTransData(Activity activity) {
		// Builds the same fields and signature as pay. A goods id that is not numeric makes
		// Integer.valueOf throw NumberFormatException.
		FenteNixOrderUtils txnData = new FenteNixOrderUtils();
		txnData.setAppid(AppConfig.getInstance().getConfigValue("channel_app_id"));
		txnData.setWaresid(Integer.valueOf(orderInfo.getGoodsID()));
		txnData.setCporderid(getOrderId());
		txnData.setAppuserid(UserAdapter.getInstance().getUserInfo(activity).getUID());
		txnData.setPrice(orderInfo.getAmount());
		txnData.setWaresname(getGoodsDes());
		txnData.setCpprivateinfo(getOrderId());
		txnData.setNotifyurl(getCallbackURL());
		Log.e("Appid",AppConfig.getInstance().getConfigValue("channel_app_id") + "");
		Log.e("Waresid",Integer.valueOf(orderInfo.getGoodsID()) + "");
		Log.e("Cporderid",getOrderId() + "");
		Log.e("Appuserid",UserAdapter.getInstance().getUserInfo(activity).getUID() + "");
		Log.e("Price",orderInfo.getAmount() + "");
		Log.e("Waresname",getGoodsDes() + "");
		Log.e("Cpprivateinfo",getOrderId() + "");
		Log.e("Notifyurl",getCallbackURL() + "");
		return txnData.getTransdata(AppConfig.getInstance().getConfigValue("channel_private_key"));
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.instance;
	}

	public void charge(Activity activity, OrderInfo orderInfo,
			GameRoleInfo roleInfo) {

	}

	/**
	 * 获取回调URL，调用QuickSDK后台支付回调URL
	 * 
	 * @return 回调URL
	 */
	public String getCallbackURL() {
		// The fixed callback base is followed by channel type and product code, separated by '/'.
		// For example, type 12 and code abc end in "/12/abc".
		StringBuilder orderParam = new StringBuilder();
		orderParam.append("http://callback.sdk.quicksdk.net/callback/")
				.append(AppConfig.getInstance().getChannelType()).append("/")
				.append(AppConfig.getInstance().getProductCode());
		return orderParam.toString();
	}

	/**
	 * 获取商品描述
	 */
	public String getGoodsDes() {
		String des = "";
		// Count is prefixed only when it is not 1: 10 of "Gold" gives "10Gold", and 1 gives
		// "Gold".
		if (orderInfo.getCount() != 1) {
			des += orderInfo.getCount();
		}
		des += orderInfo.getGoodsName();
		return des;
	}

	/**
	 * 获取订单号
	 */
	public String getOrderId() {
		String orderParam = "";
		// Prefers the itemName that pay stored, and falls back to the order's CP order id when
		// that is null or empty.
		if (!TextUtils.isEmpty(cpTransNO)) {
			orderParam = cpTransNO;
		} else {
			orderParam = orderInfo.getCpOrderID();
		}
		return orderParam;
	}

	public void pay(Activity activity, String itemName, String itemDes,
			OrderInfo orderInfo2, GameRoleInfo info) {
		Log.d(logTag, "pay");
		// Returns before any field is written, so payFailed(String) sees the previously stored
		// order, or null if there is none.
		if (orderInfo2 == null) {
			Log.e(logTag, "pay orderInfo is null error, return");
			payFailed("\u6ca1\u6709\u8ba2\u5355\u4fe1\u606f"); // 在这里添加失败回调，尽量早返回
			return;
		}
		cpTransNO = itemName;
		this.orderInfo = orderInfo2;
		try {
			CheckGameRoleInfo.setGameRoleInfo(info);
			FenteNixOrderUtils txnData = new FenteNixOrderUtils();
			txnData.setAppid(AppConfig.getInstance().getConfigValue("channel_app_id"));
			// A non-numeric goods id throws here, and the catch below turns that into a payFailed
			// report.
			txnData.setWaresid(Integer.valueOf(orderInfo.getGoodsID()));
			txnData.setCporderid(getOrderId());
			txnData.setAppuserid(UserAdapter.getInstance().getUserInfo(activity).getUID());
			txnData.setPrice(orderInfo.getAmount());
			txnData.setWaresname(getGoodsDes());
			txnData.setCpprivateinfo(getOrderId());
			txnData.setNotifyurl(getCallbackURL());
			Log.e("Appid",AppConfig.getInstance().getConfigValue("channel_app_id") + "");
			Log.e("Waresid",Integer.valueOf(orderInfo.getGoodsID()) + "");
			Log.e("Cporderid",getOrderId() + "");
			Log.e("Appuserid",UserAdapter.getInstance().getUserInfo(activity).getUID() + "");
			Log.e("Price",orderInfo.getAmount() + "");
			Log.e("Waresname",getGoodsDes() + "");
			Log.e("Cpprivateinfo",getOrderId() + "");
			Log.e("Notifyurl",getCallbackURL() + "");
			// The payload is signed with channel_private_key from config, and the outcome arrives
			// through onPayResult.
			FenteNix.startPay(activity, txnData.getTransdata(AppConfig.getInstance().getConfigValue("channel_private_key")), new IPayResultCallback() {
						//支付结果回调，成功需要进行验签
						public void onPayResult(int resultCode,String dataOrg,String signature) {
							// Code 0 means success pending a signature check, 3 means failure and
							// 2 means cancel. Any other code reports nothing to the game.
							switch (resultCode) {
							case 0:
								// Success is reported only when dataOrg verifies against
								// channel_public_key; otherwise it is reported as a failure
								// carrying the signature and code.
								if(FenteNixOrderUtils.checkPayResult(dataOrg,AppConfig.getInstance().getConfigValue("channel_public_key"))){
									paySuccessed();
								} else {
									payFailed("failed:  " + signature + "  " + resultCode);
								}
								break;
							case 3:
								payFailed("failed:  " + signature + "  " + resultCode);
								break;
							case 2:
								payCanceled();
								break;
							}
						}
					});
		} catch (Exception e) {
			// Any exception while building or starting the payment goes first to the error
			// collector and then to the notifier as a failure.
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}
	}

	/**
	 * 支付取消
	 */
	public void payCanceled() {
		Log.d(logTag, "pay canceled");
		// Each notifier method skips the call when the game has registered no pay notifier.
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
		}
	}

	/**
	 * 支付失败
	 * 
	 * @param reason
	 *            错误信息
	 */
	public void payFailed(String reason) {
		Log.e(logTag, "pay failed: " + reason);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// A null order gives a null order id, and a null reason becomes an empty string.
			QuickSDK
					.getInstance()
					.getPayNotifier()
					.onFailed(orderInfo == null ? null : orderInfo.getCpOrderID(),
							reason == null ? "" : reason, "");
		}
	}

	/**
	 * 支付失败
	 * 
	 * @param throwable 异常
	 */
	public void payFailed(Throwable throwable) {
		Log.e(logTag, "pay failed");
		SdkAdapter.printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// The exception message can be null and is passed on unchanged.
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), throwable.getMessage(), "");
		}
	}

	/**
	 * 支付成功
	 */
	public void paySuccessed() {
		Log.d(logTag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// The first argument is cpTransNO from pay, which may be null or empty even when the
			// order's CP order id is set.
			QuickSDK
					.getInstance()
					.getPayNotifier()
					.onSuccess(cpTransNO, orderInfo.getCpOrderID(),
							orderInfo.getExtrasParams());
		}
	}

	public String getPayParams() {
		return null;
	}

}
