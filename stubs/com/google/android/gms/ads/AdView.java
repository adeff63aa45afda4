// Stand-in for the Google Mobile Ads SDK (not served here): an empty banner view; loadAd only
// marks it loaded, nothing is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private boolean loaded;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Unlike the SDK, loadAd here throws no IllegalStateException when the ad size or unit id is
	 * unset.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void destroy() {
		loaded = false;
	}
}
