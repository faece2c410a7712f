/* Stand-in for Google Mobile Ads (play-services-ads 19.x API): not served here; loads answer loaded unless a test calls MobileAds.setLoadFailsForTest. */

package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
