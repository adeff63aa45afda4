/*
 * Shortens a URL with a GET to Bitly in plain-text format on a background thread, then passes the
 * result to the listener on the main thread. A URL given to execute takes precedence over the one
 * given to the constructor.
 */
package t2v.protocol.api;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the Bitly URL-shortening service for a short form of a URL. The listener gets the short
 * URL, or the URL it was given when the service cannot be reached or gives no URL.
 */
public class BitlyAndroid extends AsyncTask<String, Void, String> {

	static final String SHORTEN_URL = "http://api.bit.ly/v3/shorten?format=txt&longUrl=";

	public interface OnTaskExecutionFinished {
		void OnTaskFihishedEvent(String result);
	}

	private final String longUrl;
	private OnTaskExecutionFinished listener;

	public BitlyAndroid(String pLongUrl) {
		longUrl = pLongUrl;
	}

	public void setOnTaskFinishedEvent(OnTaskExecutionFinished pListener) {
		listener = pListener;
	}

	@Override
	protected String doInBackground(String... urls) {
		String url = (urls.length > 0) ? urls[0] : longUrl;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(SHORTEN_URL + URLEncoder.encode(url, "UTF-8")).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// The failure paths all return the input URL, so callers get the unshortened URL back
			// instead of an error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return url;
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] data = new byte[512];
				int count;
				while ((count = in.read(data)) != -1) buf.write(data, 0, count);
				// Trimmed because the text answer may end with a line break. A body not starting
				// with http, such as an empty one, is treated as giving no short URL.
				String shortUrl = buf.toString("UTF-8").trim();
				return shortUrl.startsWith("http") ? shortUrl : url;
			}
		} catch (Exception e) {
			Log.d("msg", "Shorten error: " + e);
			return url;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) listener.OnTaskFihishedEvent(result);
	}
}
