/* Stand-in for Facebook Audience Network: an ad service not rebuilt here; loads answer loaded unless a test calls AudienceNetworkAds.setLoadFailsForTest. */

package com.facebook.ads;

import android.content.Context;

/** A full-screen ad: shown, it is dismissed again at once. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.answerLoad(this, adListener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        adListener.onInterstitialDisplayed(this);
        // Dismisses itself on the next main-looper pass; the SDK waits for the user.
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
