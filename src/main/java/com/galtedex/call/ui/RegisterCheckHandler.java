/*
 * Shows the result of the account check beside the account field. Code 0 gives a success icon and
 * text. Codes 1 to 3 each give the failure icon with their own failure text. Any other code leaves
 * the view unchanged. RegisterFocusListener sends these codes through RegisterActivity.sendWhat,
 * and the no-argument Handler constructor binds the handler to the looper of the thread that
 * created it.
 */
package com.galtedex.call.ui;

import android.os.Handler;
import android.os.Message;

import com.galtedex.call.R;

final class RegisterCheckHandler extends Handler {

    final RegisterActivity activity;

    RegisterCheckHandler(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                // The icon is placed on the left; zeros for the other three sides mean no drawable
                // there.
                activity.accountTipsView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.check_success, 0, 0, 0);
                activity.accountTipsView
                        .setText(activity.getString(R.string.register_check_user_success));
                break;
            // Sent by RegisterFocusListener when the phone text is not alphanumeric.
            case 1:
                activity.accountTipsView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.check_failtrue, 0, 0, 0);
                activity.accountTipsView
                        .setText(activity.getString(R.string.register_check_user_failtrue1));
                break;
            // Sent when the text is alphanumeric but isValidAccount rejects it.
            case 2:
                activity.accountTipsView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.check_failtrue, 0, 0, 0);
                activity.accountTipsView
                        .setText(activity.getString(R.string.register_check_user_failtrue2));
                break;
            // Same failure icon as codes 1 and 2, with the third failure text.
            case 3:
                activity.accountTipsView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.check_failtrue, 0, 0, 0);
                activity.accountTipsView
                        .setText(activity.getString(R.string.register_check_user_failtrue3));
                break;
        }
    }
}
