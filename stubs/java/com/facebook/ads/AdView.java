/* Stand-in for Facebook Audience Network: an ad service not rebuilt here; loads answer loaded unless a test calls AudienceNetworkAds.setLoadFailsForTest. */

package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded it shows a plain "Ad" label. */
public class AdView extends FrameLayout implements Ad {

    private AdListener adListener;

    /**
     * Placement and size are ignored; the banner is a label.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.answerLoad(this, adListener, new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView label = new TextView(getContext());
                label.setText("Ad");
                addView(label);
            }
        });
    }
}
