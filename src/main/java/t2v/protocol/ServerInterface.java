/*
 * Runs one HTTP POST off the main thread. The parameter list from the constructor becomes a form
 * body, the first execute argument is the target URL, and onPostExecute hands the text result to
 * the listener set beforehand.
 */
package t2v.protocol;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import t2v.app.life.newsiri.com.LinkApp;
import t2v.var.SendParameter;

/**
 * Posts its parameters, form-encoded, to the URL given to execute. The answer's body, or
 * "SVR_ERROR" when the request fails or the server does not answer 200, goes to the listener on
 * the main thread.
 */
public class ServerInterface extends AsyncTask<String, Void, String> {

	/**
	 * Callback run on the main thread with either the body or the error marker; it must be set
	 * before the task finishes, or the result is dropped.
	 */
	public interface OnTaskExecutionFinished {
		void OnTaskFihishedEvent(String result);
	}

	private final ArrayList<SendParameter> params;
	private OnTaskExecutionFinished listener;

	public ServerInterface(ArrayList<SendParameter> pParams) {
		params = pParams;
	}

	public void setOnTaskFinishedEvent(OnTaskExecutionFinished pListener) {
		listener = pListener;
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Each name and value is URL-encoded and pairs are joined by '&'. For example, (q, a
			// b) and (n, 1&2) give q=a+b&n=1%262. An empty list posts an empty body.
			for (SendParameter param : params) {
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			// Ten-second limits on the connect and on each read make a stalled server end as an
			// error.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return LinkApp.HTTP_SVR_ERROR;
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				int count;
				while ((count = in.read(data)) != -1) buf.write(data, 0, count);
				return buf.toString("UTF-8");
			}
		} catch (Exception e) {
			Log.d("msg", "Server request error: " + e);
			return LinkApp.HTTP_SVR_ERROR;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) listener.OnTaskFihishedEvent(result);
	}
}
