/* Stand-in for the StartApp SDK: an ad service not rebuilt here; loads answer loaded unless a test calls StartAppSDK.setLoadFailsForTest. */

package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
