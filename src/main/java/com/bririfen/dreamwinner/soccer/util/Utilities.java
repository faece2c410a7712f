/*
 * Helpers for converting dp to pixels, formatting and mapping media playback times, and clearing
 * WebView cookies. dpToPx and clearCookies are static, while the three time methods need an
 * instance.
 */
package com.bririfen.dreamwinner.soccer.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class Utilities {

    public static int dpToPx(final Context context, float dp) {
        // The cast truncates toward zero, so 10 dp at density 1.5 gives 15 and 1 dp at density
        // 1.33 gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public String convertMilliSecondsToTimer(long milliseconds) {
        String finalTimer = "";
        String secondsString;

        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast applies to the remainder before integer division by one minute; 3,725,000 ms
        // gives hours 1, remainder 125,000, minutes 2 and seconds 5, formatted "1:2:05", and
        // minutes are never padded.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimer = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimer = finalTimer + minutes + ":" + secondsString;

        return finalTimer;
    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double progress = 0.0;
        // Both values are cut to whole seconds first, so 30,500 of 120,900 ms gives 30/120, which
        // is 25. A total under 1000 ms makes the divisor zero: a zero current then gives NaN,
        // returned as 0, and a nonzero one gives infinity, returned as Integer.MAX_VALUE.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        progress = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return progress.intValue();
    }

    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration;
        // Inverts getProgressPercentage at whole-second precision: 25 with 120,900 ms gives 120 s,
        // then 30 s, returned as 30,000 ms.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    @SuppressWarnings("deprecation")
    public  static  void clearCookies(Context context)
    {
        // LOLLIPOP_MR1 is API 22; from there CookieManager clears with no callback and flushes
        // directly, while older versions sync through CookieSyncManager around the removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d("YVW", "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else
        {
            Log.d("YVW", "Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager=CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

}
