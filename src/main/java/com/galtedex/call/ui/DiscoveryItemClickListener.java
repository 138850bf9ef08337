/*
 * Opens a tapped discovery item. It first records in the activity's prefs, under the item's name,
 * that the item was opened, and refreshes the adapter so its badge disappears. Items with skip 0
 * launch their package when it is installed and otherwise view the item URL. Any other skip value
 * opens the page through DiscoveryActivity.openDiscoveryWeb.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.galtedex.call.callback.DiscoveryItem;

final class DiscoveryItemClickListener implements AdapterView.OnItemClickListener {

    final DiscoveryActivity activity;
    
	DiscoveryItemClickListener(DiscoveryActivity activity) {
         this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		
		DiscoveryItem item = (DiscoveryItem) parent.getItemAtPosition(position);
		SharedPreferences.Editor edit = activity.prefs.edit();
		// remember that this item has been opened
		edit.putBoolean(String.valueOf(item.getName()), true);
		// commit returns after the write, so the flag is in place before notifyDataSetChanged
		// makes rows rebind and reread it.
		edit.commit();
		activity.adapter.notifyDataSetChanged();
		// skip 0 means leave the app: launch the installed package or hand the URL to an
		// ACTION_VIEW intent.
		if (item.getSkip() == 0){
		if(DiscoveryActivity.isAppInstalled(activity, item.getPackageName()))
		{
			activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(item.getPackageName()));
		}
		else
		{
			Uri uri = Uri.parse(item.getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			activity.startActivity(intent);
			
		}
		}
		else
		{
			DiscoveryActivity.openDiscoveryWeb(activity, item.getName(), item.getUrl(),item.getCategoryId(),item.getShowToolBar());
		}		
	}

}
