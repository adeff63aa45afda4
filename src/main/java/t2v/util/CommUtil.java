/*
 * Static helpers with no state: a connectivity check that treats a missing service or no active
 * network as offline, and a short toast shown in the center.
 */
package t2v.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Common helpers: the network check made before any request, and the app's toast.
 */
public class CommUtil {

	/**
	 * True when the device has an active network that is connected.
	 */
	public static boolean isNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Shows a short toast in the middle of the screen.
	 */
	public static void setToastPosition(Activity act, String text) {
		Toast toast = Toast.makeText(act, text, Toast.LENGTH_SHORT);
		// CENTER with zero offsets puts the toast in the middle instead of its default position
		// near the bottom.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
