/* Stand-in for Facebook Audience Network: an ad service not rebuilt here; loads answer loaded unless a test calls AudienceNetworkAds.setLoadFailsForTest. */

package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {

    private static boolean initialized;
    private static boolean loadFails;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    /** Test hook: makes every later load of this network fail (no fill). */
    public static void setLoadFailsForTest(boolean fails) {
        loadFails = fails;
    }

    /** Answers a load on the main thread: loaded, or no fill. */
    static void answerLoad(final Ad ad, final AdListener listener, final Runnable onLoaded) {
        // Answers on the next main-looper pass with no network request, where the SDK fetches from
        // its servers.
        post(new Runnable() {
            @Override
            public void run() {
                if (loadFails) {
                    if (listener != null) listener.onError(ad, new AdError());
                } else {
                    onLoaded.run();
                    if (listener != null) listener.onAdLoaded(ad);
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class InitSettingsBuilder {
        public void initialize() {
            initialized = true;
        }
    }
}
