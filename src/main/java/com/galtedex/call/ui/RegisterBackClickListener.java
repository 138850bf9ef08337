/*
 * Back button for the registration screen; it acts the same as the system back key by calling
 * onBackPressed.
 */
package com.galtedex.call.ui;

import android.view.View;

final class RegisterBackClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterBackClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onBackPressed();
    }
}
