/*
 * Immutable pair of strings set once in the constructor; there are no setters, so changing a
 * message means creating a new instance.
 */
package com.galtedex.call.utils;

/**
 * One system-message row of ChatAdapter: the title is the message text, the subtitle its time.
 */
public final class ChatMessage {

	private String title;

	private String subtitle;

	public ChatMessage(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
