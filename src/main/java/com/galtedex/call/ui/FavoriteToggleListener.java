package com.galtedex.call.ui;

import android.view.View;

import com.galtedex.call.R;

final class FavoriteToggleListener implements View.OnClickListener {

    final ContactDetailActivity activity;
    
    FavoriteToggleListener(ContactDetailActivity contactdetailactivity) {
    	activity = contactdetailactivity;
    }

	@Override
	public void onClick(View view) {
		if (activity.starred == 0)
        {
			activity.favImage.setImageResource(R.drawable.contact_detail_fav);
			activity.loadContacts(1);
			activity.starred = 1;		
        }
		else{
			activity.favImage.setImageResource(R.drawable.contact_detail_del_fav);
			activity.loadContacts(0);
			activity.starred = 0;
		}
	}

}
