/* Stand-in for the QuickSDK host framework (not the real SDK): a channel's extra functions. */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface IExtendAdapter {
    String callFunction(Activity activity, int functionId);
    boolean isFunctionSupported(int functionId);
}
