/*
 * Backs the contact list. Each row shows a name, a letter header where the initial letter changes
 * from the previous row, and call and callback icons wired to their listeners. The constructor
 * fills the activity's contactIndex and sections from the same letter comparison, so the activity
 * can map a letter to its first row. Letters come from ContactActivity.getPinYinFirst applied to
 * each entry's "sort_key". If equal letters are not adjacent, a letter is indexed again and
 * contactIndex keeps its later position.
 */
package com.galtedex.call.ui;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.call.R;

import java.util.HashMap;
import java.util.List;

final class ContactListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List contacts;
    final ContactActivity activity;

    public ContactListAdapter(ContactActivity contactactivity, Context context, List list) {
        super();
        activity = contactactivity;
        inflater = LayoutInflater.from(context);
        contacts = list;
        // Both structures are replaced on every construction, so a new adapter discards the
        // previous index.
        contactactivity.contactIndex = new HashMap();
        // sections has one slot per contact; only slots where the letter changes are filled, and
        // the rest stay null.
        contactactivity.sections = new String[list.size()];
        // index the first position of every initial letter
        for (int i = 0; i < list.size(); i++) {
            String s2 = ContactActivity.getPinYinFirst(((ContentValues)list.get(i)).getAsString("sort_key"));
            String s4;
            // The first row compares against a single space, so it starts a section unless its own
            // letter is a space.
            if (i - 1 >= 0)
                s4 = ContactActivity.getPinYinFirst(((ContentValues)list.get(i - 1)).getAsString("sort_key"));
            else
                s4 = " ";
            if (!s4.equals(s2)) {
                String s3 = ContactActivity.getPinYinFirst(((ContentValues)list.get(i)).getAsString("sort_key"));
                // For letters A, A, B the map gets A to 0 and B to 2, and sections holds A, null,
                // B.
                contactactivity.contactIndex.put(s3, Integer.valueOf(i));
                contactactivity.sections[i] = s3;
            }
        }

    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ContactViewHolder contactviewholder;
        if (view == null) {
            view = inflater.inflate(R.layout.contact_list_view_item, null);
            contactviewholder = new ContactViewHolder(this);
            contactviewholder.alphaView = (TextView)view.findViewById(R.id.contact_alpha);
            contactviewholder.nameView = (TextView)view.findViewById(R.id.contact_contactname);
            view.setTag(contactviewholder);

        } else {
            contactviewholder = (ContactViewHolder)view.getTag();
        }
        // values is final because the listeners created below keep it for this row.
        final ContentValues values = (ContentValues)contacts.get(i);
        contactviewholder.nameView.setText(values.getAsString("name"));
        String s = ContactActivity.getPinYinFirst(((ContentValues)contacts.get(i)).getAsString("sort_key"));
        String s2;
        if (i - 1 >= 0)
            s2 = ContactActivity.getPinYinFirst(((ContentValues)contacts.get(i - 1)).getAsString("sort_key"));
        else
            s2 = " ";
        // Uses the same comparison as the constructor, so headers appear at the rows recorded in
        // contactIndex.
        if (!s2.equals(s)) {
            contactviewholder.alphaView.setVisibility(View.VISIBLE);
            contactviewholder.alphaView.setText(s);
        } else {
            // A recycled view must hide the header explicitly, or a header from the row it last
            // showed would remain.
            contactviewholder.alphaView.setVisibility(View.GONE);
        }
        // The icons are looked up on every bind rather than kept in the holder, and the activity
        // fields end up pointing at the most recently bound row's icons.
        activity.callIcon  = (ImageView)view.findViewById(R.id.contact_icon_call_iv);
        activity.callbackIcon = (ImageView)view.findViewById(R.id.contact_icon_callback_iv);
        
        // Fresh listeners on each bind make a recycled row's icons act on the current row's
        // values.
        activity.callIcon.setOnClickListener(new CallIconClickListener(this,values) );
        activity.callbackIcon.setOnClickListener(new CallbackIconClickListener(this,values));        
        return view;
    }

}
