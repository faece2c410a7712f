/* Stand-in for Google Mobile Ads (play-services-ads 19.x API): not served here; loads answer loaded unless a test calls MobileAds.setLoadFailsForTest. */

package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static boolean loadFails;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    /** Test hook: makes every later load of this network fail (no fill). */
    public static void setLoadFailsForTest(boolean fails) {
        loadFails = fails;
    }

    /** Answers a load on the main thread, as the SDK does: loaded, or no fill. */
    static void answerLoad(final AdListener listener, final Runnable onLoaded) {
        post(new Runnable() {
            @Override
            public void run() {
                // Read at answer time, so the hook also hits loads already posted.
                if (loadFails) {
                    LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL);
                    listener.onAdFailedToLoad(error.getCode());
                    listener.onAdFailedToLoad(error);
                } else {
                    onLoaded.run();
                    listener.onAdLoaded();
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
