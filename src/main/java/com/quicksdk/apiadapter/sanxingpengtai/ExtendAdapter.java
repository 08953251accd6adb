/*
 * Declares that this channel offers no extension functions. isFunctionSupported returns false for
 * every id, and callFunction only logs the id and returns an empty string.
 */
package com.quicksdk.apiadapter.sanxingpengtai;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

/**
 * 有些SDK的一些实现需要扩展的API，并且不是一定要有的功能，比如游戏圈需要邀请功能，而不是每个SDK都会有邀请功能(甚至连对应机制都没有)，
 * 这种情况下我们会把它定义为扩展功能 实现接口IExtendAdapter中的方法即可
 */

public class ExtendAdapter implements IExtendAdapter {
	/**
	 * Copied once when the singleton is built, so it keeps whatever ActivityAdapter.logTag held at
	 * that moment.
	 */
	private String logTag = ActivityAdapter.logTag;

	private static class AdapterHolder {
		static ExtendAdapter instance = new ExtendAdapter();
	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.instance;
	}

	public String callFunction(Activity activity, int functionId) {
		Log.d(logTag, "callFunction:" + functionId);
		return "";
	}

	public boolean isFunctionSupported(int functionId) {
		switch (functionId) {
		default:
			return false;
		}
	}

}
