/* Stand-in for the QuickSDK host framework (not the real SDK): the result of logout. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
