/*
 * Handles a tap on ChatAdapter's second link span by sending empty message 2 to
 * SystemMsgActivity's handler, without logging.
 */
package com.galtedex.call.utils;

import com.galtedex.call.callback.task.CompletionListener;
import com.galtedex.call.ui.SystemMsgActivity;

final class SecondFreeTimeClickAction implements CompletionListener {
	final ChatAdapter adapter;
	
	SecondFreeTimeClickAction(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onComplete() {
		SystemMsgActivity.getHandler().sendEmptyMessage(2);
	}

}
