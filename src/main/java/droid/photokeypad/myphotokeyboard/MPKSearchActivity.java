/*
 * Search panel shown at the top of the screen. The user types a query, or it arrives in the
 * "query" extra, and the search button turns it into a search URL loaded in a WebView, swapping
 * the search form for a back/forward/refresh/close bar. The static webView and activeActivity
 * expose the open instance to other classes. AppConfig.searchActive tracks whether the panel is
 * showing: it is set on create and on regaining focus, and cleared on pause, close and destroy.
 * Leaving the screen steps back through page history or finishes, because onStop calls
 * onBackPressed.
 */
package droid.photokeypad.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class MPKSearchActivity extends Activity {
	SharedPreferences prefs;
	EditText searchText;
	LinearLayout navigationLayout;
	RelativeLayout searchLayout;
	/**
	 * Static so other classes can reach the page; onDestroy clears it only if it still belongs to
	 * this instance.
	 */
	public static WebView webView;
	Button searchButton;
	ProgressDialog progressDialog;
	ImageButton previousButton, nextButton, refreshButton, closeButton;
	public static Activity activeActivity;

	/**
	 * Binds the navigation bar. The screen starts with the search form visible and the navigation
	 * bar hidden.
	 */
	private void initViews() {
		previousButton = (ImageButton) findViewById(R.id.btnprevious);
		nextButton = (ImageButton) findViewById(R.id.btnnext);
		refreshButton = (ImageButton) findViewById(R.id.btnrefresh);
		closeButton = (ImageButton) findViewById(R.id.btnclose);
		searchLayout = (RelativeLayout) findViewById(R.id.searchLay);
		navigationLayout = (LinearLayout) findViewById(R.id.navigationLay);

		searchLayout.setVisibility(View.VISIBLE);
		navigationLayout.setVisibility(View.GONE);

		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no earlier page, returns to the search form and wipes cache and history, so
				// the next search starts fresh.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					searchLayout.setVisibility(View.VISIBLE);
					navigationLayout.setVisibility(View.GONE);
					webView.clearCache(true);
					webView.clearHistory();
					webView.setVisibility(View.GONE);
				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
		});

		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getUrl returns null when no page is loaded; the resulting exception is
				// swallowed, so refresh then does nothing.
				try {
					String url = webView.getUrl().toString();
					loadSearchUrl(url);
				} catch (Exception e) {
				}
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConfig.searchActive = false;
				MPKSearchActivity.this.finish();
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			}
		});
	}

	public void hideLoading() {
		try {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Offline, it only shows a toast and leaves the layout as it was. Online, the page loads and
	 * the navigation bar replaces the search form.
	 */
	public void loadSearchUrl(String url) {
		if (NetworkChecker.getInstance(getApplicationContext())
				.isOnline(getApplicationContext())) {
			webView.setVisibility(View.VISIBLE);
			showLoading();
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.loadUrl(url);
			searchLayout.setVisibility(View.GONE);
			navigationLayout.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(getApplicationContext(),
					"Please Connect to Internet!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Errors from show are ignored, for example when the dialog is not yet created or the window
	 * is gone; hideLoading does the same for dismiss.
	 */
	public void showLoading() {
		try {
			progressDialog.show();
		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			AppConfig.searchActive = false;
			activeActivity = null;
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sactivity_search);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.TOP;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;

		AppConfig.searchActive = true;
		activeActivity = MPKSearchActivity.this;
		initViews();
		searchText = (EditText) findViewById(R.id.editText1);
		searchText.requestFocus();

		Button doneButton = (Button) findViewById(R.id.DoneBtn);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConfig.searchActive = false;
				MPKSearchActivity.this.finish();
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			}
		});

		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new SearchWebViewClient(getApplicationContext()));

		searchButton = (Button) findViewById(R.id.button1);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uri.encode escapes the typed text, so "cat toys" becomes "cat%20toys" in the q
				// parameter.
				String url = "https://www.google.co.in/search?hl=en&ie=UTF-8&q="
						+ Uri.encode(searchText.getText().toString());
				loadSearchUrl(url);
			}
		});
		// The client set last is the one the WebView uses; it closes the loading dialog when a
		// page finishes or fails.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoading();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				hideLoading();
			}
		});
		// Created before the auto-search below, which calls showLoading through performClick.
		progressDialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setMessage("Please Wait...");
		progressDialog.setCancelable(true);
		// Opened from the keyboard with the text typed so far: search it at once.
		String query = getIntent().getStringExtra("query");
		// A missing or empty query leaves the form waiting for input.
		if (query != null && query.length() > 0) {
			searchText.setText(query);
			searchButton.performClick();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConfig.searchActive = false;
		AppState.premiumUnlocked = prefs.getBoolean("isLoadOnResume", false);
		// A newer instance may already have stored its own WebView in the static field; comparing
		// against this activity's view keeps that reference intact.
		if (webView == findViewById(R.id.webView)) {
			webView = null;
			activeActivity = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		// Cleared on pause; onWindowFocusChanged sets the flag true again when the window regains
		// focus.
		AppConfig.searchActive = false;
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Forced to false while visible; onDestroy restores it from "isLoadOnResume".
		AppState.premiumUnlocked = false;
	}

	@Override
	protected void onStop() {
		// Leaving the screen acts as a back press: it steps back one page, or finishes when
		// history is empty.
		onBackPressed();
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only regaining focus sets the flag; losing focus leaves clearing it to onPause and the
		// close paths.
		if (hasFocus)
			AppConfig.searchActive = true;
		Log.d("FINISH", "FOCUS = " + hasFocus);
	}

}
