/* Stand-in for Google User Messaging Platform (consent): not served here; consent info updates succeed and no form is needed. */

package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
