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
    private List numbers;
    final ContactDetailActivity activity;
    
    public NumberListAdapter(ContactDetailActivity contactdetailactivity, Context context, List numberList) {
    	super();
        activity = contactdetailactivity;
        inflater = LayoutInflater.from(context);
        numbers = numberList;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int i) {
        return numbers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        NumberViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.contact_detail_item, null);
            holder = new NumberViewHolder(this);
            holder.numberView = (TextView)view.findViewById(R.id.contact_detail_item_number);
            holder.callButton = (ImageView)view.findViewById(R.id.contact_detail_item_call);
            holder.callbackButton = (ImageView)view.findViewById(R.id.contact_detail_item_callback);
            view.setTag(holder);
        } else {
            holder = (NumberViewHolder)view.getTag();
        }
        final ContentValues values = (ContentValues)numbers.get(i);
        holder.numberView.setText(values.getAsString("number"));
        holder.callButton.setOnClickListener(new NumberCallClickListener(this, values));
        holder.callbackButton.setOnClickListener(new NumberCallbackClickListener(this, values));    
        return view;
    }
}
