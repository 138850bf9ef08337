/*
 * Hosts a WebView with back, forward, reload and close buttons, plus a progress bar fed by the
 * chrome client. onCreate picks the title and url from the extras, falling back on key when they
 * are missing. It then posts param as the request body or plainly loads the url; with no url the
 * page stays blank. JavaScript and DOM storage are on so the page can call WebJsBridge, which
 * receives this activity. The static share texts are read by the share runnables.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.call.R;

import net.call.phone.ErrorHandler;

/**
 * Web page screen. Extras: "url", "param" (a form body, posted to the url), "title" and "key"
 * (account_recharge, account_info, forget_pwd: gives the title when none is passed; forget_pwd
 * comes without a url). The page talks back through WebJsBridge; offer wall 9 opened from the
 * page (OfferWallClickRunnable) reports to this screen as its ErrorHandler.
 */
public class WebActivity extends Activity implements View.OnClickListener, ErrorHandler {

	/**
	 * These fields are static, so the share runnables read them through the class rather than
	 * through an instance; all instances share one value, and the last write wins.
	 */
	static String wxFriendShareText;
	static String wxMomentsShareText;

	Handler handler;
	WebView webView;
	ProgressBar progressBar;
	private TextView titleView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_back:
			// Back steps through the page history first and closes the screen only when no history
			// is left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.web_forward:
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
		handler = new Handler();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);
		titleView = (TextView) findViewById(R.id.dis_webview_title);
		((Button) findViewById(R.id.btnBack)).setOnClickListener(this);
		((Button) findViewById(R.id.web_back)).setOnClickListener(this);
		((Button) findViewById(R.id.web_forward)).setOnClickListener(this);
		((Button) findViewById(R.id.web_reload)).setOnClickListener(this);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The page calls window.demo.clickOnAndroid(id), clickOnShare(text), ...
		webView.addJavascriptInterface(new WebJsBridge(this), "demo");
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides; any lower value shows it again, so a new load after a
				// finished one brings the bar back.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		String url = getIntent().getStringExtra("url");
		String param = getIntent().getStringExtra("param");
		String title = getIntent().getStringExtra("title");
		String key = getIntent().getStringExtra("key");
		if (title == null) {
			if ("account_recharge".equals(key)) {
				title = "在线充值";
			} else if ("account_info".equals(key)) {
				title = "账户信息";
			} else if ("forget_pwd".equals(key)) {
				title = "忘记密码";
			}
		}
		// Only forget_pwd has a built-in url, the web_forget_pwd_url string; another key without a
		// url gets its title and an empty page.
		if (url == null && "forget_pwd".equals(key)) {
			url = getString(R.string.web_forget_pwd_url);
		}
		titleView.setText(title);
		if (url == null) {
			return;
		}
		if (param != null) {
			// postUrl sends param as the raw request body in the platform default charset, for
			// example "a=1&b=2"; nothing is url-encoded here.
			webView.postUrl(url, param.getBytes());
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key walks the web history like the web_back button; with no history
		// left, the default handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
