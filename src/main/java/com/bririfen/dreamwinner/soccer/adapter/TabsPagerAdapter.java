/*
 * Supplies a FragmentPagerAdapter with a fixed tab count and builds a new fragment for each
 * position it requests.
 */
package com.bririfen.dreamwinner.soccer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bririfen.dreamwinner.soccer.fragment.ListContentFragment;
import com.bririfen.dreamwinner.soccer.fragment.ListFavoriteFragment;

/**
 * Exposes two tabs: the favourites at position 0 and the content list at position 1.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ListFavoriteFragment();
            case 1:
                return new ListContentFragment();
        }

        // Positions other than 0 and 1 yield null; getCount keeps the pager from asking for them.
        return null;
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem.
        return 2;
    }

}
