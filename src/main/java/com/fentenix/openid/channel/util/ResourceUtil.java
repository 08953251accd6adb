package com.fentenix.openid.channel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Finds the screens' resources by name, so that they need no R class of their own.
 */
public class ResourceUtil {

    public static int getId(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists in the app's package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Drawable getDrawable(Context context, String name) {
        // This theme-taking getDrawable needs API level 21 or later.
        return context.getResources().getDrawable(getId(context, name, "drawable"), context.getTheme());
    }

    public static String getString(Context context, String name) {
        return context.getString(getId(context, name, "string"));
    }
}
