/* Stand-in for the QuickSDK host framework (not the real SDK): the result of a switch of account, told as a login. */
package com.quicksdk.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}
