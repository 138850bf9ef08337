/*
 * Displays a single web page in a WebView, with its own title bar and an optional back, forward
 * and reload toolbar. onCreate reads the title, url and showToolBar extras, configures the WebView
 * and loads the url. The toolbar buttons and the hardware back key then move through the WebView's
 * history. onDestroy removes older files under the app's cache directory.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.utils.CallChoicePopup;

import java.io.File;

public class DiscoveryWebActivity extends Activity implements View.OnClickListener{
	private Context context;
	WebView webView;
	ProgressBar progressBar;
	Button webForwardButton;
	private Button backButton;
	private Button webBackButton;
	private Button webReloadButton;
	private TextView titleView;
	String phoneNumber;
	private RelativeLayout toolBarLayout;
	
	CallChoicePopup callChoicePopup = null;
	View.OnClickListener clickListener = new DiscoveryDialogClickListener(this);
	
    /**
     * Works depth-first: a subdirectory's contents are handled before the subdirectory itself, so
     * it can be deleted once it is empty, because File.delete fails on a non-empty directory.
     * Returns how many files and directories were actually removed. An exception, such as
     * listFiles returning null for an unreadable directory, stops the scan of that directory and
     * keeps the count reached so far.
     */
    private int deleteOldFiles(File dir, long lastUpdateTime) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += deleteOldFiles(child, lastUpdateTime);
                    }
                    // An entry is deleted only when it is strictly older than lastUpdateTime, and
                    // a failed delete is not counted.
                    if (child.lastModified() < lastUpdateTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
             // Steps back through page history first and closes the screen only when no history is
             // left.
             case R.id.web_back:
                if (webView.canGoBack()) {
                	webView.goBack();
		      } else {
		       finish();
		    }
             break;
            case R.id.web_forward:
              // At the end of forward history the button does nothing.
              if (webView.canGoForward()) {
            	  webView.goForward();
                 }
             break;
            case R.id.web_reload:
            	webView.reload();
            break;
            case R.id.btnBack:
            	finish();
            break;
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_discovery);
		context = this;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);
		backButton = (Button) findViewById(R.id.btnBack);
	    titleView=(TextView)findViewById(R.id.dis_webview_title);
		webBackButton = (Button) findViewById(R.id.web_back);
		webForwardButton = (Button) findViewById(R.id.web_forward);
		webReloadButton = (Button)findViewById(R.id.web_reload);
		toolBarLayout=(RelativeLayout)findViewById(R.id.layout_web);
		
		backButton.setOnClickListener(this);
		webBackButton.setOnClickListener(this);
		webForwardButton.setOnClickListener(this);
		webReloadButton.setOnClickListener(this);
		
		// JavaScript, DOM storage and script-opened windows are enabled for the loaded pages, and
		// geolocation data is stored under the app's files directory.
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath()); 
        webView.getSettings().setDomStorageEnabled(true);  
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Page-loading and chrome events go to these helper clients, each of which receives this
		// activity.
		webView.setWebChromeClient(new DiscoveryChromeClient(this));
		webView.setWebViewClient(new DiscoveryWebViewClient(this));
		int cateID = getIntent().getIntExtra("CateId", 0);
		 // A missing extra defaults to 0, which hides the toolbar, so callers must pass a nonzero
		 // value to show it.
		 int isShowToolBar = getIntent().getIntExtra("showToolBar",0);
		String titleString = getIntent().getStringExtra("title");
		 String urlString = getIntent().getStringExtra("url");
		if(isShowToolBar==0){
			Log.i("isShowToolBar?",""+isShowToolBar);
			toolBarLayout.setVisibility(View.GONE);
		}
		titleView.setText(titleString);
		webView.loadUrl(urlString);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the web_back button: it uses history first and otherwise falls
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing the current time makes every entry modified before now eligible, so older
		// content is removed while the cache directory itself is kept.
		deleteOldFiles(getCacheDir(), System.currentTimeMillis());
	}

}
