/*
 * Stand-in for the Cocos2d-x engine's script bridge (not the engine): there is no script engine,
 * so each script handed in is logged under the tag "Cocos2dxJavascriptJavaBridge".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String script) {
        // This stub only logs the script, unlike Cocos2d-x, which runs it in its script engine.
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        return 0;
    }
}
