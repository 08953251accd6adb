/* Stand-in for the QuickSDK host framework (not the real SDK): the result of exit. */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
