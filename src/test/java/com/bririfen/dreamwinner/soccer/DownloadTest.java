/*
 * Tests the MP3 download started from the viewer. The file must land under external storage at app
 * name, mp3, category and item name with the served bytes, and the service must leave the
 * foreground. Reopening the item then hides the Download button and plays the local file. Further
 * tests check that a denied storage permission starts nothing, and that a name or category
 * containing .. parts gets the failure toast and leaves no file outside the folder.
 */
package com.bririfen.dreamwinner.soccer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.bririfen.dreamwinner.soccer.activity.ViewContentActivity;
import com.bririfen.dreamwinner.soccer.device.Phone;
import com.bririfen.dreamwinner.soccer.entity.Content;
import com.bririfen.dreamwinner.soccer.service.DownloadService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** MP3 download. */
public class DownloadTest extends AppTestBase {

    /**
     * The path where the download is expected, built from the app name resource, the category and
     * the item name.
     */
    private File saved(String category, String name) {
        return new File(Environment.getExternalStorageDirectory(),
                phone.app.getString(R.string.app_name) + "/mp3/" + category + "/" + name + ".mp3");
    }

    @Test
    public void theSavedFileIsPlayedNextTimeAndTheButtonHidden() throws Exception {
        open("Match Highlights", "Opening Goal");
        phone.tap("Download");
        assertTrue(phone.toasts().contains(phone.app.getString(R.string.downloadmp3_start)));
        File file = saved("Match Highlights", "Opening Goal");
        // The download runs in the background, so the test waits up to 10 for the success toast.
        assertTrue(phone.waitUntil(() -> phone.toasts().contains("Download Opening Goal succesfull"), 10));
        // A byte-for-byte match with the served file shows the whole body was written.
        assertArrayEquals(Files.readAllBytes(new File(Phone.webRoot(), "media-host.example/app_content/opening-goal.mp3").toPath()),
                Files.readAllBytes(file.toPath()));
        assertTrue("the service left the foreground", shadowOf(phone.service(DownloadService.class)).isForegroundStopped());

        // Leaving through Next and back and then reopening the item makes the viewer look for the
        // saved file again.
        phone.tap("Next");
        phone.back();
        phone.tap("Opening Goal");
        assertEquals(View.GONE, phone.top().findViewById(R.id.btDownload).getVisibility());
        phone.waitFor(1);
        // After a wait of 1, the player's current song path is the local file.
        assertEquals(file.getPath(), player().currentSong().getPathMp3());
    }

    @Test
    public void aDeniedPermissionStartsNoDownload() throws Exception {
        ViewContentActivity viewer = open("Match Highlights", "Opening Goal");
        shadowOf(phone.app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        phone.tap("Download");
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        // The result is delivered by hand with both permissions denied, in place of the system
        // dialog; idle lets queued work run before the toasts are checked.
        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        phone.idle();
        assertFalse(phone.toasts().contains(phone.app.getString(R.string.downloadmp3_start)));
    }

    @Test
    public void aNameOrCategoryThatLeavesTheFolderIsRefused() throws Exception {
        open("Match Highlights", "Opening Goal");
        DownloadService.DownloadServiceBinder download =
                (DownloadService.DownloadServiceBinder) phone.service(DownloadService.class).onBind(null);
        // Each case puts .. parts in one path part: the category in the first, the name in the
        // second.
        String[][] cases = {{"../..", "escaped"}, {"Match Highlights", "../../escaped"}};
        for (String[] c : cases) {
            Content content = new Content();
            content.setCategory(c[0]);
            content.setName(c[1]);
            content.setPathMp3("opening-goal.mp3");
            download.setContent(content);
            download.runDownload();
            // Waits for one toast beyond the count at this point and checks that it is the failure
            // message.
            int before = phone.toasts().size();
            assertTrue(phone.waitUntil(() -> phone.toasts().size() > before, 10));
            assertEquals(phone.app.getString(R.string.downloadmp3_failed), phone.toasts().get(before));
        }
        // Neither escape target exists, at the storage root or in the app folder above mp3.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "escaped.mp3").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), phone.app.getString(R.string.app_name) + "/escaped.mp3").exists());
    }
}
