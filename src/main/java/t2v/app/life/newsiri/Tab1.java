/*
 * Fragment that shows sixteen clickable layouts, each tied to a fixed news site URL, with a header
 * ad area filled through HeadView. Each layout registers this fragment as its click listener.
 * onClick matches the clicked view by identity against each field and calls callUrl with an index
 * tag and a URL. callUrl opens the in-app browser when the network is up and otherwise shows a
 * connection error toast.
 */
package t2v.app.life.newsiri;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import t2v.app.life.newsiri.browser.BrowserMainActivity;
import t2v.app.life.newsiri.com.HeadView;
import t2v.util.CommUtil;

/**
 * Suppresses the ValidFragment lint check, which flags a fragment built with a Context argument
 * instead of the empty constructor the framework uses to re-create fragments.
 */
@SuppressLint("ValidFragment")
public class Tab1 extends Fragment  implements View.OnClickListener {

	Activity mActivity;
	Context mContext;
	
	/**
	 * Each field matches a layout id from ni001 to ni016 and the index tag sent to the browser.
	 */
	LinearLayout Ni001, Ni002, Ni003, Ni004, Ni005, Ni006, Ni007, Ni008, Ni009, Ni010,
					Ni011, Ni012, Ni013, Ni014, Ni015, Ni016;

	@SuppressLint("ValidFragment")
	public Tab1(Context context) {
		mContext = context;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set here because callUrl and HeadView both need the host activity.
		mActivity = getActivity();
		
        View view = inflater.inflate(R.layout.activity_tab1, null);
        LinearLayout layoutT2vAd = (LinearLayout) view.findViewById(R.id.layout_t2vad);
        ImageView t2vAdvert 	 = (ImageView) view.findViewById(R.id.t2v_ad);
		// Passes the ad container, its image view and the activity to HeadView.setT2VAdvert.
		HeadView.setT2VAdvert(layoutT2vAd, t2vAdvert, mActivity);
		
		// Every id has to exist in activity_tab1, since setOnClickListener on a null result would
		// throw.
		Ni001  = (LinearLayout) view.findViewById(R.id.ni001);
		Ni001.setOnClickListener(this);

		Ni002  = (LinearLayout) view.findViewById(R.id.ni002);
		Ni002.setOnClickListener(this);

		Ni003  = (LinearLayout) view.findViewById(R.id.ni003);
		Ni003.setOnClickListener(this);

		Ni004  = (LinearLayout) view.findViewById(R.id.ni004);
		Ni004.setOnClickListener(this);

		Ni005  = (LinearLayout) view.findViewById(R.id.ni005);
		Ni005.setOnClickListener(this);

		Ni006  = (LinearLayout) view.findViewById(R.id.ni006);
		Ni006.setOnClickListener(this);

		Ni007  = (LinearLayout) view.findViewById(R.id.ni007);
		Ni007.setOnClickListener(this);

		Ni008  = (LinearLayout) view.findViewById(R.id.ni008);
		Ni008.setOnClickListener(this);

		Ni009  = (LinearLayout) view.findViewById(R.id.ni009);
		Ni009.setOnClickListener(this);

		Ni010  = (LinearLayout) view.findViewById(R.id.ni010);
		Ni010.setOnClickListener(this);
		
		Ni011  = (LinearLayout) view.findViewById(R.id.ni011);
		Ni011.setOnClickListener(this);
		
		Ni012  = (LinearLayout) view.findViewById(R.id.ni012);
		Ni012.setOnClickListener(this);

		Ni013  = (LinearLayout) view.findViewById(R.id.ni013);
		Ni013.setOnClickListener(this);

		Ni014  = (LinearLayout) view.findViewById(R.id.ni014);
		Ni014.setOnClickListener(this);

		Ni015  = (LinearLayout) view.findViewById(R.id.ni015);
		Ni015.setOnClickListener(this);

		Ni016  = (LinearLayout) view.findViewById(R.id.ni016);
		Ni016.setOnClickListener(this);

        return view;
    }
	
	/**
	 * Uses reference comparison, so a view that is not one of the sixteen fields does nothing.
	 */
	public void onClick(View _v) {
		/*********** Layout Event************/
		if(_v == Ni001) {
			// The index tag is the field's own name, so each site's tag is unique.
			callUrl("Ni001", "http://www.alhadath.net/");
		} else if(_v == Ni002) {
			callUrl("Ni002", "http://www.tabnak.ir/");
		} else if(_v == Ni003) {
			callUrl("Ni003", "http://www.varzesh3.com/");
		} else if(_v == Ni004) {
			callUrl("Ni004", "http://farsnews.com/");
		} else if(_v == Ni005) {
			callUrl("Ni005", "http://www.jamejamonline.ir/");
		} else if(_v == Ni006) {
			callUrl("Ni006", "http://khabaronline.ir/");
		} else if(_v == Ni007) {
			callUrl("Ni007", "http://www.radiofarda.com/");
		} else if(_v == Ni008) {
			callUrl("Ni008", "http://news.gooya.com/");
		} else if(_v == Ni009) {
			callUrl("Ni009", "http://mehrnews.com/");
		} else if(_v == Ni010) {
			callUrl("Ni010", "http://www.dw.de/");
		} else if(_v == Ni011) {
			callUrl("Ni011", "http://ir.voanews.com/");
		} else if(_v == Ni012) {
			callUrl("Ni012", "http://hamshahrionline.ir/");
		} else if(_v == Ni013) {
			callUrl("Ni013", "http://isna.ir/");
		} else if(_v == Ni014) {
			callUrl("Ni014", "http://irna.ir/");
		} else if(_v == Ni015) {
			callUrl("Ni015", "http://khabarsport.com/");
		} else if(_v == Ni016) {
			callUrl("Ni016", "http://javanonline.ir/");
		} 
	}
	
	/**
	 * Unlike the favorites list, it sends paramIndex instead of paramMovePage and paramLinkName.
	 */
	private void callUrl(String _index, String _url) {
		// Checks network on every tap, so the toast appears each time the device is offline.
		if(CommUtil.isNetwork(mActivity)) {
			Intent myIntent = new Intent(mActivity, BrowserMainActivity.class);
			myIntent.putExtra("paramIndex"	, 	_index); 
			myIntent.putExtra("paramToUrl"	, 	_url);
			startActivity(myIntent);
		} else {
			CommUtil.setToastPosition(mActivity,  getString(R.string.err_conn_error));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
