/*
 * Runs the full start flow under Robolectric and prints what each step produced. That covers
 * whether ad.xml and the images were saved, which activity the splash started, the tab labels, the
 * head banner state and the text of each news row. Nothing is asserted.
 */
package t2v.app.life.newsiri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import standin.StandInServer;
import t2v.app.life.newsiri.com.LinkApp;

/**
 * Starts the app in its host here (not a test; README's start command runs it): the stand-in
 * servers start, Robolectric plays the launcher and starts IntroActivity, the splash fetches the
 * house ads and hands over to MainActivity after 800 ms, and the main screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		StandInServer standIn = new StandInServer();
		standIn.start();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("t2v.app.life.newsiri");
			Activity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
			System.out.println("launcher started " + launch.getComponent().getClassName());
			File adFile = new File(intro.getFilesDir(), "ad.xml");
			// Polls up to 100 times at 50 ms each, about 5 s, stopping as soon as ad.xml appears.
			for (int i = 0; i < 100 && !adFile.exists(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// A further half second gives the image downloads extra time before they are counted.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("ad.xml saved: " + adFile.exists());
			File[] images = new File(LinkApp.CONF_AD_SAVEIMG_URL).listFiles();
			System.out.println("ad images: " + (images == null ? 0 : images.length));

			// Advances the paused main-looper clock by 800 ms so the splash's delayed hand-over
			// runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
			Intent next = shadowOf(intro).getNextStartedActivity();
			System.out.println("splash finished: " + intro.isFinishing() + ", next: " + next.getComponent().getClassName());
			// Robolectric only records the started intent, so MainActivity is built from that
			// intent here.
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			ShadowTabHost tabHost = shadowOf(main.tabHost);
			StringBuilder labels = new StringBuilder();
			// Tags tab0 to tab2 are the ones MainActivity gives its tabs.
			for (int i = 0; i < 3; i++) labels.append(" [").append(shadowOf(tabHost.getSpecByTag("tab" + i)).getIndicatorLabel()).append("]");
			System.out.println("tabs:" + labels + ", showing the first");
			View banner = main.findViewById(R.id.layout_t2vad);
			System.out.println("head banner: " + (banner.getVisibility() == View.VISIBLE
					? "shown, opens " + main.findViewById(R.id.t2v_ad).getTag() : "hidden"));
			for (int i = 1; i <= 16; i++) {
				// Row ids are looked up by name; for example, i = 7 gives ni007.
				int id = main.getResources().getIdentifier(String.format("ni%03d", i), "id", main.getPackageName());
				System.out.println("  row " + i + ": " + texts(main.findViewById(id)));
			}
		} finally {
			standIn.stop();
		}
	}

	/**
	 * Joins the text of every TextView under the view, depth first, with no separator; a null view
	 * yields an empty string.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) return ((TextView) view).getText().toString();
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}
}
