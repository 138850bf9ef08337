/*
 * Click handler that opens UserProtocolActivity from the given AbActivity, on top of it, so going
 * back returns to the caller.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.view.View;

final class UserAgreementListener implements View.OnClickListener {

    final AbActivity activity;

    UserAgreementListener(final AbActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(activity, UserProtocolActivity.class);
        activity.startActivity(intent);
    }
}
