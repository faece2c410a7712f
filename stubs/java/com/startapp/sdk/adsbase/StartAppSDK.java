/* Stand-in for the StartApp SDK: an ad service not rebuilt here; loads answer loaded unless a test calls StartAppSDK.setLoadFailsForTest. */

package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    static boolean loadFails;

    /**
     * Does nothing here.
     */
    public static void init(Context context, String applicationId, boolean returnAds) {
    }

    /** Test hook: makes every later load of this network fail. */
    public static void setLoadFailsForTest(boolean fails) {
        loadFails = fails;
    }
}
