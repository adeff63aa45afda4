/*
 * Robolectric tests of the two news tabs. Each row opens its site in the browser only when online,
 * the head banner follows the saved ad.xml, and row taps count towards an interstitial ad.
 */
package t2v.app.life.newsiri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import t2v.app.life.newsiri.browser.BrowserMainActivity;
import t2v.app.life.newsiri.com.LinkApp;

/** The news tabs' rows, their head banner and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabsTest {

	/**
	 * One ad entry in the JSON shape the banner reads, with image name, image path and target URL.
	 */
	static final String AD = "{\"adimg\":[{\"AD_ID\":7,\"AD_TITLE\":\"t\",\"IMG_NAME\":\"a.png\","
			+ "\"IMG_URL\":\"ads/\",\"TO_URL\":\"http://www.appmaker.example/to\"}]}";

	/**
	 * Tabs 0 and 1 are the news tabs; idling lets the fragment transaction finish so the row views
	 * exist.
	 */
	private MainActivity showTab(int tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.tabHost.setCurrentTab(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static void saveAdFile(String text) throws Exception {
		// Writes the file the banner reads; mode 0 is MODE_PRIVATE.
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("ad.xml", 0)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	@Test
	public void aRowOpensItsSiteInTheBrowserAndNothingOffline() {
		// Each row id maps to a fixed site, and a click starts BrowserMainActivity with that site
		// as paramToUrl.
		MainActivity main = showTab(1);
		main.findViewById(R.id.ni013).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserMainActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://www.bbc.co.uk/persian/iran", browser.getStringExtra("paramToUrl"));

		main.tabHost.setCurrentTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ni001).performClick();
		assertEquals("http://www.alhadath.net/", shadowOf(main).getNextStartedActivity().getStringExtra("paramToUrl"));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, a row click starts nothing and shows the connection-error toast instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.ni002).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.err_conn_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void headBannerShowsTheSavedAdAndOpensIt() throws Exception {
		saveAdFile(AD);
		MainActivity main = showTab(0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_t2vad).getVisibility());
		main.findViewById(R.id.t2v_ad).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		// The banner opens its target with ACTION_VIEW, outside the in-app browser.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.appmaker.example/to", view.getDataString());
	}

	@Test
	public void headBannerHidesWithoutAnAd() throws Exception {
		// With no saved file, the banner is hidden.
		assertEquals(View.GONE, showTab(1).findViewById(R.id.layout_t2vad).getVisibility());
		// Blank text, the server error marker, non-JSON text and an entry lacking image and target
		// fields all hide the banner too.
		for (String saved : new String[] { " ", "SVR_ERROR", "<html>", "{\"adimg\":[{\"AD_ID\":7}]}" }) {
			saveAdFile(saved);
			assertEquals(saved, View.GONE, showTab(1).findViewById(R.id.layout_t2vad).getVisibility());
		}
	}

	@Test
	public void interstitialShowsAfterTenTapsThenEveryFive() {
		MainActivity main = showTab(1);
		// Nine taps leave the loaded ad unshown; the tenth shows it, after which isLoaded reads
		// false.
		for (int i = 1; i <= 9; i++) main.findViewById(R.id.ni001).performClick();
		assertTrue(LinkApp.interstitialAd.isLoaded());
		main.findViewById(R.id.ni002).performClick();
		assertFalse("shown at the 10th tap", LinkApp.interstitialAd.isLoaded());

		// Switching away and back rebuilds the tab's fragment, yet the next ad comes after five
		// more taps, not ten.
		main.tabHost.setCurrentTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		main.tabHost.setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 1; i <= 4; i++) main.findViewById(R.id.ni003).performClick();
		assertTrue(LinkApp.interstitialAd.isLoaded());
		main.findViewById(R.id.ni003).performClick();
		assertFalse("shown at the 5th tap after", LinkApp.interstitialAd.isLoaded());
	}
}
