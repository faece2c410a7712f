/* Stand-in for Google User Messaging Platform (consent): not served here; consent info updates succeed and no form is needed. */
package com.google.android.ump;

public class FormError {
}
