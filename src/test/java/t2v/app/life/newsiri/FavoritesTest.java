/*
 * Robolectric tests of the favorites tab. They cover adding through ScrapActivity with its field
 * checks, newest-first rows that open the browser only when online, delete with confirmation, and
 * sharing through Bitly with a fallback to the full URL. Each test builds MainActivity, switches
 * to the third tab and drives the list rows directly.
 */
package t2v.app.life.newsiri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import t2v.app.life.newsiri.browser.BrowserMainActivity;
import t2v.app.life.newsiri.com.ScrapItem;
import t2v.app.life.newsiri.protocol.FavorDBAdapter;

/** Adding, listing, deleting and sharing favorites. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/**
	 * Set by showFavorites so tests can reach menus, started intents and views.
	 */
	MainActivity main;

	/**
	 * Arguments alternate name and URL. The 5 ms pause keeps consecutive saves apart in time so
	 * their order can be told apart.
	 */
	private static void saveFavorites(String... nameUrlPairs) throws InterruptedException {
		FavorDBAdapter db = new FavorDBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		for (int i = 0; i < nameUrlPairs.length; i += 2) {
			db.insertFavorate(new ScrapItem(0, nameUrlPairs[i], "", nameUrlPairs[i + 1], 0L));
			Thread.sleep(5);
		}
		db.close();
	}

	private ListView showFavorites() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.tabHost.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.findViewById(R.id.favor_list);
		// Robolectric lays out no rows by itself; without this, getChildAt returns null.
		shadowOf(list).populateItems();
		return list;
	}

	/**
	 * Clicks a button inside a row, then idles so posted work such as dialogs or list reloads
	 * runs.
	 */
	private void click(ListView list, int row, int button) {
		list.getChildAt(row).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives background tasks about 2 s, 40 rounds of 50 ms, idling the main looper so their
	 * results arrive.
	 */
	private static void waitForTasks() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void addFromTheMenuSavesAndReloadsTheList() {
		ListView list = showFavorites();
		// An empty list shows the no-data view.
		assertEquals(View.VISIBLE, main.findViewById(R.id.favorite_nodata).getVisibility());
		assertTrue(shadowOf(main).clickMenuItem(FavoriteListActivity.MENU_SCRAP_ADD));
		// The add form is started for a result, which the list reacts to later.
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("insert", add.getStringExtra("paramTrsType"));

		// cancel stores nothing
		ScrapActivity scrap = Robolectric.buildActivity(ScrapActivity.class, add).setup().get();
		scrap.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scrap).getResultCode());

		scrap = Robolectric.buildActivity(ScrapActivity.class, add).setup().get();
		EditText name = scrap.findViewById(R.id.favorite_name);
		EditText url = scrap.findViewById(R.id.favorite_url);
		assertEquals("http://", url.getText().toString());
		scrap.findViewById(R.id.btn_save).performClick();
		assertEquals(scrap.getString(R.string.msg_favor_name_madatory), ShadowToast.getTextOfLatestToast());
		assertTrue(name.hasFocus());
		name.setText("My news");
		// A URL of only a space is rejected like an empty one.
		url.setText(" ");
		scrap.findViewById(R.id.btn_save).performClick();
		assertEquals(scrap.getString(R.string.msg_favor_url_madatory), ShadowToast.getTextOfLatestToast());
		assertTrue(url.hasFocus());
		url.setText("http://my.example/news");
		scrap.findViewById(R.id.btn_save).performClick();
		// With both fields set, the save succeeds and the form closes.
		assertEquals(scrap.getString(R.string.msg_scrap_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(scrap.isFinishing());

		// Robolectric does not route results itself, so the form's result is handed back by hand
		// to trigger the list reload.
		shadowOf(main).receiveResult(add, shadowOf(scrap).getResultCode(), shadowOf(scrap).getResultIntent());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.favorite_nodata).getVisibility());
	}

	@Test
	public void rowsComeNewestFirstAndOpenInTheBrowser() throws Exception {
		// Old is saved first, so New, the newer row, is at position 0.
		saveFavorites("Old", "http://old.example/", "New", "http://new.example/");
		ListView list = showFavorites();
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserMainActivity.class.getName(), browser.getComponent().getClassName());
		// Besides the URL and name, the list passes paramMovePage as F.
		assertEquals("F", browser.getStringExtra("paramMovePage"));
		assertEquals("http://new.example/", browser.getStringExtra("paramToUrl"));
		assertEquals("New", browser.getStringExtra("paramLinkName"));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, a row click starts nothing and only shows the connection-error toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.err_conn_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteAsksThenRemovesTheRow() throws Exception {
		saveFavorites("Only", "http://only.example/");
		ListView list = showFavorites();
		click(list, 0, R.id.btn_favor_del);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(main.getString(R.string.msg_app_del), shadowOf(dialog).getMessage());
		// Declining the confirmation keeps the row. Confirming removes it, shows the no-data view
		// and empties the table, which getFavoriteList reports as null.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());

		click(list, 0, R.id.btn_favor_del);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.favorite_nodata).getVisibility());
		FavorDBAdapter db = new FavorDBAdapter(main);
		db.open();
		assertNull(db.getFavoriteList());
		db.close();
	}

	@Test
	public void shareSendsTheShortUrlOrTheFullOneWhenShorteningFails() throws Exception {
		// One is saved last, so it is row 0 and is shared while the shortener is up.
		saveFavorites("Two", "http://two.example/page", "One", "http://one.example/page");
		ListView list = showFavorites();
		StandInServer shortener = new StandInServer();
		shortener.start();
		try {
			click(list, 0, R.id.btn_favor_share);
			waitForTasks();
		} finally {
			shortener.stop();
		}
		// Sharing goes through a chooser wrapping an ACTION_SEND intent, with the name as subject
		// and the short URL as text.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("One", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://bit.ly/"));

		// The server is stopped now, so shortening fails and the full URL is sent instead.
		click(list, 1, R.id.btn_favor_share);
		waitForTasks();
		send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(send);
		assertEquals("http://two.example/page", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
