package com.bririfen.dreamwinner.soccer.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bririfen.dreamwinner.soccer.R;
import com.bririfen.dreamwinner.soccer.action.ActionClickItem;
import com.bririfen.dreamwinner.soccer.ads.AdsAssistants;
import com.bririfen.dreamwinner.soccer.ads.AdsObj;

/**
 * Every screen after the splash: sets the subclass's layout, reads the ad session stored by the
 * splash, shows the bottom banner in linearAds and preloads the interstitial.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public AdsAssistants adsAssistants;
    public AdsObj adsObj;
    protected LinearLayout linearAds;

    public abstract int contentXMLLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must contain R.id.linear_ads, because the banner is placed into it
        // below.
        setContentView(contentXMLLayout());

        adsAssistants = new AdsAssistants(this);
        // The session is the one the splash stored, so these screens depend on the splash having
        // run first.
        adsObj = adsAssistants.getSessionAdsObj();

        linearAds = findViewById(R.id.linear_ads);
        adsAssistants.showAdsBanner(linearAds);
        adsAssistants.prepareInterstitialAds();
    }

    /**
     * Runs the tapped item's action, after an interstitial when one is due.
     */
    public void actionClickInterstitial(ActionClickItem actionClickItem) {
        // Must come before actionItemClicked, so the flag is reset for this tap before the click
        // is handled.
        adsAssistants.setRunClickExecuted(false);
        adsAssistants.actionItemClicked(actionClickItem);
    }
}
