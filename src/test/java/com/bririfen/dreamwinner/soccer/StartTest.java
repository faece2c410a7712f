/*
 * Follows the start from the splash screen, where the ad config and update replies decide whether
 * the app goes on to the categories, stops on a server error or first shows an update dialog.
 */
package com.bririfen.dreamwinner.soccer;

import com.bririfen.dreamwinner.soccer.activity.MainActivity;
import com.bririfen.dreamwinner.soccer.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start and the update check. */
public class StartTest extends AppTestBase {

    private static final String UPDATE = "content-host.example/app/notifupdate.json";

    @Test
    public void startGoesOnToTheCategoriesWithAdmobChosen() throws Exception {
        startApp();
        assertNotNull(phone.find("Fan Chants"));
        // With the default replies the session is made with AdMob as the active ad network.
        assertEquals("ADMOB", session().getCurrentActivatedAds());
    }

    @Test
    public void missingAdConfigShowsTheServerErrorAndStops() throws Exception {
        // With no config reply the splash shows the error and, two seconds later, has neither
        // moved on nor made a session.
        phone(served("config-host.example/app/mysystemnative.json", null)).start(null);
        waitFor("Server Connection Error");
        phone.waitFor(2);
        assertTrue(phone.top() instanceof SplashActivity);
        assertNull(session());
    }

    @Test
    public void aMalformedAdConfigAlsoShowsTheServerError() throws Exception {
        // An adsonlineconfig with no fields counts as broken, just like a missing reply.
        phone(served("config-host.example/app/mysystemnative.json", "{\"adsonlineconfig\":{}}")).start(null);
        waitFor(phone.app.getString(R.string.server_error_title));
        assertTrue(phone.top() instanceof SplashActivity);
    }

    @Test
    public void aMalformedUpdateReplyGoesOn() throws Exception {
        // An update reply with checkUpdate but no version or dialog type must not hold up the
        // start.
        phone(served(UPDATE, "{\"checkUpdate\":\"true\"}")).start(null);
        assertTrue(phone.waitUntil(() -> phone.top() instanceof MainActivity, 20));
    }

    /**
     * Builds an update reply: dialog type 1 is forced, with no Not Now and no way past the splash,
     * while type 2 is optional.
     */
    private String update(String version, int type) {
        return "{\"checkUpdate\":\"true\",\"versionName\":\"" + version + "\",\"appPackageName\":"
                + "\"com.bririfen.dreamwinner.soccer\",\"updateDialogType\":" + type + "}";
    }

    @Test
    public void forcedUpdateHasNoNotNow() throws Exception {
        phone(served(UPDATE, update("2.0", 1))).start(null);
        waitFor("Update");
        assertNull(phone.find("Not Now"));
        phone.waitFor(1);
        assertTrue(phone.top() instanceof SplashActivity);
    }

    @Test
    public void optionalUpdateGoesOnWithNotNow() throws Exception {
        phone(served(UPDATE, update("0.9", 2))).start(null);
        waitFor("Not Now");
        assertTrue(phone.top() instanceof SplashActivity);
        phone.tap("Not Now");
        assertTrue(phone.waitUntil(() -> phone.top() instanceof MainActivity, 10));
    }
}
