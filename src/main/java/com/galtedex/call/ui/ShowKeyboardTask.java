/*
 * TimerTask that asks for the soft keyboard on the bind-number screen's phone input field. It gets
 * InputMethodManager from the field's context and calls showSoftInput with flags 0. run executes
 * on the Timer's own thread, not the UI thread.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	final BindNumberActivity activity;
	
	ShowKeyboardTask(BindNumberActivity activity)
	{
		super();
		this.activity = activity;
	}
    @Override
    public void run(){
        InputMethodManager inputManager =
                (InputMethodManager)activity.phoneInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.phoneInput, 0);
    }
}
