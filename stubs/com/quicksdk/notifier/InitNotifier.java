/* Stand-in for the QuickSDK host framework (not the real SDK): the result of SDK init. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
