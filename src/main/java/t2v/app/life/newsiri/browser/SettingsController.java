/*
 * Holds a one-shot static flag: after a set to true, only the next read returns true, then it
 * clears.
 */
package t2v.app.life.newsiri.browser;

public class SettingsController {
	
	private static boolean clearHistory = false;
	
	public static void setClearHistory(boolean choice) {
		clearHistory = choice;
	}
	
	public static boolean getClearHistory() {
		if (clearHistory) {
			clearHistory = false;
			return true;
		}
		return false;
	}

}
