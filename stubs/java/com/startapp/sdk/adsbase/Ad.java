/* Stand-in for the StartApp SDK: an ad service not rebuilt here; loads answer loaded unless a test calls StartAppSDK.setLoadFailsForTest. */

package com.startapp.sdk.adsbase;

public class Ad {
}
