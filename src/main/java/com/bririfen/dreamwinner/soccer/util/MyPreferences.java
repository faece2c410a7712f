/*
 * Stores and reads one boolean flag in a private shared-preferences file named after the app_name
 * string.
 */
package com.bririfen.dreamwinner.soccer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririfen.dreamwinner.soccer.R;

public class MyPreferences {
    private static String MY_PREF_KEY_STARTAPP_STARTED = "startapp_key";

    public static void startAppStarted(Context context, boolean isStarted) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean(MY_PREF_KEY_STARTAPP_STARTED, isStarted);
        // commit writes synchronously, so the flag is saved before the method returns.
        editor.commit();
    }

    public static boolean isStartAppStarted(Context context) {
        // Returns false until startAppStarted has stored a value.
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean(MY_PREF_KEY_STARTAPP_STARTED, false);
    }
}
