/*
 * Builds a three-tab main screen in which the tabs hold only blank views and the selected tab's
 * fragment is swapped into one shared frame. The fragments are made once in onCreate and reused,
 * looked up by tab position.
 */
package t2v.app.life.newsiri;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;

/**
 * Main screen: a tab control over Tab1, Tab2 and the favorites list. The chosen tab's fragment
 * takes the tab_fragment frame, so a tab's screen is built anew each time it is shown.
 */
public class MainActivity extends FragmentActivity implements TabHost.OnTabChangeListener {

	TabHost tabHost;
	Fragment[] tabFragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		tabFragments = new Fragment[] { new Tab1(this), new Tab2(this), new FavoriteListActivity(this) };
		int[] labels = { R.string.tab_news, R.string.tab_more_news, R.string.tab_favorites };

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		// TabHost needs content for every tab, so each one gets a throwaway empty view; what the
		// user sees lives in tab_fragment.
		TabHost.TabContentFactory emptyContent = new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return new View(MainActivity.this);
			}
		};
		for (int i = 0; i < labels.length; i++) {
			tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(getString(labels[i])).setContent(emptyContent));
		}
		tabHost.setOnTabChangedListener(this);
		// The first addTab already made tab 0 current before the listener existed, so the first
		// fragment has to be placed by hand here.
		onTabChanged(tabHost.getCurrentTabTag());
	}

	public void onTabChanged(String tabId) {
		Fragment tab = tabFragments[tabHost.getCurrentTab()];
		if (!tab.isAdded()) getSupportFragmentManager().beginTransaction().replace(R.id.tab_fragment, tab).commit();
	}
}
