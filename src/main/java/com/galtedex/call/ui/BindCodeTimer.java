/*
 * Counts down a sixty-second cooldown on the bind screen's code button, showing the whole seconds
 * left on each tick and restoring the button's label and clickability when time runs out.
 */
package com.galtedex.call.ui;

import android.os.CountDownTimer;

import com.galtedex.call.R;

final class BindCodeTimer extends CountDownTimer {

    final BindNumberActivity activity;

    public BindCodeTimer(final BindNumberActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.codeButton.setEnabled(true); // 让该Button在一定的时间后可用
        activity.codeButton.setClickable(true);
        activity.codeButton.setText(activity.getString(R.string.bind_getcode));
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows as 4S.
        activity.codeButton.setText(millisUntilFinished / 1000 + "S");
    }
}
