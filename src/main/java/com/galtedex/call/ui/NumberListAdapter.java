/*
 * Backs the phone number list on the contact detail screen. Each row shows the "number" value of
 * one ContentValues entry, with call and callback buttons. Row views are recycled through
 * NumberViewHolder. Each bind attaches fresh NumberCallClickListener and
 * NumberCallbackClickListener instances holding that row's values, so a reused row acts on the
 * number it now shows.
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

import java.util.List;

final class NumberListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Raw list of ContentValues; getView casts each element, so any other type fails with
     * ClassCastException.
     */
    private List numbers;
    final ContactDetailActivity activity;
    
    public NumberListAdapter(ContactDetailActivity activity, Context context, List numberList) {
    	super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        numbers = numberList;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumberViewHolder holder;
        // Only a new view is inflated and has its children looked up; recycled views reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_detail_item, null);
            holder = new NumberViewHolder(this);
            holder.numberView = (TextView)convertView.findViewById(R.id.contact_detail_item_number);
            holder.callButton = (ImageView)convertView.findViewById(R.id.contact_detail_item_call);
            holder.callbackButton = (ImageView)convertView.findViewById(R.id.contact_detail_item_callback);
            convertView.setTag(holder);
        } else {
            holder = (NumberViewHolder)convertView.getTag();
        }
        // This row's values object is passed to both listeners, which read the number when a
        // button is tapped.
        final ContentValues values = (ContentValues)numbers.get(position);
        holder.numberView.setText(values.getAsString("number"));
        // Listeners are replaced on every bind, so a recycled view's buttons act on the row
        // currently bound to it.
        holder.callButton.setOnClickListener(new NumberCallClickListener(this, values));
        holder.callbackButton.setOnClickListener(new NumberCallbackClickListener(this, values));    
        return convertView;
    }
}
