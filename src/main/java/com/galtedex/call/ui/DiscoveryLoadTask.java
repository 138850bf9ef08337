/*
 * Fetches the discovery list from the server behind a spinner dialog and updates
 * DiscoveryActivity. onPreExecute configures and shows progressDialog, request performs the POST
 * and returns the body, and onResult handles that body. A non-empty body is parsed into
 * activity.items, and a SetAdapterTask is posted to bind the list. An empty or null body shows the
 * no-network layout as the list's empty view.
 */
package com.galtedex.call.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;
import com.galtedex.call.utils.AppVersionUtils;

import java.util.ArrayList;

final class DiscoveryLoadTask extends ProgressAsyncTask {

    final DiscoveryActivity activity;  
	DiscoveryLoadTask(DiscoveryActivity activity, Context context) {
		super(context);
        this.activity = activity;
	}
	@Override
	protected String request() {
		 // The query carries the app version code from AppVersionUtils, and the POST parameter
		 // list is empty.
		 String url = "http://api.voip.example/api/GetFaXianListAndroid/get?mark=1&ver="+AppVersionUtils.getVersionCode(activity,this.getClass());		
		 ArrayList list= new ArrayList();	
		 String data = HttpClientUtil.doPost(url, list,activity.context);
		 return data;
	}
	
	@Override
	protected void onResult(String s) {
		
		if(!TextUtils.isEmpty(s))
		{
			 activity.noNetLayout.setVisibility(View.GONE);
	    	 // The parsed list is only handed to the adapter later by SetAdapterTask.
	    	 activity.items = DiscoveryActivity.parseDiscoverList(s);
	         
		    if ((progressDialog != null) && (progressDialog.isShowing()))
		    progressDialog.dismiss();
			// Binding is posted to the activity's handler, so it runs on that handler's thread
			// after onResult returns.
			activity.handler.post(new SetAdapterTask(this));
	         
		}
		else
		{
			// The no-network layout becomes the empty view, so it shows while the list has no
			// rows.
			activity.noNetLayout.setVisibility(View.VISIBLE);
		    activity.listView.setEmptyView(activity.noNetLayout);
			if ((progressDialog != null) && (progressDialog.isShowing()))
			        progressDialog.dismiss();				     
 		      
		}	
		super.onResult(s);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// progressDialog is used without a null check, so it must exist once super.onPreExecute
		// returns.
		progressDialog.setTitle(R.string.init_reg_dialog_title);
		progressDialog.setMessage(activity.getString(R.string.progress_prompt));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);	
		progressDialog.show();
	}
  
}
