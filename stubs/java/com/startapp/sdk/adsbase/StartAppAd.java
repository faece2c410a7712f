/* Stand-in for the StartApp SDK: an ad service not rebuilt here; loads answer loaded unless a test calls StartAppSDK.setLoadFailsForTest. */

package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/** A full-screen ad: shown, it is hidden again at once. */
public class StartAppAd extends Ad {

    private boolean loaded;

    public StartAppAd(Context context) {
    }

    /** Interstitials show only when the app asks. */
    public static void disableAutoInterstitial() {
    }

    /** There is no splash ad. */
    public static void disableSplash() {
    }

    public void loadAd(final AdEventListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (StartAppSDK.loadFails) {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                } else {
                    loaded = true;
                    listener.onReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public boolean showAd(final AdDisplayListener listener) {
        if (!loaded) {
            listener.adNotDisplayed(this);
            return false;
        }
        loaded = false;
        listener.adDisplayed(this);
        post(new Runnable() {
            @Override
            public void run() {
                listener.adHidden(StartAppAd.this);
            }
        });
        return true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
