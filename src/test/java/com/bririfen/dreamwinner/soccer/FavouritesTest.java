/*
 * Tests favourites. The heart button and the menu item each add the shown item to the database and
 * remove it on a second use. The Favourites tab lists the item, the heart icon shows its state,
 * and removal leaves the tab empty.
 */
package com.bririfen.dreamwinner.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bririfen.dreamwinner.soccer.activity.MainActivity;
import com.bririfen.dreamwinner.soccer.activity.ViewContentActivity;
import com.bririfen.dreamwinner.soccer.util.DatabaseHandler;

import org.junit.Test;

/** Favourites. */
public class FavouritesTest extends AppTestBase {

    @Test
    public void theHeartAddsTheTabListsAndASecondTapRemoves() throws Exception {
        open("Match Highlights", "Opening Goal");
        phone.tap("Favourite");
        // fav_hover marks a favourite; fav marks an item that is not one.
        assertEquals(R.drawable.fav_hover, imageOf(R.id.iv_fav));
        phone.tap("Next");
        phone.back();
        phone.back();
        phone.tap("Favourites");
        waitFor("Opening Goal");

        phone.tap("Opening Goal");
        assertTrue(phone.top() instanceof ViewContentActivity);
        assertEquals(R.drawable.fav_hover, imageOf(R.id.iv_fav));
        phone.tap("Favourite");
        assertEquals(R.drawable.fav, imageOf(R.id.iv_fav));
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
        // With the only favourite removed, the tab shows the empty-list text.
        waitFor(phone.app.getString(R.string.no_favorite));

        phone.tap("Soccer");
        waitFor("Match Highlights");
        phone.tap("Match Highlights");
        // Back on the category list, the row of the item last opened still shows the playing mark.
        assertMarked("Opening Goal");
    }

    @Test
    public void theBasicTemplatesMenuItemIsTheHeart() throws Exception {
        ViewContentActivity viewer = open("Match Highlights", "Derby Night");
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.menu_fav));
        // The menu item writes to the same database as the heart; the second click leaves the
        // table empty.
        assertEquals("Derby Night", new DatabaseHandler(phone.app).getFavRow(2).get(0).getName());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.menu_fav));
        assertEquals(0, new DatabaseHandler(phone.app).getAllData().size());
    }
}
