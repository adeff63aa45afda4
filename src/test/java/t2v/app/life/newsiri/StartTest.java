/*
 * Checks the app's start under Robolectric's paused main looper, where idleFor moves the clock
 * forward and runs what was posted. The launcher intent must resolve to IntroActivity, which
 * starts MainActivity with a fade/hold transition and finishes after its delay, and which starts
 * nothing once it is left early. MainActivity's tabs swap three fragments into one container, and
 * its banner and interstitial both report loaded.
 */
package t2v.app.life.newsiri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.google.android.gms.ads.AdView;

import t2v.app.life.newsiri.com.LinkApp;

/** The launcher's start, the main screen's tabs and the Google ads calls. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The launcher intent comes from the merged manifest, so the test breaks if another activity
	 * becomes the launcher; setup runs create, start and resume.
	 */
	private ActivityController<IntroActivity> launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("t2v.app.life.newsiri");
		assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(IntroActivity.class, launch).setup();
	}

	@Test
	public void splashHandsOverToMainAfter800ms() {
		IntroActivity intro = launch().get();
		ShadowActivity shadow = shadowOf(intro);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		// Nothing at 700 ms and a start after 100 ms more put the delay above 700 ms and at most
		// 800 ms.
		assertNull(shadow.peekNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
		assertEquals(R.anim.fade, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.hold, shadow.getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void leavingTheSplashEarlyStartsNothing() {
		ActivityController<IntroActivity> controller = launch();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// Two seconds is well past the 800 ms delay, so a start still pending after destroy would
		// show up here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(controller.get()).peekNextStartedActivity());
	}

	@Test
	public void tabsSwitchBetweenTheThreeScreensAndTheirAdsLoad() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Class<?>[] screens = { Tab1.class, Tab2.class, FavoriteListActivity.class };
		for (int i = 0; i < screens.length; i++) {
			main.tabHost.setCurrentTab(i);
			// Fragment transactions commit on the main looper, so the looper must idle before the
			// fragment can be found.
			shadowOf(Looper.getMainLooper()).idle();
			// All three screens share the container R.id.tab_fragment, so each switch replaces the
			// fragment shown.
			Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.tab_fragment);
			assertEquals(screens[i], shown.getClass());
			assertTrue(shown.getView().isShown());
			assertEquals(main, shown.getActivity());
		}
		// The banner and the interstitial ran against the ads stand-in
		assertTrue(((AdView) main.findViewById(R.id.ADMobAD)).isLoaded());
		assertNotNull(LinkApp.interstitialAd);
		assertTrue(LinkApp.interstitialAd.isLoaded());
	}
}
