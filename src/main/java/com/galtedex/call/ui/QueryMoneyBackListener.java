/*
 * Back button for the balance query screen; it acts the same as the system back key by calling
 * onBackPressed.
 */
package com.galtedex.call.ui;

import android.view.View;

final class QueryMoneyBackListener implements View.OnClickListener {

    final QueryMoneyActivity activity;

    QueryMoneyBackListener(final QueryMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onBackPressed();
    }
}
