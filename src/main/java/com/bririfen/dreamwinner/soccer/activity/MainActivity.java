/*
 * Builds the main screen on top of BaseActivity's banner and interstitial setup: a ViewPager whose
 * pages come from TabsPagerAdapter, linked to a TabLayout with two labelled tabs, opening on the
 * content tab. Back either finishes at once or, when the ad session allows a native ad, builds an
 * exit dialog that appears only after the native ad load reports back, and whose button closes the
 * activity.
 */
package com.bririfen.dreamwinner.soccer.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.action.ActionClickItem;
import com.bririfen.dreamwinner.soccer.adapter.TabsPagerAdapter;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.tabs.TabLayout;

/**
 * The favourites and the content list as two tabs, the bottom banner, and an exit dialog with a
 * native ad when the ad session allows one.
 */
public class MainActivity extends BaseActivity {

    private static final int TAB_FAVORITE = 0;
    private static final int TAB_CONTENT = 1;

    @Override
    public int contentXMLLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the labels are set
        // after it; getTabAt returns null if the adapter has fewer than two pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(TAB_FAVORITE).setText(R.string.tab_favorite);
        tabLayout.getTabAt(TAB_CONTENT).setText(R.string.tab_content);
        // Opens on the content tab (index 1) rather than favourites (index 0).
        viewPager.setCurrentItem(TAB_CONTENT);
    }

    /**
     * GONE, not INVISIBLE, so the banner row takes no space.
     */
    public void hideAdsBottom() {
        linearAds.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // With no native ad allowed, back closes the screen without a dialog.
        if (adsAssistants.isShowNativeAds()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * The dialog shows once the native ad has loaded or failed; a failed ad is hidden.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);
        UnifiedNativeAdView adView = dialog.findViewById(R.id.ad_native);
        Button btExit = dialog.findViewById(R.id.bt_exit);
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the dialog's window from outliving the finished activity.
                dialog.dismiss();
                finish();
            }
        });

        // Only this callback shows the dialog, so nothing appears until the load finishes; each
        // back press builds a new dialog and starts a new load.
        adsAssistants.loadNativeAds(adView, new ActionClickItem() {
            @Override
            public void runClick() {
                dialog.show();
            }
        });
    }
}
