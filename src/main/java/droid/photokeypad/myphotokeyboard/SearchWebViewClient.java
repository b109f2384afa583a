/*
 * Keeps navigation inside the WebView: every URL a page tries to open is loaded back into the same
 * view instead of being handed to another app.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the search window: pages, including the links tapped in them, open inside the
 * search window's WebView.
 */
public class SearchWebViewClient extends WebViewClient {

	Context context;

	public SearchWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the load as handled here, so the loadUrl call above is the only
		// navigation that happens.
		return true;
	}
}
