/*
 * Binds ChatMessage objects to rows whose title text gets clickable spans over fixed link phrases,
 * each tap running a CompletionListener. setMessages or update must run before the list asks for
 * rows, since they create the inflater and supply the list.
 */
package com.galtedex.call.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.callback.CallEntry;

import java.util.ArrayList;
import java.util.List;

public final class ChatAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater inflater;
	private List<ChatMessage> items;
	
	private Context context;
	
	public ChatAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference, so the caller's later changes appear after
	 * notifyDataSetChanged.
	 */
	public void setMessages(List<ChatMessage> items) {
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void update(List<ChatMessage> items) {
		setMessages(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Throws if no list has been set yet.
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		final ItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chatting_item, null);
			holder = new ItemHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.chatting_content_itv);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.chatting_message_itv);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		if (index < items.size()) {
			ChatMessage message = this.items.get(index);
			if (message != null) {
				holder.titleView.setText(message.getTitle());
				// Without LinkMovementMethod the spans would not receive taps.
				holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
				TextView titleView = holder.titleView;
				String title = message.getTitle();
				SpannableStringBuilder builder = new SpannableStringBuilder(title);
				String[] links = {"获取更多免费时长", "获取更多免费时长", "获取更多免费时长"};
				List<CallEntry> entries = new ArrayList<CallEntry>();
				// Only the first two link texts get actions, and they are the same phrase, so each
				// occurrence carries two spans over the same range.
				entries.add(new CallEntry(links[0], new FreeTimeClickAction(this)));
				entries.add(new CallEntry(links[1], new SecondFreeTimeClickAction(this)));
				// mark every occurrence of each link text as clickable
				for (CallEntry entry : entries) {
					int end;
					// Searching again from end moves past each match, so the loop ends; for a
					// title of "ab", the 8-char phrase and "cd", the match starts at 2, end is 10
					// and the next search returns -1.
					for (int start = title.indexOf(entry.getName()); start != -1; start = title.indexOf(entry.getName(), end)) {
						end = entry.getName().length() + start;
						builder.setSpan(new CallbackSpan(this, entry.getCallback()), start, end, 0);
					}
				}
				titleView.setText(builder, TextView.BufferType.SPANNABLE);
				holder.subtitleView.setText(message.getSubtitle());
				return convertView;
			}
		}

		// An out-of-range index or null message returns the row unchanged, keeping any text from
		// its previous use.
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}

}
