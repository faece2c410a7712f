/*
 * Checks the rules beneath the screens without driving any screen: the favourites table, the
 * ContentDataset cache, Content's parcel round trip and the player's time math.
 */
package com.bririfen.dreamwinner.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import com.bririfen.dreamwinner.soccer.entity.Content;
import com.bririfen.dreamwinner.soccer.util.ContentDataset;
import com.bririfen.dreamwinner.soccer.util.DatabaseHandler;
import com.bririfen.dreamwinner.soccer.util.Utilities;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: favourites storage, the content cache, parcels, time math. */
public class RulesTest extends AppTestBase {

    /**
     * Every item gets type mp3, an MP3 path built from its name and the circle template, so stored
     * and parcelled copies can be compared field by field.
     */
    private static Content content(int id, String name, String category) {
        Content c = new Content();
        c.setId(id);
        c.setName(name);
        c.setCategory(category);
        c.setType("mp3");
        c.setPathMp3(name + ".mp3");
        c.setContentTemplate("circle");
        return c;
    }

    @Test
    public void favouritesKeepOneRowPerIdAndAreRemovedByName() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.AddtoFavorite(content(3, "Derby Night", "Match Highlights"));
        // A second add with the same id 3 is dropped, not merged: two rows remain and id 3 keeps
        // the first name.
        db.AddtoFavorite(content(3, "Derby Night again", "Match Highlights"));
        db.AddtoFavorite(content(7, "Cup Final", "Match Highlights"));

        assertEquals(2, db.getAllData().size());
        Content back = db.getFavRow(3).get(0);
        assertEquals("Derby Night", back.getName());
        assertEquals("Derby Night.mp3", back.getPathMp3());
        assertEquals("circle", back.getContentTemplate());

        // Removal goes by name, yet the row found by id 3 goes too, leaving only Cup Final.
        db.RemoveFav("Derby Night");
        assertEquals(0, db.getFavRow(3).size());
        assertEquals(1, db.getAllData().size());
    }

    @Test
    public void theDatasetGroupsByCategoryAndKeepsTheFirstImage() {
        ContentDataset data = ContentDataset.getInstance();
        Content derby = content(2, "Derby Night", "Match Highlights");
        data.insertAllContent(Arrays.asList(content(1, "Opening Goal", "Match Highlights"), derby,
                content(3, "Stadium Anthem", "Fan Chants")));
        data.addCategoryList("Match Highlights", "first.png");
        data.addCategoryList("Fan Chants", null);
        // Adding Match Highlights again neither makes a third category nor replaces first.png.
        data.addCategoryList("Match Highlights", "second.png");

        assertEquals(2, data.getListCategories().size());
        assertEquals("first.png", data.getListCategories().get(0).getImageName());
        List<Content> highlights = data.getContentsByCategoryName("Match Highlights");
        assertEquals(2, highlights.size());
        // An equal item finds the stored object itself, while the same id with another name finds
        // nothing, so the name takes part in the match.
        assertSame(derby, data.getContentFromList(content(2, "Derby Night", "Match Highlights")));
        assertNull(data.getContentFromList(content(2, "Other", "Match Highlights")));
    }

    @Test
    public void contentSurvivesTheParcel() {
        Content c = content(5, "Golden Boot", "Match Highlights");
        c.setPath("match-report.html");
        c.setContentImage("https://media.example/files/x.png");
        c.setCategoryImage("cat.png");
        c.setResIcon(42);
        c.setDownloaded(true);
        Parcel parcel = Parcel.obtain();
        c.writeToParcel(parcel, 0);
        // Writing leaves the position at the parcel's end; resetting it to 0 lets CREATOR read
        // from the start.
        parcel.setDataPosition(0);
        Content back = Content.CREATOR.createFromParcel(parcel);

        assertEquals(5, back.getId());
        assertEquals("Golden Boot", back.getName());
        assertEquals("match-report.html", back.getPath());
        assertEquals("cat.png", back.getCategoryImage());
        assertEquals("circle", back.getContentTemplate());
        assertEquals(42, back.getResIcon());
        assertEquals(true, back.isDownloaded());
        assertFalse(back.isPlayed());
    }

    @Test
    public void timeMathOfThePlayer() {
        Utilities u = new Utilities();
        // 3_725_000 ms is 3725 s, that is 1 h 2 min 5 s, and only the seconds get two digits;
        // 9_999 ms is cut to 9 s, not rounded up.
        assertEquals("1:2:05", u.convertMilliSecondsToTimer(3_725_000));
        assertEquals("0:09", u.convertMilliSecondsToTimer(9_999));
        assertEquals(25, u.getProgressPercentage(50_000, 200_000));
        // Half of 200_500 ms is 100_250; the expected 100_000 is half of 200 whole seconds, so the
        // fraction of a second is dropped first.
        assertEquals(100_000, u.progressToTimer(50, 200_500));
    }
}
