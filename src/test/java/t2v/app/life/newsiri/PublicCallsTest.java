/*
 * Tests LinkApp and FavorDBAdapter calls under Robolectric. The LinkApp checks cover label
 * parsing, image URLs and a stored round trip of the view count and notification date. getImage
 * must load a real PNG, and for a missing file fall back to the drawable of the same name, which
 * needs the DeviceMedia shadow. The database check inserts one favourite and then finds it by id
 * and by URL.
 */
package t2v.app.life.newsiri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import t2v.app.life.newsiri.com.LinkApp;
import t2v.app.life.newsiri.com.ScrapItem;
import t2v.app.life.newsiri.protocol.FavorDBAdapter;

/** The public calls that no screen uses yet. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	/** Robolectric's own getBitmap answers a blank bitmap for any URI; a device fails on a missing file. */
	@Implements(MediaStore.Images.Media.class)
	public static class DeviceMedia {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws FileNotFoundException {
			// The URI's path is read as a host file path, so the PNG written under getFilesDir is
			// found, while a made-up path throws as it would on a device.
			if (!new File(uri.getPath()).exists()) throw new FileNotFoundException(uri.getPath());
			return BitmapFactory.decodeFile(uri.getPath());
		}
	}

	@Test
	public void linkAppHelpers() {
		// The label sits between "[LABEL:" and "]" and the rest is the value; an empty value gives
		// "", and blank input gives null rather than an array.
		assertArrayEquals(new String[] { "abc", "value" }, LinkApp.parseLabel("[LABEL:abc]value"));
		assertArrayEquals(new String[] { "abc", "" }, LinkApp.parseLabel("[LABEL:abc]"));
		assertNull(LinkApp.parseLabel(" "));
		// Only the last path segment, here "pic.png", survives; getImageUrl puts CONF_SAVEIMG_URL
		// in front of it.
		assertEquals(LinkApp.CONF_SAVEIMG_URL + "pic.png", LinkApp.getImageUrl("http://h.example/a/pic.png"));
		assertEquals("pic.png", LinkApp.getAssetImageUrl("http://h.example/a/pic.png"));

		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		LinkApp.setViewCount(7);
		LinkApp.setNotiDate("2026-12-01");
		LinkApp.setLinkProperty(act);
		// The static values are cleared after saving, so the 7 and the date asserted below can
		// only have come back from storage through getLinkProperty.
		LinkApp.setViewCount(0);
		LinkApp.setNotiDate("");
		LinkApp.getLinkProperty(act);
		assertEquals(7, LinkApp.getViewConut());
		assertEquals("2026-12-01", LinkApp.getNotiDate());
	}

	@Test
	@Config(shadows = DeviceMedia.class)
	public void getImageFallsBackToTheDrawableOfTheSameName() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView img = new ImageView(act);
		File file = new File(act.getFilesDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(LinkApp.IMG_VIEW_TYPE_S, LinkApp.getImage(act, file.getPath(), img));

		// Going by the next assertion, "Ct008.PNG" maps to R.drawable.ct008, so the fallback name
		// is lowercased and loses its extension.
		assertEquals(LinkApp.IMG_VIEW_TYPE_D, LinkApp.getImage(act, "/nowhere/Ct008.PNG", img));
		assertEquals(R.drawable.ct008, shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void favorDbLooksUpByIdAndUrl() {
		FavorDBAdapter db = new FavorDBAdapter(Robolectric.buildActivity(Activity.class).get());
		db.open();
		// The returned row id, narrowed to int, is the key that the id lookups below take.
		int id = (int) db.insertFavorate(new ScrapItem(0, "Name", "", "http://x.example/", 0L));
		assertTrue(db.getExistScrap(id));
		assertFalse(db.getExistScrap(id + 1));
		assertTrue(db.getExistScrap("http://x.example/"));
		assertFalse(db.getExistScrap("http://y.example/"));
		assertEquals("http://x.example/", db.getFavorDetail(id).getFavorUrl());
		// A missing id makes getFavorDetail throw SQLException instead of returning null.
		try {
			db.getFavorDetail(id + 1);
			fail("a missing id throws");
		} catch (SQLException expected) {
		}
		db.close();
	}
}
