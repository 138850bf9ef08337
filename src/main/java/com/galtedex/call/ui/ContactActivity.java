/*
 * Contact list screen with an all / starred toggle and a letter bar. onCreate installs a
 * ContactHandler bound to the main looper as SharedState.contactHandler and sends it message 0 to
 * start a load. refreshTask swaps in a new ContactListAdapter for the current filterMode, and that
 * adapter builds contactIndex and sections. Touching a letter jumps to the position stored for it
 * and briefly shows the letter large.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.utils.FirstLetterUtils;
import com.galtedex.call.utils.SharedState;
import com.galtedex.call.wiget.BladeView;
import com.galtedex.call.wiget.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人 (old list): the contacts of ContactManager.loadContacts, all or only the starred ones, with
 * a letter bar. As SharedState.contactHandler it reloads when IMService's contact observer fires.
 */
public class ContactActivity extends Activity implements View.OnClickListener, StringCallback {

	Context context;
	/** first list position of each letter, built by ContactListAdapter */
	HashMap contactIndex;
	/** the letter at each position that starts a letter, built by ContactListAdapter */
	String[] sections;
	/** the last row's call / callback icons (set by ContactListAdapter) */
	ImageView callIcon;
	ImageView callbackIcon;
	List allContacts = new ArrayList();
	List favContacts = new ArrayList();
	Handler handler = new Handler();
	/** the big letter shown while the letter bar is touched */
	TextView overlayText;

	private ListView listView;
	private HideViewTask hideTask;
	/** 1 all contacts, 2 starred */
	private int filterMode = 1;

	/** Shows the loaded list of the current mode */
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// A new adapter is built on every refresh, so the index data always matches the list
			// being shown.
			listView.setAdapter(new ContactListAdapter(ContactActivity.this, context,
					filterMode == 2 ? favContacts : allContacts));
		}
	};

	/**
	 * 首字母: the letter of the list section that a sort_key belongs to, "#" for no letter.
	 */
	static String getPinYinFirst(String sortKey) {
		return FirstLetterUtils.firstLetter(sortKey);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity);
		context = this;
		listView = (ListView) findViewById(R.id.contact_old_list);
		overlayText = (TextView) findViewById(R.id.contact_old_overlay);
		hideTask = new HideViewTask(this);
		((BladeView) findViewById(R.id.contact_old_letters))
				.setOnTouchingLetterChangedListener(this);
		findViewById(R.id.contact_old_all_btn).setOnClickListener(this);
		findViewById(R.id.contact_old_fav_btn).setOnClickListener(this);

		SharedState.contactHandler = new ContactHandler(this, getMainLooper(), this);
		SharedState.contactHandler.sendEmptyMessage(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_old_all_btn:
			filterMode = 1;
			break;
		case R.id.contact_old_fav_btn:
			filterMode = 2;
			break;
		}
		// Posted rather than run directly; any other id keeps the current mode and still
		// refreshes.
		handler.post(refreshTask);
	}

	/**
	 * A letter of the letter bar: jump to its first contact and show the letter big for a moment.
	 */
	@Override
	public void accept(String letter) {
		// Nothing happens before an adapter has built the index, or for a letter that has no
		// entry.
		if (contactIndex != null && contactIndex.get(letter) != null) {
			int position = ((Integer) contactIndex.get(letter)).intValue();
			listView.setSelection(position);
			// sections is indexed by list position, so this is the letter that starts at that row.
			overlayText.setText(sections[position]);
			overlayText.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 1500 ms delay on each touch: touching B
			// and then C one second later hides the overlay 1.5 s after C, not 0.5 s after it.
			handler.removeCallbacks(hideTask);
			handler.postDelayed(hideTask, 1500);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(hideTask);
		// Clears the shared handler only if it still belongs to this activity, so a newer
		// ContactActivity that has replaced it keeps receiving reloads.
		if (SharedState.contactHandler != null && SharedState.contactHandler.activity == this) {
			SharedState.contactHandler = null;
		}
	}
}
