package com.bririfen.dreamwinner.soccer.ads;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the Audience Network SDK the first time it is needed.
 */
public class AudienceNetworkInitializeHelper {

    public static void initialize(Context context) {
        // The guard keeps repeated calls from initializing the SDK a second time.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.buildInitSettings(context).initialize();
        }
    }
}
