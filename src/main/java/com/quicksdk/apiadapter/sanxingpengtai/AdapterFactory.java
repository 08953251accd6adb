/*
 * Gives the framework this channel's five adapters: lifecycle, extension, payment, SDK and user.
 * Each method delegates to that class's getInstance; for the lifecycle, extension and payment
 * adapters this returns one shared instance.
 */
package com.quicksdk.apiadapter.sanxingpengtai;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;

/**
 * 类工厂 获得Activity,Exend,Pay,Sdk,User类的引用
 */
public class AdapterFactory implements IAdapterFactory {
	// 返回对应的java实例
	public IActivityAdapter adtActivity() {
		return ActivityAdapter.getInstance();
	}

	public IExtendAdapter adtExtend() {
		return ExtendAdapter.getInstance();
	}

	public IPayAdapter adtPay() {
		return PayAdapter.getInstance();
	}

	public ISdkAdapter adtSdk() {
		return SdkAdapter.getInstance();
	}

	public IUserAdapter adtUser() {
		return UserAdapter.getInstance();
	}

}
