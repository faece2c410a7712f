/*
 * Tests the list screens. The main list shows one row per category, and a tapped category opens
 * SubListContentActivity with only its items. A content file with a single category lists its
 * items straight away. Long lists mix in native ad rows and hide the bottom banner. A missing
 * network and an empty content reply each show their message.
 */
package com.bririfen.dreamwinner.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bririfen.dreamwinner.soccer.activity.MainActivity;
import com.bririfen.dreamwinner.soccer.activity.SubListContentActivity;
import com.bririfen.dreamwinner.soccer.activity.ViewContentActivity;

import org.junit.Test;

/** The content list and a category's list. */
public class ContentListTest extends AppTestBase {

    @Test
    public void severalCategoriesListOneRowEachAndOpenTheirItems() throws Exception {
        startApp();
        assertNotNull(phone.find("Fan Chants"));
        // Only category names are on the main list; item titles are not.
        assertNull(phone.find("Opening Goal"));

        phone.tap("Fan Chants");
        assertTrue(phone.top() instanceof SubListContentActivity);
        waitFor("Stadium Anthem");
        assertNotNull(phone.find("Club History"));
        // Opening Goal belongs to another category, so it is absent here.
        assertNull(phone.find("Opening Goal"));
    }

    @Test
    public void aSingleCategoryListsItsItems() throws Exception {
        // Two items that share one category, one MP3 and one page; the first screen then lists the
        // items themselves and skips the category level.
        String json = "{\"alllistcontent\":["
                + "{\"content_title\":\"Stadium Anthem\",\"content_category\":\"Fan Chants\",\"content_type\":\"mp3\",\"content_pathmp3\":\"stadium-anthem.mp3\"},"
                + "{\"content_title\":\"Club History\",\"content_category\":\"Fan Chants\",\"content_url\":\"match-report.html\"}]}";
        phone(served("content-host.example/app/dreamsoccer.json", json)).start(null);
        waitFor("Club History");
        assertNotNull(phone.find("Stadium Anthem"));
        phone.tap("Club History");
        assertTrue("an item row opens the viewer", phone.top() instanceof ViewContentActivity);
    }

    @Test
    public void longListsGetNativeAdRowsShortOnesTheBanner() throws Exception {
        startApp();
        phone.tap("Match Highlights");
        SubListContentActivity list = (SubListContentActivity) phone.top();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.rv_content)).getAdapter();
        // 13 positions holding this category's items plus native ad rows: view type 1 is an ad
        // row, found at position 10, and type 0 is an item row, found at positions 9 and 0.
        assertEquals(13, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(10));
        assertEquals(0, adapter.getItemViewType(9));
        assertEquals(0, adapter.getItemViewType(0));
        // A list with native ad rows hides the bottom banner; the shorter Fan Chants list keeps it
        // visible.
        assertEquals(View.GONE, list.findViewById(R.id.linear_ads).getVisibility());

        phone.back();
        phone.tap("Fan Chants");
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.linear_ads).getVisibility());
    }

    @Test
    public void noNetworkGivesTheToast() throws Exception {
        startApp();
        ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes JsonUtils.isNetworkAvailable false, so a freshly started
        // MainActivity shows the toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        phone.start(intentFor(MainActivity.class));
        assertTrue(phone.toasts().contains("No Network Connection!!!"));
    }

    @Test
    public void anEmptyReplyShowsTheServerError() throws Exception {
        // An empty content file still reaches MainActivity, which then shows the server error
        // dialog and its message.
        phone(served("content-host.example/app/dreamsoccer.json", "")).start(null);
        assertTrue(phone.waitUntil(() -> phone.top() instanceof MainActivity, 20));
        waitFor("Server Connection Error");
        assertNotNull(phone.find("May Server Under Maintaines Or Low Network"));
    }
}
