/* Stand-in for Google Mobile Ads (play-services-ads 19.x API): not served here; loads answer loaded unless a test calls MobileAds.setLoadFailsForTest. */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /**
         * Keywords are dropped here.
         */
        public Builder addKeyword(String keyword) {
            return this;
        }

        @Deprecated
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
