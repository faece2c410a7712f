/* Stand-in for the StartApp SDK: an ad service not rebuilt here; loads answer loaded unless a test calls StartAppSDK.setLoadFailsForTest. */

package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner that shows a plain "Ad" label. */
public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        addView(label);
    }
}
