/*
 * Shows the user's saved favorite links in a list fragment, loaded from a local database adapter
 * that is opened when the view is created and closed when the fragment is destroyed. An
 * options-menu item launches ScrapActivity in insert mode for a result, and a successful result
 * reloads the list through the same query used at creation. Tapping a row while the network is up
 * opens the in-app browser on that row's URL and name; without network a toast is shown instead. A
 * banner ad is requested each time the view is built.
 */
package t2v.app.life.newsiri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import t2v.app.life.newsiri.browser.BrowserMainActivity;
import t2v.app.life.newsiri.com.LinkApp;
import t2v.app.life.newsiri.com.ScrapItem;
import t2v.app.life.newsiri.protocol.FavorDBAdapter;
import t2v.app.life.newsiri.protocol.FavoriteListAdapter;
import t2v.util.CommUtil;

public class FavoriteListActivity extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/**
	 * Item id built on Menu.FIRST; onOptionsItemSelected matches it to open the add-favorite
	 * screen.
	 */
	public static final int MENU_SCRAP_ADD = Menu.FIRST;
    public static final int MENU_CALL = Menu.FIRST+1;
    public static final int MENU_BOARD = Menu.FIRST+2;
    
    TextView txMsg;
	Activity mActivity;
	FavorDBAdapter favorDBAdapter;
	Cursor g_favorinfo_cursor;
	ArrayList<ScrapItem> g_favorinfo_arr;
	ListView myListView;
	FavoriteListAdapter MyAdapter;			
	AdView adMob;
	ViewFlipper g_flipper;
	int g_viewCount  = 0;
	int paramMenuIndex = 0;
	int paramCatId = 0;
	/**
	 * Request code for ScrapActivity; onActivityResult reloads the list only when this code
	 * returns with RESULT_OK.
	 */
	static final int REQ_FAVOR_ADD = 1;
	Context mContext;
	
	/**
	 * Stores the given context, though the code below works through mActivity, which onCreate
	 * takes from getActivity().
	 */
	public FavoriteListActivity(Context context) {
		mContext = context;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView passes mActivity to the database adapter and the list adapter, so it has to
		// be set here first.
		mActivity = getActivity();
		// Without this call onCreateOptionsMenu is never invoked and the add item does not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(0, MENU_SCRAP_ADD, 0, R.string.lbl_tit_favor_add);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other item goes to the superclass so the host activity can still handle it.
		if (item.getItemId() != MENU_SCRAP_ADD) return super.onOptionsItemSelected(item);
		Intent nextIntent = new Intent(mActivity, ScrapActivity.class);
		nextIntent.putExtra("paramTrsType", LinkApp.LINK_TRSTYPE_INSERT);
		startActivityForResult(nextIntent, REQ_FAVOR_ADD);
		return true;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_favor_list, null);
        txMsg 	= (TextView) view.findViewById(R.id.favorite_nodata);
        myListView 	= (ListView)  view.findViewById(R.id.favor_list);
        myListView.setOnItemClickListener(this);
        // The adapter stays open for the fragment's life because FavoriteListAdapter also receives
        // it; onDestroy closes it.
        favorDBAdapter 	= new FavorDBAdapter(mActivity);
    	favorDBAdapter.open();
    	/*즐겨찾기 자료가져오기*/
		favoriteQuery();
		
		/*
		 * ad support
		 */
		adMob = (AdView) view.findViewById(R.id.ADMobAD);
		AdRequest adRequest = new AdRequest.Builder().build();
		adMob.loadAd(adRequest);
        return view;
    }
    
    /**
     * On a non-null list it hides the no-data text and builds a fresh adapter on every call; on
     * null it shows the no-data text.
     */
    private void favoriteQuery() {
    	/*즐겨찾기 자료가져오기*/
    	g_favorinfo_arr = favorDBAdapter.getFavoriteList(); 
		if(g_favorinfo_arr != null) {
			txMsg.setVisibility(View.GONE);
			myListView.setVisibility(View.VISIBLE);
    		MyAdapter = new FavoriteListAdapter(mActivity, R.layout.screen_favor_list_item, g_favorinfo_arr, favorDBAdapter);
    		myListView.setAdapter(MyAdapter);
    		MyAdapter.notifyDataSetChanged();
    	} else {
    		txMsg.setVisibility(View.VISIBLE);
		}
    }
    
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		 if(parent == myListView){
			// Only rows whose adapter id, cast to int, is above zero open the browser; other taps
			// do nothing.
			if((int) parent.getItemIdAtPosition(position) > 0) {
				boolean bNetwork = CommUtil.isNetwork(mActivity);
				if(bNetwork) {
					/*브라우저 이동*/
					Intent nextIntent = new Intent(mActivity, BrowserMainActivity.class);
					nextIntent.putExtra("paramMovePage",	LinkApp.LINK_MOVE_FAVOR);
					// position indexes g_favorinfo_arr directly, which lines up because the
					// adapter was built from this same list.
					nextIntent.putExtra("paramToUrl", 		g_favorinfo_arr.get(position).getFavorUrl());
					nextIntent.putExtra("paramLinkName", 	g_favorinfo_arr.get(position).getFavorName());
					startActivity(nextIntent);
				}
				else {
					CommUtil.setToastPosition(mActivity, getString(R.string.err_conn_error));
				}
			}
         }
    }
    
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
	   	 // Only a successful REQ_FAVOR_ADD reloads the list.
	   	 switch(resultCode) {
	   	 	case Activity.RESULT_OK :
			switch(requestCode) {
			/* 즐겨찾기 추가*/
			case REQ_FAVOR_ADD : 
				favoriteQuery();
				break;
			}
			break;
		}
   }
    
    public void onClick(View arg0) {
    	
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void onDestroy() {
		super.onDestroy();
		// The null check covers destruction before any view was created, when the adapter was
		// never opened.
		if(favorDBAdapter != null) favorDBAdapter.close();
		try {
			// Nulling the field makes a repeated call skip destroy; any exception during ad
			// teardown is swallowed.
			if (adMob != null) {
		    	adMob.destroy();
		    	adMob = null;
			}
    	} catch (Exception e) {};
	}
	
	public void onBackPressed() {
		// Starts MainActivity and finishes the host activity rather than returning to the previous
		// screen.
		Intent nextIntent = new Intent(mActivity, MainActivity.class);
		startActivity(nextIntent);
		mActivity.finish();
	}
}
