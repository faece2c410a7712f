/* Stand-in for Google Mobile Ads (play-services-ads 19.x API): not served here; loads answer loaded unless a test calls MobileAds.setLoadFailsForTest. */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
