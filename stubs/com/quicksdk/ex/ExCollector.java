/* Stand-in for the QuickSDK host framework (not the real SDK): error reports, logged here. */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable error, ExNode node) {
        Log.e("ExCollector", node + ": " + error);
    }
}
