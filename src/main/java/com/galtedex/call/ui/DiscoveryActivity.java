/*
 * Shows a list of discovery entries that are fetched in the background, parsed from XML and opened
 * in an in-app web page. onCreate sets up the list, its adapter, the item-click listener and the
 * reload button. onResume then starts a DiscoveryLoadTask while items is empty, and the reload
 * button starts another one. parseDiscoverList and isAppInstalled are static helpers that use no
 * activity state. openDiscoveryWeb passes an entry's fields as extras to DiscoveryWebActivity, and
 * onDestroy empties the adapter's image caches.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtedex.call.R;
import com.galtedex.call.callback.DiscoveryItem;
import com.galtedex.call.utils.ActivityCollector;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as its own click listener so the reload button can use onClick; items, the adapter and the
 * views are set once in onCreate.
 */
public class DiscoveryActivity extends Activity implements View.OnClickListener{
	Context context;
	ArrayList items;
	DiscoveryAdapter adapter;
	ListView listView = null;
	SharedPreferences prefs;
	LinearLayout noNetLayout;
	Handler handler = new Handler();
	private Button reloadButton;
	
	
	/**
	 * Walks the XML pull events once. START_DOCUMENT creates the result list, each FaXian start
	 * tag opens a new DiscoveryItem, each known field tag fills one property, and the FaXian end
	 * tag appends the item. For example, <FaXian><CateId>3</CateId><PrdName>Tea</PrdName></FaXian>
	 * yields one item with category 3 and name Tea. Tags not listed are ignored. Any exception is
	 * printed and the list collected so far is returned, or null if the failure comes before the
	 * first event is handled.
	 */
	public static ArrayList parseDiscoverList(String inStr){
		ArrayList discoveryList = null;
		DiscoveryItem discoveryItem = null;
		int eventType = 0;
		try{
			XmlPullParserFactory factory =XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(inStr));
			eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					discoveryList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if(xpp.getName().equals("FaXian")){
						discoveryItem = new DiscoveryItem();
					} else if(xpp.getName().equals("CateId")){
						// Moves from the start tag to its text event so getText returns the
						// element's content; the loop's own next() then lands on the field's end
						// tag, which the END_TAG case ignores.
						xpp.next();
						// A non-numeric value here, or in PrdHot, PrdSkip or IsShowTool, throws
						// NumberFormatException and ends the whole parse; items already closed
						// stay in the returned list.
						discoveryItem.setCategoryId(Integer.parseInt(xpp.getText()));
					} else if(xpp.getName().equals("PrdName")){
						xpp.next();
						discoveryItem.setName(xpp.getText());
					} else if(xpp.getName().equals("PrdNameColor")){
						xpp.next();
						discoveryItem.setNameColor(xpp.getText());
					} else if(xpp.getName().equals("PrdDetail")){
						xpp.next();
						discoveryItem.setDetail(xpp.getText());
					} else if(xpp.getName().equals("PrdDetailColor")){
						xpp.next();
						discoveryItem.setDetailColor(xpp.getText());
					} else if(xpp.getName().equals("PrdDetailPosition")){
						xpp.next();
						discoveryItem.setDetailPosition(xpp.getText());
					} else if(xpp.getName().equals("PrdIcon")){
						xpp.next();
						discoveryItem.setIconUrl(xpp.getText());
					} else if(xpp.getName().equals("PrdHot")){
						xpp.next();
						discoveryItem.setHot(Integer.parseInt(xpp.getText()));
					} else if(xpp.getName().equals("PrdSdk")){
						xpp.next();
						discoveryItem.setPackageName(xpp.getText());
					} else if(xpp.getName().equals("PrdUrl")){
						xpp.next();
						discoveryItem.setUrl(xpp.getText());
					} else if(xpp.getName().equals("PrdSkip")){
						xpp.next();
						discoveryItem.setSkip(Integer.parseInt(xpp.getText()));
					} else if(xpp.getName().equals("IsShowTool")){
						xpp.next();
						discoveryItem.setShowToolBar(Integer.parseInt(xpp.getText()));
					} 
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					if(xpp.getName().equals("FaXian")){
						// Only closed FaXian elements are added, so an entry cut off by the end of
						// the input is dropped; the reference is cleared so the next entry starts
						// from a fresh DiscoveryItem.
						discoveryList.add(discoveryItem);
						discoveryItem = null;
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return discoveryList;
	}
	private void loadDiscovery(){
		 DiscoveryLoadTask discoveryLoadTask = new DiscoveryLoadTask(this,context);
		 discoveryLoadTask.execute();
	}

	// Opens the item's page in DiscoveryWebActivity when it has a url
	static void openDiscoveryWeb(DiscoveryActivity activity, String title, String url, int cateId, int showToolBar) {
		// A null or empty url does nothing and gives no feedback; TextUtils.isEmpty treats both
		// cases the same.
		if (!TextUtils.isEmpty(url)) {
			// The extra keys "title", "url", "CateId" and "showToolBar" must match the keys
			// DiscoveryWebActivity reads in its onCreate.
			Intent intent = new Intent(activity, DiscoveryWebActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			intent.putExtra("CateId", cateId);
			intent.putExtra("showToolBar", showToolBar);
			activity.startActivity(intent);
		}
	}

	static boolean isAppInstalled(Context context, String packageName) {
		// Flag 0 requests only the basic PackageInfo, which already includes packageName.
		List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
		// Collects every installed package name and then runs a linear contains check, so the cost
		// grows with the number of installed packages; a name that is not installed returns false.
		List packageNames = new ArrayList();
		if (installedPackages != null) {
			for (int i = 0; i < installedPackages.size(); i++) {
				packageNames.add(installedPackages.get(i).packageName);
			}
		}
		return packageNames.contains(packageName);
	}

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
             // Starts a fresh load on demand, whether or not items already holds entries.
             case R.id.btn_reload:
                      loadDiscovery();
                      break;
            }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery);
		ActivityCollector.getInstance().addActivity(this);
		context = this;
		prefs = getSharedPreferences("discovery", MODE_PRIVATE);
		items = new ArrayList();
		listView = (ListView) findViewById(R.id.lv_discovery);
		adapter = new DiscoveryAdapter(this, this);
		listView.setAdapter(adapter);
		noNetLayout = (LinearLayout)findViewById(R.id.dis_not_net);
        reloadButton = (Button)findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);
		listView.setOnItemClickListener(new DiscoveryItemClickListener(
				DiscoveryActivity.this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// items is created empty in onCreate, so the first resume always starts a load; later
		// resumes load again only while it is still empty.
		if(items.size() == 0){
		  loadDiscovery();

}
 

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loader exists only once the adapter has created one, hence the null check; both the
		// in-memory and the on-disk image caches are cleared when this screen is destroyed.
		if (adapter.imageLoader != null) {
			ImageLoader imageLoader = adapter.imageLoader;
			imageLoader.memoryCache.clear();
			imageLoader.fileCache.clearCache();
		}
	}
	

}
