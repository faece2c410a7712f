package com.bririfen.dreamwinner.soccer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bririfen.dreamwinner.soccer.fragment.ListFavoriteFragment;

/**
 * Exposes two tabs, but only position 0 has a fragment.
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
                // Position 1 returns null even though getCount reports two pages.
                return null;
        }

        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
