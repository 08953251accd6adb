/* Stand-in for the QuickSDK host framework (not the real SDK): what a channel plug-in must offer. */
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
    IActivityAdapter adtActivity();
    IExtendAdapter adtExtend();
    IPayAdapter adtPay();
    ISdkAdapter adtSdk();
    IUserAdapter adtUser();
}
