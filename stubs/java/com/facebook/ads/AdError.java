/* Stand-in for Facebook Audience Network: an ad service not rebuilt here; loads answer loaded unless a test calls AudienceNetworkAds.setLoadFailsForTest. */
package com.facebook.ads;

/**
 * No code or message, unlike the SDK's AdError.
 */
public class AdError {
}
