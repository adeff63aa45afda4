/*
 * Robolectric tests of BrowserMainActivity. They cover in-app navigation and back handling,
 * address suggestions and typed loads, the delayed history clear, and the scrap path through
 * ScrapActivity into the favorites tab.
 */
package t2v.app.life.newsiri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import t2v.app.life.newsiri.browser.BrowserMainActivity;
import t2v.app.life.newsiri.com.ScrapItem;
import t2v.app.life.newsiri.protocol.FavorDBAdapter;

/** The in-app browser and scrapping its page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	/**
	 * Starts the browser the way other screens do, with the URL and link name as intent extras;
	 * either may be null.
	 */
	private static BrowserMainActivity open(String url, String linkName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserMainActivity.class)
				.putExtra("paramToUrl", url).putExtra("paramLinkName", linkName);
		return Robolectric.buildActivity(BrowserMainActivity.class, intent).setup().get();
	}

	@Test
	public void browsesInsideGoesBackAndLeaves() {
		BrowserMainActivity browser = open("http://www.dw.de/", null);
		WebView web = browser.findViewById(R.id.browser_webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://www.dw.de/", shadow.getLastLoadedUrl());
		// False means the WebView loads the link itself rather than handing it to another app.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.dw.de/a"));
		// Two history entries are pushed so that canGoBack is true on the first back press.
		shadow.pushEntryToHistory("http://www.dw.de/");
		web.loadUrl("http://www.dw.de/a");
		shadow.pushEntryToHistory("http://www.dw.de/a");

		// The first press goes back a page; with one entry left, the second press finishes the
		// activity.
		browser.onBackPressed();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(browser.isFinishing());
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void addressFieldSuggestsFavoritesAndLoadsWhatIsTyped() {
		FavorDBAdapter db = new FavorDBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		// A saved favorite must show as the first suggestion once onResume builds the adapter.
		db.insertFavorate(new ScrapItem(0, "Saved", "", "http://saved.example/", 0L));
		db.close();
		BrowserMainActivity browser = open("http://www.dw.de/", null);
		MultiAutoCompleteTextView address = browser.findViewById(R.id.browser_address);
		assertEquals("http://saved.example/", address.getAdapter().getItem(0));

		// The trailing space is trimmed and only the last word loads.
		address.setText("look at http://typed.example/ ");
		address.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals("http://typed.example/", shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());
	}

	@Test
	public void clearHistoryTakesEffectWhenTheNextPageFinishes() {
		BrowserMainActivity browser = open("http://www.dw.de/", null);
		WebView web = browser.findViewById(R.id.browser_webview);
		ShadowWebView shadow = shadowOf(web);
		// Runs onPageFinished for the first load while the flag is unset, so nothing is cleared
		// yet.
		shadow.performSuccessfulPageLoadClientCallbacks();
		web.loadUrl("http://www.dw.de/a");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadow.wasClearHistoryCalled());
		// Setting the flag alone clears nothing; only the next finished load does.
		assertTrue(shadowOf(browser).clickMenuItem(BrowserMainActivity.MENU_CLEAR_HISTORY));
		web.loadUrl("http://www.dw.de/b");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadow.wasClearHistoryCalled());
	}

	@Test
	public void scrapSavesThePageToTheFavorites() {
		BrowserMainActivity browser = open("http://www.dw.de/", "DW");
		assertTrue(shadowOf(browser).clickMenuItem(BrowserMainActivity.MENU_SCRAP));
		Intent scrapIntent = shadowOf(browser).getNextStartedActivity();
		assertEquals("scrap", scrapIntent.getStringExtra("paramTrsType"));
		// Whatever title the WebView reports must reach the scrap form's name field; the link name
		// is only a fallback.
		String title = ((WebView) browser.findViewById(R.id.browser_webview)).getTitle();
		assertEquals("http://www.dw.de/", scrapIntent.getStringExtra("paramFavorUrl"));

		ScrapActivity scrap = Robolectric.buildActivity(ScrapActivity.class, scrapIntent).setup().get();
		assertEquals(title, ((EditText) scrap.findViewById(R.id.favorite_name)).getText().toString());
		// In scrap mode the URL comes from the intent, so its field is hidden.
		assertEquals(View.GONE, scrap.findViewById(R.id.favorite_url).getVisibility());
		scrap.findViewById(R.id.btn_save).performClick();

		// A fresh MainActivity reads the database, showing that the saved scrap reached the
		// favorites list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.tabHost.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.findViewById(R.id.favor_list);
		assertEquals(1, list.getAdapter().getCount());
	}
}
