/*
 * Makes a run of text clickable and forwards each tap to a CompletionListener, letting ChatAdapter
 * attach actions to link phrases.
 */
package com.galtedex.call.utils;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galtedex.call.callback.task.CompletionListener;

final class CallbackSpan extends ClickableSpan {
	final ChatAdapter adapter;
	
	private CompletionListener callback;

	public CallbackSpan(ChatAdapter adapter, final CompletionListener callback) {
		super();
		this.adapter = adapter;
		
		this.callback = callback;
	}

	// ClickableSpan的接口
	@Override
	public void onClick(View view) {
		// 调用回调
		if (callback != null) {
			callback.onComplete();
		}
	}
}
