package com.galtedex.call.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.galtedex.call.callback.CallRecord;

final class DiscoveryItemClickListener implements AdapterView.OnItemClickListener {

    final DiscoveryActivity activity;
    
	DiscoveryItemClickListener(DiscoveryActivity discoveryactivity) {
         activity = discoveryactivity;
    }

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		
		CallRecord _menu = (CallRecord) parent.getItemAtPosition(position);
		SharedPreferences.Editor edit = activity.prefs.edit();
		// remember that this item has been opened
		edit.putBoolean(String.valueOf(_menu.getName()), true);
		edit.commit();
		activity.adapter.notifyDataSetChanged();
		if (_menu.getSkip() == 0){
		if(DiscoveryActivity.isAppInstalled(activity, _menu.getPackageName()))
		{
			activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(_menu.getPackageName()));
		}
		else
		{
			Uri uri = Uri.parse(_menu.getUrl());
			Intent intent = new Intent("android.intent.action.VIEW",uri);
			activity.startActivity(intent);
			
		}
		}
		else
		{
			DiscoveryActivity.openDiscoveryWeb(activity, _menu.getName(), _menu.getUrl(),_menu.getCategoryId(),_menu.getShowToolBar());
		}		
	}

}
