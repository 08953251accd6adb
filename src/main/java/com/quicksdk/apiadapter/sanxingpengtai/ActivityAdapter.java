/*
 * Receives the game's lifecycle events for this channel and logs each one under a tag that is
 * built at application init. onApplicationInit stores the Context that getResId resolves names
 * against, and onDestroy clears it, so getResId only works between those two calls. onResume shows
 * the payment SDK's floating button and onStop hides it.
 */
package com.quicksdk.apiadapter.sanxingpengtai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * 它不是一个真实的Activity，而是通过这个类来监听整个游戏的生命周期。 SDK在上面定义了生命周期的方法，包括游戏暂停，恢复，销毁等等，SDK的context是通过这边来传下去的，
 */
public class ActivityAdapter implements IActivityAdapter {
	// 生命周期log前缀
	public static String logTag = "";
	/**
	 * Shared across the adapter; it is null before onApplicationInit and after onDestroy.
	 */
	private static Context appContext;

	private static class AdapterHolder {
		/**
		 * JVM class initialisation creates this single instance lazily and thread-safely on the
		 * first getInstance call.
		 */
		static ActivityAdapter instance = new ActivityAdapter();
	}
	
	public static ActivityAdapter getInstance() {
		return AdapterHolder.instance;
	}
	
	/*
	 * 使用getResources().getIdentifier
	 * 按名称和类型获得资源id
	 * */
	public static int getResId(String name, String type) {
		// getIdentifier returns 0 when the package has no resource with that name and type.
		return appContext.getResources().getIdentifier(name, type,appContext.getPackageName());
	}

	public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data) {
		Log.i(logTag, "onActivityResult");
	}

	public void onApplicationInit(Context context) {
		appContext = context;
		// Classes that copy logTag before this line runs keep the empty string.
		logTag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(logTag, "onApplicationInit");
	}

	public void onCreate(Activity activity) {
		Log.i(logTag, "onCreate");
	}

	public void onDestroy(Activity activity) {
		Log.i(logTag, "onDestroy");
		appContext = null;
	}

	public void onNewIntent(Intent intent) {
		Log.i(logTag, "onNewIntent");
	}

	public void onPause(Activity activity) {
		Log.i(logTag, "onPause");
	}

	public void onRestart(Activity activity) {
		Log.i(logTag, "onRestart");
	}

	public void onResume(Activity activity) {
		Log.i(logTag, "onResume");
		IpayOpenidApi.getInstance().isShowFloatBtn(true);
	}

	public void onStart(Activity activity) {
		Log.i(logTag, "onStart");
	}

	public void onStop(Activity activity) {
		Log.i(logTag, "onStop");
		IpayOpenidApi.getInstance().isShowFloatBtn(false);
	}

}
