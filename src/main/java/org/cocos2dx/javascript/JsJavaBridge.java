package org.cocos2dx.javascript;

import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Calls the game's script functions from Java, on the GL thread of the game's activity.
 */
public class JsJavaBridge {
    /**
     * Only one game activity is held. A later setActivity replaces it.
     */
    private static Cocos2dxActivity activity;

    static void setActivity(Cocos2dxActivity gameActivity) {
        activity = gameActivity;
    }

    /** Runs func("arg") in the script engine; arg is passed as an escaped string literal. */
    public static void pushPlatformFunc(String func, String arg) {
        // quote escapes the argument into a literal. For example, a"b becomes func("a\"b");
        final String script = func + "(" + JSONObject.quote(arg) + ");";
        // evalString must run on the GL thread. The script is built beforehand so the Runnable
        // only captures it.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void showToast(final String text, final int duration) {
        // Toasts must be shown from the UI thread, while callers may be on the GL thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }
}
