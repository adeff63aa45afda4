/*
 * Stores and reads whole text files in app-private storage as UTF-8, so a saved server answer
 * reads back unchanged later.
 */
package t2v.protocol;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps server answers as text files in the app's private file area.
 */
public class FileDbAccess {

	/**
	 * Writes text to the named file, replacing what was there.
	 */
	public void setMakeFile(Activity act, String fileName, String text) throws IOException {
		// MODE_PRIVATE without append truncates the file, so each save fully replaces the previous
		// text.
		try (OutputStream out = act.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Reads the named file; a missing file throws FileNotFoundException.
	 */
	public String getFileRead(Activity act, String fileName) throws IOException {
		try (InputStream in = act.openFileInput(fileName)) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int count;
			while ((count = in.read(data)) != -1) buf.write(data, 0, count);
			// Decoding only after all reads avoids splitting a multibyte character across two
			// 1024-byte chunks.
			return buf.toString("UTF-8");
		}
	}
}
