/*
 * Holds the six views of a discovery row so DiscoveryAdapter.getView looks them up once per
 * inflated view and reuses them through the view tag.
 */
package com.galtedex.call.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class DiscoveryViewHolder{
	
		
        TextView headerView;		
		TextView titleView;
        ImageView iconView;
        TextView belowView;
        TextView rightView;
        ImageView  newImageView;  
        final DiscoveryAdapter adapter;  
        DiscoveryViewHolder(DiscoveryAdapter adapter)
    	{
           this.adapter = adapter;
    	}
}
