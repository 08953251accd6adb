/* Stand-in for the QuickSDK host framework (not the real SDK): a channel's init and exit. */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    boolean isShowExitDialog();
    void init(Activity activity);
    void exit(Activity activity);
    String getChannelSdkVersion();
    String getSdkSubVersion();
    void checkUpdate(Activity activity);
}
