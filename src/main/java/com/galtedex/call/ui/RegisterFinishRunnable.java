/*
 * Ends registration. It closes the shared progress dialog, opens the main tab screen, and finishes
 * the registration screen so back does not return to it, using a fade transition.
 */
package com.galtedex.call.ui;

import android.content.Intent;

import com.galtedex.call.utils.DialogUtils;

final class RegisterFinishRunnable implements Runnable {

    final RegisterActivity activity;

    RegisterFinishRunnable(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DialogUtils.dismissProgressDialog();
        // 跳转页面
        final Intent intent = new Intent(activity, MainTabActivity.class);
        activity.startActivity(intent);
        activity.finish();
        // Called after startActivity and finish so that the fade applies to this transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
