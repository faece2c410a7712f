package com.bririfen.dreamwinner.soccer;

import android.content.Intent;
import android.content.SharedPreferences;

import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bririfen.dreamwinner.soccer.activity.MainActivity;
import com.bririfen.dreamwinner.soccer.activity.ViewContentActivity;
import com.bririfen.dreamwinner.soccer.service.MusicPlayBackService;
import com.bririfen.dreamwinner.soccer.ads.AdsObj;
import com.bririfen.dreamwinner.soccer.device.LocalWeb;
import com.bririfen.dreamwinner.soccer.device.Phone;
import com.bririfen.dreamwinner.soccer.util.ContentDataset;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on the phone stand-in against the stand-in hosts (stubs/server or an edited copy),
 * and clears what lives in statics between tests (the content cache, the local broadcast receivers
 * of screens a test left open, the ad stand-ins' test hooks).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected Phone phone;

    @After
    public void clearStatics() throws Exception {
        // Clearing the content singleton makes the next test load content from its own served
        // copy.
        Field instance = ContentDataset.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Dropping the instance forgets receivers of screens a test left open, which would
        // otherwise get later tests' broadcasts.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mInstance");
        receivers.setAccessible(true);
        receivers.set(null, null);
        // These failure hooks are static, so without the reset a failing-network test would leak
        // into the next one.
        MobileAds.setLoadFailsForTest(false);
        AudienceNetworkAds.setLoadFailsForTest(false);
        StartAppSDK.setLoadFailsForTest(false);
        LocalWeb.stop();
    }

    /** A copy of the served hosts with one file replaced (content null: removed). */
    protected File served(String path, String content) throws IOException {
        Path from = Phone.webRoot().toPath();
        // A fresh temporary folder for each call; the rule deletes it after the test.
        Path to = tmp.newFolder().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                // Files.walk visits a directory before its contents, so the parent exists before
                // each file is copied.
                if (Files.isDirectory(f)) Files.createDirectories(target);
                else Files.copy(f, target);
            }
        }
        Path edited = to.resolve(path);
        // The path must exist in the copy, or Files.delete throws.
        if (content == null) Files.delete(edited);
        else Files.write(edited, content.getBytes(StandardCharsets.UTF_8));
        return to.toFile();
    }

    protected Phone phone(File web) throws IOException {
        phone = new Phone(web);
        return phone;
    }

    /** Starts the app from the launcher and waits for the main screen's list. */
    protected MainActivity startApp(File web) throws Exception {
        phone(web).start(null);
        // Waiting for "Match Highlights" means the content list has loaded, not just that the
        // screen was created.
        assertTrue(phone.screen(), phone.waitUntil(() -> phone.top() instanceof MainActivity
                && phone.find("Match Highlights") != null, 20));
        return (MainActivity) phone.top();
    }

    protected MainActivity startApp() throws Exception {
        return startApp(Phone.webRoot());
    }

    protected AdsObj session() {
        // The prefs name and key must match what the app writes. A missing key gives null, and
        // Gson turns that into a null session.
        SharedPreferences prefs = phone.app.getSharedPreferences("ywebview-ads-session", 0);
        return new Gson().fromJson(prefs.getString("adsobj_key", null), AdsObj.class);
    }

    protected void waitFor(String text) throws InterruptedException {
        assertTrue(phone.screen(), phone.waitUntil(() -> phone.find(text) != null, 20));
    }

    /** From the main list into a category and on into one of its items. */
    protected ViewContentActivity open(String category, String item) throws Exception {
        // Only starts the app when the test has not yet made a phone.
        if (phone == null) startApp();
        phone.tap(category);
        waitFor(item);
        phone.tap(item);
        assertTrue(phone.top() instanceof ViewContentActivity);
        return (ViewContentActivity) phone.top();
    }

    /** The list row of a song shows the playing mark. */
    protected void assertMarked(String song) {
        View row = phone.find(song);
        while (row.getId() != R.id.view_parent) row = (View) row.getParent();
        assertEquals(song, View.VISIBLE, row.findViewById(R.id.iv_anim).getVisibility());
    }

    protected MusicPlayBackService.SimpleBinder player() {
        // The binder is taken straight from onBind, without binding through a connection.
        return (MusicPlayBackService.SimpleBinder) phone.service(MusicPlayBackService.class).onBind(null);
    }

    /** The drawable resource an image view shows. */
    protected int imageOf(int viewId) {
        ImageView view = phone.top().findViewById(viewId);
        // Relies on Robolectric recording which resource the drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected Intent intentFor(Class<?> cls) {
        return new Intent(phone.app, cls);
    }
}
