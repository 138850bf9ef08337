/*
 * TimerTask that asks the input method manager to show the soft keyboard for the ShareMoney
 * account field. When scheduled on a java.util.Timer, run executes on the timer's thread.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShareKeyboardTask extends TimerTask {

    final ShareMoney activity;

    ShareKeyboardTask(final ShareMoney activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final InputMethodManager inputManager = (InputMethodManager) activity.accountNameEdit
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 makes an explicit request to show the keyboard for that specific view.
        inputManager.showSoftInput(activity.accountNameEdit, 0);
    }
}
