/*
 * Robolectric tests of the ad flow from launch to an item tap. Each test chooses which ad SDKs
 * fail to load, which the @After in AppTestBase resets, starts the app against the served files or
 * an edited copy, then checks the network stored in the session, the banner's view class and that
 * a tapped item still opens. The last two tests drive the interstitial rationing through its
 * preferences and call JsonUtils directly against the served files.
 */
package com.bririfen.dreamwinner.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.bririfen.dreamwinner.soccer.activity.MainActivity;
import com.bririfen.dreamwinner.soccer.activity.SubListContentActivity;
import com.bririfen.dreamwinner.soccer.ads.AdsAssistants;
import com.bririfen.dreamwinner.soccer.device.Phone;
import com.bririfen.dreamwinner.soccer.util.JsonUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Ads: banner, network choice and fallback, interstitial before an item opens. */
public class AdsTest extends AppTestBase {

    /**
     * The ad preferences file is the package name plus a fixed suffix; its counterads and
     * lastdatetime entries are what the rationing tests read and overwrite.
     */
    private SharedPreferences adPrefs() {
        return phone.app.getSharedPreferences(phone.app.getPackageName() + "-adspref", 0);
    }

    @Test
    public void theChosenNetworkFillsTheBanner() throws Exception {
        MainActivity main = startApp();
        ViewGroup banner = main.findViewById(R.id.linear_ads);
        // With no load failures set, the banner's first child is a Google AdView, and find("Ad")
        // checks that its view is on screen.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotNull(phone.find("Ad"));
    }

    @Test
    public void whenAdmobFailsFanIsChosenAndItsConsentAskedOnce() throws Exception {
        // Google ads failing moves the choice to the next priority, Audience Network, so its
        // consent dialog appears.
        MobileAds.setLoadFailsForTest(true);
        phone(Phone.webRoot()).start(null);
        waitFor("Yes, show relevant ads");
        phone.tap("Yes, show relevant ads");
        assertTrue(phone.waitUntil(() -> phone.top() instanceof MainActivity, 20));
        assertEquals("ADS_FAN", session().getCurrentActivatedAds());
        assertTrue(((ViewGroup) phone.top().findViewById(R.id.linear_ads)).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue("the FAN banner shows its loaded view", phone.waitUntil(() -> phone.find("Ad") != null, 5));
        // A new AdsAssistants still reports the consent as shown, so the answer was stored rather
        // than kept in one instance.
        assertTrue(new AdsAssistants(phone.top()).isFANConsentShown());
    }

    @Test
    public void theTappedItemOpensAfterTheInterstitialCloses() throws Exception {
        startApp();
        phone.tap("Fan Chants");
        assertTrue(phone.top() instanceof SubListContentActivity);
        // One tap leaves 2: the allowed display sets the counter to 1, as in the rationing test,
        // and the interstitial's close adds one more.
        assertEquals("shown once, counted on close", 2, adPrefs().getInt("counterads", 0));
    }

    @Test
    public void theLastPriorityIsTriedAndItsMissingInterstitialStillOpensTheItem() throws Exception {
        // All three SDKs fail, so the session settles on the third priority, STARTAPP, whose
        // interstitial never loads; the tap must still open the item.
        MobileAds.setLoadFailsForTest(true);
        AudienceNetworkAds.setLoadFailsForTest(true);
        StartAppSDK.setLoadFailsForTest(true);
        phone(Phone.webRoot()).start(null);
        assertTrue(phone.waitUntil(() -> phone.top() instanceof MainActivity && phone.find("Fan Chants") != null, 20));
        assertEquals("STARTAPP", session().getCurrentActivatedAds());
        phone.tap("Fan Chants");
        assertTrue(phone.top() instanceof SubListContentActivity);
    }

    @Test
    public void theTappedItemOpensWhenNoNetworkWasActivated() throws Exception {
        MobileAds.setLoadFailsForTest(true);
        AudienceNetworkAds.setLoadFailsForTest(true);
        String config = "config-host.example/app/mysystemnative.json";
        // The regex drops the comma, the third priority's key and its value up to the next comma
        // or brace, leaving two priorities that both fail.
        String twoPriorities = new String(Files.readAllBytes(new File(Phone.webRoot(), config).toPath()), StandardCharsets.UTF_8)
                .replaceAll(",\\s*\"ADS_PRIORITY_NO_3\"[^,}]*", "");
        phone(served(config, twoPriorities)).start(null);
        assertTrue(phone.waitUntil(() -> phone.top() instanceof MainActivity && phone.find("Fan Chants") != null, 20));
        // No network could be activated, yet the tap must still open the item.
        assertEquals("", session().getCurrentActivatedAds());
        phone.tap("Fan Chants");
        assertTrue(phone.top() instanceof SubListContentActivity);
    }

    @Test
    public void interstitialsAreRationedPerTimeWindow() throws Exception {
        phone(Phone.webRoot());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AdsAssistants ads = new AdsAssistants(activity);
        // With no counter saved, the first call is allowed and sets the counter to 1.
        assertTrue("the first call always allows one", ads.isDisplayAds());
        assertEquals(1, adPrefs().getInt("counterads", 0));

        // With the counter forced to 3 inside the current window, all twenty calls are refused.
        adPrefs().edit().putInt("counterads", 3).commit();
        for (int i = 0; i < 20; i++) assertFalse("the limit is reached inside the window", ads.isDisplayAds());

        // Moving the last time back 61 seconds starts a new window: one display is allowed and the
        // counter restarts at 1.
        adPrefs().edit().putLong("lastdatetime", System.currentTimeMillis() - 61_000).commit();
        assertTrue("a new window allows one", ads.isDisplayAds());
        assertEquals(1, adPrefs().getInt("counterads", 0));
    }

    @Test
    public void jsonUtilsFetchesTheServedBodyOrNull() throws Exception {
        phone(Phone.webRoot());
        assertTrue(JsonUtils.getJSONString("https://config-host.example/app/mysystemnative.json").contains("adsonlineconfig"));
        // A path that is not served returns a non-200 status, so the result is null.
        assertEquals(null, JsonUtils.getJSONString("https://config-host.example/app/missing.json"));
    }
}
