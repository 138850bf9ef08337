/*
 * Shows the device contacts in a pinned-header list with a letter index bar, switchable between
 * all contacts and starred ones, with search, add, edit, delete and a detail view. filterMode,
 * searchResults and the search box text together decide which of three runnables is posted to the
 * handler to repopulate the list. The runnables and the index listener are each built with this
 * activity. refresh re-runs the current choice and is called after a delete and on restart, so
 * changes made elsewhere show up.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.contact.Contact;
import com.galtedex.call.utils.ContactManager;
import com.galtedex.call.utils.ContactsReader;
import com.galtedex.call.utils.IndexComparator;
import com.galtedex.call.utils.NetworkChecker;
import com.galtedex.call.utils.NetworkUtils;
import com.galtedex.call.wiget.BladeView;
import com.galtedex.call.wiget.PinnedHeaderListView;
import com.galtedex.call.wiget.SearchTextListener;
import com.galtedex.call.wiget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.LinphoneManager;

public class NewContactActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SearchTextListener {

	PinnedHeaderListView listView;
	NewContactListAdapter adapter;
	SearchView searchView;
	List contacts = new ArrayList();
	ArrayList searchResults = new ArrayList();
	ArrayList starredContacts = new ArrayList();
	/**
	 * 1 shows all contacts and 2 only starred ones; these are the only two values assigned here.
	 */
	int filterMode = 1;
	Runnable searchRunnable = new ContactSearchTask(this);

	/**
	 * 右侧手指索引栏
	 */
	private BladeView letterView;

	/**
	 * 联系人管理器
	 */
	private ContactManager contactManager;

	/**
	 * 字母比较器
	 */
	private IndexComparator comparator;

	/**
	 * 主面板上下文
	 */
	private Context context;

	/**
	 * Handler对象, 用来进行异步处理
	 */
	private Handler handler;

	private Button allButton;
	private Button favButton;

	/**
	 * An empty search box means the list follows filterMode. Otherwise the search runnable is
	 * reposted, and it reuses searchResults from the last onSearchTextChanged rather than querying
	 * again.
	 */
	private void refresh() {
		if ("".equals(searchView.getText().toString()))
			if (filterMode == 2)
				handler.post(loadFavRunnable);
			else
				handler.post(loadAllRunnable);
		else
			handler.post(searchRunnable);
	}

	/**
	 * Removes every raw contact belonging to the aggregate contact id: it reads the RAW_CONTACT_ID
	 * of the contact's data rows and deletes those rows from RawContacts. The id is a long, so
	 * concatenating it into the selection only ever adds digits.
	 */
	public final void deleteContact(long id) {
		Cursor cursor = getContentResolver()
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] { ContactsContract.Data.RAW_CONTACT_ID },
						"contact_id=" + id, null, null);
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		if (cursor.moveToFirst()) {
			do {
				long rawId = cursor
						.getLong(cursor
								.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
				operations
						.add(ContentProviderOperation
								.newDelete(
										ContentUris.withAppendedId(
												ContactsContract.RawContacts.CONTENT_URI,
												rawId)).build());
				try {

					// Exceptions from the batch are caught and dropped, so the loop and the
					// refresh below still run.
					getContentResolver().applyBatch(
							ContactsContract.AUTHORITY, operations);

				} catch (Exception e) {
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		refresh();
	}

	Runnable loadAllRunnable = new LoadAllContactsTask(this);

	Runnable loadFavRunnable = new LoadStarredContactsTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact_main);
		contactManager = ContactManager.getInstance();
		comparator = new IndexComparator();
		context = this;
		// Contacts are read synchronously before the adapter is built, so the list has data for
		// its first layout.
		contacts = ContactsReader.readContacts(getContentResolver());
		handler = new Handler();
		allButton = ((Button) findViewById(R.id.contact_all_btn));
		favButton = ((Button) findViewById(R.id.contact_fav_btn));
		((ImageButton) findViewById(R.id.add_contact_btn))
				.setOnClickListener(this);
		allButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		searchView = ((SearchView) findViewById(R.id.search_bar));
		searchView.setSearchTextListener(this);

		listView = ((PinnedHeaderListView) findViewById(R.id.friends_display));
		listView.setOnItemClickListener(this);
		letterView = (BladeView) findViewById(R.id.friends_myletterlistview);
		letterView.setOnTouchingLetterChangedListener(new SectionIndexListener(this));
		adapter = new NewContactListAdapter(this, contacts);
		listView.setAdapter(adapter);
		// The adapter also listens to scrolling. The header inflated below is given the list as
		// parent only for its layout parameters and is not attached to it.
		listView.setOnScrollListener(adapter);
		listView.setHeaderView(LayoutInflater.from(this).inflate(
				R.layout.listview_head, listView, false));
		// Long presses open a menu from ContactMenuListener; its item ids 1 and 2 are handled in
		// onContextItemSelected.
		listView.setOnCreateContextMenuListener(new ContactMenuListener(this));
		ImageView kefuBtn = (ImageView) findViewById(R.id.kefu_call);
		kefuBtn.setOnClickListener(this);
	}

	@Override
	public final void onSearchTextChanged(String text) {

		// Non-empty text runs ContactsReader.searchContacts on the calling thread with the current
		// filterMode and stores the result before the search runnable is posted, so the runnable
		// sees the new list. Empty or null text falls back to the current mode's full list.
		if (text != null && !"".equals(text)) {
			searchResults = ContactsReader.searchContacts(text, filterMode,
					getContentResolver());
			handler.post(searchRunnable);
		} else {
			if (filterMode == 1)
				handler.post(loadAllRunnable);
			else
				handler.post(loadFavRunnable);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 添加联系人
		case R.id.add_contact_btn:

			// Opens the system contact editor for a new contact on the contacts provider's
			// contacts path, with request code 0.
			Intent addContactIntent = new Intent(Intent.ACTION_INSERT,
					Uri.withAppendedPath(Uri.parse("content://com.android.contacts"),
							"contacts"));
			this.startActivityForResult(addContactIntent, 0);
			break;
		case R.id.contact_all_btn:
			filterMode = 1;
			allButton.setBackgroundResource(R.drawable.history_call_btn_bg_left);
			// The chosen tab gets its highlight background and the other tab's background is
			// cleared, then that mode's list is loaded; the search text is left unchanged.
			favButton.setBackgroundDrawable(null);
			handler.post(loadAllRunnable);
			break;
		case R.id.contact_fav_btn:
			filterMode = 2;
			favButton
					.setBackgroundResource(R.drawable.history_call_btn_bg_right);
			allButton.setBackgroundDrawable(null);
			handler.post(loadFavRunnable);
			break;
		case R.id.kefu_call:
			 // Places an outgoing call to a fixed number through LinphoneManager when
			 // NetworkChecker reports a connection. Otherwise the offline toast appears only if
			 // NetworkUtils also reports none, so when the two checks disagree nothing happens.
			 if(NetworkChecker.isNetworkAvailable(context)){
					LinphoneManager.getInstance().newOutgoingCall("10000000000", context,0);
			 }else{
				 if (!NetworkUtils.isNetworkAvailable(context)) {
						Toast.makeText(context, context.getString(R.string.xmpp_offline), Toast.LENGTH_SHORT)
								.show();
					}
			 }
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info position indexes the adapter directly. Item 1 opens the system editor on a
		// lookup URI built from the contact id and lookup key, and item 2 posts a
		// DeleteContactTask. True is returned for every item, so the menu event counts as handled.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int index = info.position;
		final Contact contact = (Contact) adapter.getItem(index);
		Log.i("长度", contact.toString());
		Intent intent;
		switch (item.getItemId()) {
		case 1:
			final long contactId = contact.getContactId();
			String lookupKey = contact.getLookupKey();
			intent = new Intent(Intent.ACTION_EDIT);
			Log.d("zh", "lookupKey:"+lookupKey);
			intent.setData(ContactsContract.Contacts.getLookupUri(contactId,
					lookupKey));
			startActivityForResult(intent, 1);
			break;
		case 2:
			handler.post(new DeleteContactTask(this, contact));

			break;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// The clicked position indexes the adapter directly, and the contact is opened in
		// ContactDetailActivity with startActivity, so no result comes back here.
		Contact contact = (Contact) adapter.getItem(position);

		final Intent i = new Intent(this, ContactDetailActivity.class);

		i.putExtra("id", contact.getContactId());// 联系人ID
		i.putExtra("name", contact.getName());// 联系人姓名
		i.putExtra("starred", contact.getStar());// 是否标星
		this.startActivity(i);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the editor or the detail screen reloads the list, so added, changed or
		// deleted contacts appear.
		refresh();
	}

}
