/*
 * Covers the main screen's tabs and how the app is left. When a native ad loads, back opens an
 * exit dialog carrying it. When ad loading fails, back closes the app at once.
 */
package com.bririfen.dreamwinner.soccer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bririfen.dreamwinner.soccer.activity.MainActivity;
import com.bririfen.dreamwinner.soccer.device.Phone;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;

/** The main screen's tabs and its way out. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void backShowsTheExitDialogWithANativeAd() throws Exception {
        MainActivity main = startApp();
        assertNotNull(phone.find("Favourites"));
        assertNotNull(phone.find("Soccer"));
        phone.back();
        waitFor("Exit");
        assertNotNull("the ad's headline", phone.find("Ad"));
        assertNotNull(phone.find("Sponsored content"));
        phone.tap("Exit");
        assertTrue(main.isFinishing());
        assertNull(phone.top());
        // Reads LocalBroadcastManager's private receiver map by reflection; an empty map after
        // Exit means every receiver the app registered was unregistered.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        assertTrue("nothing listens after the exit",
                ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(phone.app))).isEmpty());
    }

    @Test
    public void withoutANativeAdBackJustExits() throws Exception {
        MobileAds.setLoadFailsForTest(true);
        phone(Phone.webRoot()).start(null);
        // The ad consent dialog comes before the main screen, and declining relevant ads still
        // lets the start go on.
        waitFor("Yes, show relevant ads");
        phone.tap("No, show less relevant ads");
        assertTrue(phone.waitUntil(() -> phone.top() instanceof MainActivity, 20));
        phone.back();
        assertNull(phone.top());
    }
}
