/*
 * Flips the contact detail screen's favourite state on a tap. It swaps the star image, starts the
 * provider update through setFavorite with the new value, and then stores that value in
 * activity.starred so the next tap reverses it. Any non-zero starred value is treated as starred.
 */
package com.galtedex.call.ui;

import android.view.View;

import com.galtedex.call.R;

final class FavoriteToggleListener implements View.OnClickListener {

    final ContactDetailActivity activity;
    
    FavoriteToggleListener(ContactDetailActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		if (activity.starred == 0)
        {
			activity.favImage.setImageResource(R.drawable.contact_detail_fav);
			activity.setFavorite(1);
			activity.starred = 1;		
        }
		else{
			activity.favImage.setImageResource(R.drawable.contact_detail_del_fav);
			activity.setFavorite(0);
			activity.starred = 0;
		}
	}

}
