/*
 * Hosts a WebView browser started with a URL and a link name from the intent, plus an address bar
 * with favorite-URL suggestions, a scrap action that hands the page to ScrapActivity, and a
 * deferred history clear. The menu and the WebView client share only the clear-history flag in
 * SettingsController: the menu sets it and a finished page load reads it.
 */
package t2v.app.life.newsiri.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.util.ArrayList;

import t2v.app.life.newsiri.R;
import t2v.app.life.newsiri.ScrapActivity;
import t2v.app.life.newsiri.com.LinkApp;
import t2v.app.life.newsiri.com.ScrapItem;
import t2v.app.life.newsiri.protocol.FavorDBAdapter;

/**
 * In-app browser. Loads paramToUrl in a WebView that keeps links inside itself; back walks back
 * through the pages, then leaves. The address field suggests the saved favorites' URLs and loads
 * what is typed there. The options menu scraps the page or clears the history.
 */
public class BrowserMainActivity extends Activity {

	/**
	 * Menu item ids; the tests click these ids directly, so they must stay distinct.
	 */
	public static final int MENU_SCRAP = Menu.FIRST;
	public static final int MENU_CLEAR_HISTORY = Menu.FIRST + 1;

	WebView webView;
	MultiAutoCompleteTextView addressView;
	final SpaceTokenizer tokenizer = new SpaceTokenizer();
	String paramToUrl;
	String paramLinkName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_main);

		Intent intent = getIntent();
		// Either extra may be null. A null URL leaves the page blank, and a null name makes the
		// scrap title fall back to the URL.
		paramToUrl = intent.getStringExtra("paramToUrl");
		paramLinkName = intent.getStringExtra("paramLinkName");

		webView = (WebView) findViewById(R.id.browser_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The flag is one-shot: it is cleared as it is read.
				if (SettingsController.getClearHistory()) view.clearHistory();
			}
		});

		addressView = (MultiAutoCompleteTextView) findViewById(R.id.browser_address);
		addressView.setTokenizer(tokenizer);
		addressView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Goes on only for the Go action or a key-down event; key-up events and other
				// actions return false so the field handles them itself.
				if (actionId != EditorInfo.IME_ACTION_GO
						&& (event == null || event.getAction() != KeyEvent.ACTION_DOWN)) return false;
				String typed = v.getText().toString().trim();
				// Keeps only the last token: after the trim, a sentence followed by an address
				// yields just the address.
				String url = typed.substring(tokenizer.findTokenStart(typed, typed.length()));
				// Empty input loads nothing, yet the action is still reported as handled.
				if (url.length() > 0) webView.loadUrl(url);
				return true;
			}
		});

		if (paramToUrl != null) webView.loadUrl(paramToUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Suggestions are the saved favorites' URLs, read again as a scrap may have added one.
		ArrayList<String> urls = new ArrayList<String>();
		FavorDBAdapter favorDBAdapter = new FavorDBAdapter(this);
		favorDBAdapter.open();
		ArrayList<ScrapItem> favorites = favorDBAdapter.getFavoriteList();
		favorDBAdapter.close();
		// getFavoriteList gives null rather than an empty list when nothing is saved.
		if (favorites != null) {
			for (ScrapItem item : favorites) urls.add(item.getFavorUrl());
		}
		addressView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, urls));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SCRAP, 0, R.string.menu_scrap);
		menu.add(0, MENU_CLEAR_HISTORY, 0, R.string.menu_clear_history);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SCRAP:
			// getUrl is null until a page has loaded, so the intent's URL is used instead.
			String url = webView.getUrl() != null ? webView.getUrl() : paramToUrl;
			String title = webView.getTitle();
			// Title order: the page title, then the link name, then the URL itself; a title that
			// is null or only whitespace counts as missing.
			if (title == null || title.trim().equals("")) title = (paramLinkName != null) ? paramLinkName : url;
			Intent scrapIntent = new Intent(this, ScrapActivity.class);
			scrapIntent.putExtra("paramTrsType", LinkApp.LINK_TRSTYPE_SCRAP);
			scrapIntent.putExtra("paramFavorName", title);
			scrapIntent.putExtra("paramFavorUrl", url);
			startActivity(scrapIntent);
			return true;
		case MENU_CLEAR_HISTORY:
			// Nothing is cleared here; the next onPageFinished clears the history, which
			// BrowserTest checks by loading another page.
			SettingsController.setClearHistory(true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) webView.goBack();
		else finish();
	}
}
