package com.bririfen.dreamwinner.soccer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.bririfen.dreamwinner.soccer.activity.MainActivity;
import com.bririfen.dreamwinner.soccer.device.Phone;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;

/** Job 3: the main screen's tabs and its way out. */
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
    }

    @Test
    public void withoutANativeAdBackJustExits() throws Exception {
        MobileAds.setLoadFailsForTest(true);
        phone(Phone.webRoot()).start(null);
        waitFor("Yes, show relevant ads");
        phone.tap("No, show less relevant ads");
        assertTrue(phone.waitUntil(() -> phone.top() instanceof MainActivity, 20));
        phone.back();
        assertNull(phone.top());
    }
}
