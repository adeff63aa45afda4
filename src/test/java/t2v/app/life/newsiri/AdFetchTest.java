/*
 * Robolectric tests of the splash's ad fetch. One run with StandInServer compares the saved ad.xml
 * and image files byte for byte with the server's resources. Another checks that a failing or
 * offline fetch leaves no files.
 */
package t2v.app.life.newsiri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import t2v.app.life.newsiri.com.LinkApp;

/** The splash fetches the house ads, saves them as ad.xml and downloads their images. */
@RunWith(RobolectricTestRunner.class)
public class AdFetchTest {

	static final File ADVERT_DIR = new File(LinkApp.CONF_AD_SAVEIMG_URL);

	@Before
	public void clearDownloads() {
		// Images from an earlier run would satisfy the checks, so the download folder is emptied
		// first.
		File[] old = ADVERT_DIR.listFiles();
		if (old != null) for (File f : old) f.delete();
	}

	/**
	 * Fetches run on real threads and post their results to the main looper, which only advances
	 * when idled. So each wait sleeps 50 ms and then idles; for example, 60 waits come to about 3
	 * s.
	 */
	private static IntroActivity startAndWait(int waits) throws InterruptedException {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		for (int i = 0; i < waits; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return intro;
	}

	private static byte[] standInFile(String name) throws Exception {
		try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void savesTheAdListAndDownloadsEachImage() throws Exception {
		StandInServer adServer = new StandInServer();
		adServer.start();
		IntroActivity intro;
		try {
			intro = startAndWait(60);
		} finally {
			adServer.stop();
		}
		File saved = new File(intro.getFilesDir(), "ad.xml");
		// ad.xml holds the served ads.json unchanged, despite its name.
		assertArrayEquals(standInFile("ads.json"), Files.readAllBytes(saved.toPath()));
		for (String image : new String[] { "ad_orange.png", "ad_green.png" }) {
			assertArrayEquals(image, standInFile(image), Files.readAllBytes(new File(ADVERT_DIR, image).toPath()));
		}
	}

	@Test
	public void aFailedOrOfflineFetchSavesNothing() throws Exception {
		// No server is running, so the request fails and the splash records the error marker.
		IntroActivity intro = startAndWait(40);
		assertEquals("SVR_ERROR", intro.mResultMsg);
		assertFalse(new File(intro.getFilesDir(), "ad.xml").exists());

		Context app = RuntimeEnvironment.getApplication();
		// Offline, the fetch is skipped even with a server up: the message stays empty and no
		// image arrives.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		StandInServer adServer = new StandInServer();
		adServer.start();
		try {
			intro = startAndWait(40);
		} finally {
			adServer.stop();
		}
		assertEquals("", intro.mResultMsg);
		assertFalse(new File(intro.getFilesDir(), "ad.xml").exists());
		assertFalse(new File(ADVERT_DIR, "ad_orange.png").exists());
	}
}
