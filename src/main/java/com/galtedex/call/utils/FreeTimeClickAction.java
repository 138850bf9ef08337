/*
 * Handles a tap on a ChatAdapter link span by logging it and sending empty message 2 to
 * SystemMsgActivity's handler.
 */
package com.galtedex.call.utils;

import android.util.Log;

import com.galtedex.call.callback.task.CompletionListener;
import com.galtedex.call.ui.SystemMsgActivity;

final class FreeTimeClickAction implements CompletionListener {
	final ChatAdapter adapter;
	
	FreeTimeClickAction(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onComplete() {
		Log.d("dianjin","fick k");
		SystemMsgActivity.getHandler().sendEmptyMessage(2);
	}

}
