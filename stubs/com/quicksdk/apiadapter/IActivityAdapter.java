/* Stand-in for the QuickSDK host framework (not the real SDK): the lifecycle calls it forwards. */
package com.quicksdk.apiadapter;

import android.app.Activity;
import android.content.Context;

public interface IActivityAdapter {
    void onApplicationInit(Context context);
    void onCreate(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
}
