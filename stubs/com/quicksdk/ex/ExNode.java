/* Stand-in for the QuickSDK host framework (not the real SDK): where an error was caught. */
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
