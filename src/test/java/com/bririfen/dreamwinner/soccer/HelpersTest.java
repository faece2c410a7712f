/*
 * Checks two helpers that have no screen of their own. GetAllMenu reads the served menu into
 * Content items whose icons repeat in a cycle. ListContentAdapter.filter narrows the shown list by
 * name and reports each run to a FilterAction as an any-query or a no-query mode.
 */
package com.bririfen.dreamwinner.soccer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bririfen.dreamwinner.soccer.adapter.ListContentAdapter;
import com.bririfen.dreamwinner.soccer.config.Constant;
import com.bririfen.dreamwinner.soccer.device.Phone;
import com.bririfen.dreamwinner.soccer.entity.Content;
import com.bririfen.dreamwinner.soccer.util.FilterAction;
import com.bririfen.dreamwinner.soccer.util.JsonAssetsHelpers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The helpers with no screen of their own. */
public class HelpersTest extends AppTestBase {

    @Test
    public void getAllMenuReadsTheServedItemsInOrderWithCyclingIcons() throws Exception {
        phone(Phone.webRoot());
        List<Content> menu = JsonAssetsHelpers.GetAllMenu(phone.app);
        // The served menu holds 15 items, kept in the order they are served, from Opening Goal at
        // index 0 to Club History at index 14.
        assertEquals(15, menu.size());
        assertEquals("Opening Goal", menu.get(0).getName());
        assertEquals("Club History", menu.get(14).getName());
        assertEquals("mp3", menu.get(0).getType());
        // Indexes 3 and 4 pin where the icon cycle wraps: the fourth item gets arrow4 and the
        // fifth starts over at arrow1.
        assertEquals(R.drawable.arrow4, menu.get(3).getResIcon());
        assertEquals(R.drawable.arrow1, menu.get(4).getResIcon());
    }

    private static Content named(String name) {
        Content c = new Content();
        c.setName(name);
        c.setCategory("Match Highlights");
        return c;
    }

    @Test
    public void filterKeepsMatchesAndAnEmptyQueryRestoresTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Collects every mode passed to doFilter, so the test can check both which mode was
        // reported and how many times.
        final List<Integer> modes = new ArrayList<>();
        FilterAction action = new FilterAction() {
            @Override
            public void doFilter(int typeFilter) {
                modes.add(typeFilter);
            }

            @Override
            public void setCurrentListContent(ArrayList<Content> listContent) {
            }
        };
        ArrayList<Content> all = new ArrayList<>();
        all.add(named("Opening Goal"));
        all.add(named("Derby Night"));
        all.add(named("Golden Boot"));
        // The adapter gets one list to show and a separate full list to filter from, so narrowing
        // shown leaves all intact for the empty query to restore.
        ArrayList<Content> shown = new ArrayList<>(all);
        ListContentAdapter adapter = new ListContentAdapter(activity, R.layout.listcontent_item_card, shown,
                0, false, all, action);

        // Upper-case GOAL still matches Opening Goal, so the match ignores case; Derby Night and
        // Golden Boot do not contain it.
        adapter.filter("GOAL");
        assertEquals(1, adapter.getCount());
        assertEquals("Opening Goal", adapter.getItem(0).getName());
        assertEquals(Constant.MODE_FILTER_ANYQUERY, (int) modes.get(modes.size() - 1));

        int told = modes.size();
        adapter.filter("penalty");
        assertEquals(0, adapter.getCount());
        assertEquals("no match is told once too", told + 1, modes.size());
        assertEquals(Constant.MODE_FILTER_ANYQUERY, (int) modes.get(told));

        adapter.filter("");
        assertEquals(3, adapter.getCount());
        assertEquals(Constant.MODE_FILTER_NOQUERY, (int) modes.get(modes.size() - 1));
    }
}
