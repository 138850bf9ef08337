/*
 * Writes a contact's starred flag to the contacts provider and then toasts whether the contact was
 * added to or removed from favourites. request updates ContactsContract.Contacts.STARRED for
 * activity.contactId and returns null. onResult picks the toast from the same starred value given
 * to the constructor, so the message matches the value written.
 */
package com.galtedex.call.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.services.ProgressAsyncTask;

final class FavoriteTask extends ProgressAsyncTask {

    /**
     * 0 clears the flag, and any other value stores 1.
     */
    private final int starred;
    final ContactDetailActivity activity;
	FavoriteTask(ContactDetailActivity activity, Context context,int starred) {
		super(context);
		this.activity = activity;
        this.starred = starred;
	}

	@Override
	protected String request() {
		
		ContentValues FavContentValues = new ContentValues(1);
		if (starred == 0)
		{
		    FavContentValues.put(ContactsContract.Contacts.STARRED, 0);
		    // The URI is CONTENT_URI with contactId appended, so one contact row is targeted and
		    // no selection is needed.
		    activity.getContentResolver().update(
                    ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI,
                            activity.contactId), FavContentValues, null, null);
		}
		else
		{
	        FavContentValues.put(ContactsContract.Contacts.STARRED, 1);
	        activity.getContentResolver().update(
	                ContentUris.withAppendedId(
	                        ContactsContract.Contacts.CONTENT_URI,
	                        activity.contactId), FavContentValues, null, null);		
		}
		// Nothing is returned; onResult uses only the starred field.
		return null;
	}

	@Override
	protected void onResult(String s)
	{
		if (starred == 0)
			Toast.makeText(activity, R.string.contact_detail_fav_del, Toast.LENGTH_SHORT).show();
		else
		    Toast.makeText(activity, R.string.contact_detail_fav_add, Toast.LENGTH_SHORT).show();
	}
}
