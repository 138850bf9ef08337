/*
 * Backs the discovery list. Each DiscoveryItem row shows an icon loaded by ImageLoader, a coloured
 * title, optional detail text below or to the right, a group header where the category id changes,
 * and a new or hot badge. The badge reads the activity's prefs keyed by item name.
 * DiscoveryItemClickListener sets that pref to true on a tap, so opened items lose their badge
 * once the list is notified. Items arrive through setItems, called by SetAdapterTask.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.callback.DiscoveryItem;

import java.util.ArrayList;

final class DiscoveryAdapter extends BaseAdapter {
	    
    
	    Context context;
	    ArrayList<DiscoveryItem> items;
	    ImageLoader imageLoader;
	    final DiscoveryActivity activity;
	    /**
	     * Does not refresh the list by itself; SetAdapterTask calls notifyDataSetChanged
	     * afterwards.
	     */
	    public void setItems(ArrayList<DiscoveryItem> items) {
	        this.items = items;
	    }
	    
	    public DiscoveryAdapter(DiscoveryActivity activity, Context context) {
	        this.activity = activity;
	        this.context = context;
	        this.items = new ArrayList<DiscoveryItem>();
	        imageLoader = new ImageLoader(context);
	    }

		@Override
		public int getCount() {
		
	        // A null list, possible after setItems(null), counts as empty.
	        return items != null ? items.size() : 0; 
		}

		@Override
		public Object getItem(int position) {
			
	        return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
	        return items != null ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DiscoveryViewHolder holder;
			LayoutInflater inflater;			
			
			if(convertView == null)
			{
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.discoveryitem, null);
			   	holder = new DiscoveryViewHolder(this);
			   	holder.headerView	= (TextView) convertView.findViewById(R.id.found_item_header);
			   	holder.titleView	= (TextView) convertView.findViewById(R.id.found_item_title);
	            holder.iconView		= (ImageView)convertView.findViewById(R.id.found_item_icon);
	            holder.belowView	= (TextView)convertView.findViewById(R.id.found_item_below); 
	            holder.rightView	= (TextView)convertView.findViewById(R.id.found_item_right);
	            holder.newImageView	= (ImageView)convertView.findViewById(R.id.found_item_new_image);
	           
				
			   	convertView.setTag(holder);
			}
			else
			{
				holder = (DiscoveryViewHolder)convertView.getTag();

			}
			// items is read here without the null check used above, so rows are only bound while
			// getCount reports a non-zero size.
			DiscoveryItem record = items.get(position);
			imageLoader.displayImage(record.getIconUrl(), holder.iconView);
			holder.titleView.setText(record.getName());
			// Color.parseColor throws IllegalArgumentException on a malformed string, so the name
			// colour must be a valid colour value such as "#FF0000".
			holder.titleView.setTextColor(Color.parseColor(record.getNameColor()));

			// Only "bottom" and "top" are handled; with any other value neither detail view is
			// touched, and both keep the state they had on the reused view.
			if (record.getDetailPosition().equals("bottom") )
            {
				holder.rightView.setVisibility(View.GONE);
				// An empty detail hides the below text instead of showing a blank line.
				if (!TextUtils.isEmpty(record.getDetail()))
				{
				    holder.belowView.setVisibility(View.VISIBLE);
					holder.belowView.setText(record.getDetail());
				    holder.belowView.setTextColor(Color.parseColor(record.getDetailColor()));
                }
				else
				{
					holder.belowView.setVisibility(View.GONE);
				}
            }
			else if (record.getDetailPosition().equals("top")){
				holder.belowView.setVisibility(View.GONE);	
				if (!TextUtils.isEmpty(record.getDetail()))
				{
				        holder.rightView.setVisibility(View.VISIBLE);
					    holder.rightView.setText(record.getDetail());
					    holder.rightView.setTextColor(Color.parseColor(record.getDetailColor()));
				}
				else
				{
					holder.rightView.setVisibility(View.GONE);
				}
			}		
			int categoryId = items.get(position).getCategoryId();
			int previousCategoryId;
			// The first row compares against 0, so it shows a header unless its category id is 0;
			// for ids 3, 3, 5, headers show on rows 0 and 2.
			if(position-1 >= 0)
			{
				previousCategoryId = items.get(position - 1).getCategoryId();
			}
			else
			{
				previousCategoryId = 0;
			}	
			// show the group header where the group changes
			if(categoryId != previousCategoryId)
			{
				holder.headerView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.headerView.setVisibility(View.GONE);
			}
			
			// true means the item has already been tapped, and DiscoveryItemClickListener writes
			// it under the same String.valueOf(name) key.
			boolean flag = activity.prefs.getBoolean(String.valueOf(record.getName()), false);
			if (flag == false)
			{
				// getHot 1 shows the new badge, 2 the hot badge, and anything else clears it;
				// clearing explicitly stops a recycled row from keeping an old badge.
				if(record.getHot()==1)
				{
					holder.newImageView.setImageResource(R.drawable.discovery_new);
				}
				else if(record.getHot()==2)
				{
					holder.newImageView.setImageResource(R.drawable.discovery_hot);
				}
				else
				{
					holder.newImageView.setImageDrawable(null);
				}
			}
			else
			{
				holder.newImageView.setImageDrawable(null);
			}
			
			return convertView;
		}	
	}
