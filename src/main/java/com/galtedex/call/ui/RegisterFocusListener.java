/*
 * Checks the phone field when it loses focus, records the outcome in accountValid, and sends
 * failure codes to the check handler through sendWhat.
 */
package com.galtedex.call.ui;

import android.view.View;

final class RegisterFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterFocusListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        // Gaining focus does nothing; only losing focus triggers the check.
        if (!hasFocus) {
            // Two steps: the alphanumeric test first, then isValidAccount. A failed first step
            // sends 1, and a failed second step sends 2.
            if (activity.isAlphanumeric(activity.phoneEdit.getText().toString())) {
                if (!activity.isValidAccount(activity.phoneEdit.getText().toString())) {
                    activity.accountValid = false;
                    activity.sendWhat(2);
                } else {
                    // Success sends no message, so the tip view keeps whatever it last showed.
                    activity.accountValid = true;
                }
            } else {
                activity.accountValid = false;
                activity.sendWhat(1);
            }
        }
    }
}
