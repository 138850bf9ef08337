package com.galtedex.call.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final ContactDetailActivity activity;
    
	FinishClickListener(ContactDetailActivity contactdetailactivity) {
		activity = contactdetailactivity;
	}
                                 
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
