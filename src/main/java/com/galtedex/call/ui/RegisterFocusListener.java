package com.galtedex.call.ui;

import android.view.View;

final class RegisterFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterFocusListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        if (!hasFocus) {
            if (activity.isAlphanumeric(activity.phoneEdit.getText().toString())) {
                if (!activity.isValidPassword(activity.phoneEdit.getText().toString())) {
                    activity.isSending = false;
                    activity.sendWhat(2);
                } else {
                    activity.isSending = true;
                }
            } else {
                activity.isSending = false;
                activity.sendWhat(1);
            }
        }
    }
}
