/*
 * When its view is clicked, opens the user protocol screen on top of registration;
 * RegisterActivity is not finished, so back returns to the form.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.view.View;

final class OpenProtocolClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    OpenProtocolClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(activity, UserProtocolActivity.class);
        activity.startActivity(intent);
    }
}
