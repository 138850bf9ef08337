/*
 * Mirrors WebView load progress on the owning activity. While a page loads, the progress bar is
 * shown and advanced. At 100 the bar is hidden and the forward button drawable is picked from
 * whether the WebView can go forward.
 */
package com.galtedex.call.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galtedex.call.R;

final class DiscoveryChromeClient extends WebChromeClient {
	final DiscoveryWebActivity activity;

	DiscoveryChromeClient(DiscoveryWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
			if (activity.webView.canGoForward()) {
				activity.webForwardButton
						.setBackgroundResource(R.drawable.webview_forward);
			} else {
				activity.webForwardButton
						.setBackgroundResource(R.drawable.webview_no_forward);
			}

		} else {
			// A finished load hid the bar, so the next page's first update (for example 10) makes
			// it visible again at 10.
			if (activity.progressBar.getVisibility() == View.GONE) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
