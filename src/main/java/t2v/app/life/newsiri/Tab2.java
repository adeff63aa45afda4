/*
 * Shows sixteen link rows plus advert banners; tapping a row may first show a full-screen AdMob
 * ad, then opens that row's site in the in-app browser when the network is up, or shows a toast
 * otherwise. onCreateView sets up LinkApp's shared interstitial, the house banner through HeadView
 * and an AdMob banner, and makes this fragment the click listener of every row. onClick matches
 * the tapped view by identity against the row fields, and callUrl passes the row key and URL to
 * BrowserMainActivity as extras. onDestroy releases the AdMob banner.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import t2v.app.life.newsiri.browser.BrowserMainActivity;
import t2v.app.life.newsiri.com.HeadView;
import t2v.app.life.newsiri.com.LinkApp;
import t2v.util.CommUtil;


/**
 * Lint's no-argument-constructor check for fragments is suppressed, since the only constructor
 * takes a Context.
 */
@SuppressLint("ValidFragment")
public class Tab2 extends Fragment implements View.OnClickListener{

	Context mContext;

	/**
	 * Taken from getActivity() in onCreateView; onClick and callUrl use it, so they depend on the
	 * view having been created first.
	 */
	Activity mActivity;

	/**
	 * Row layouts bound in onCreateView and compared by identity in onClick, each tied to one key
	 * and URL.
	 */
	LinearLayout Ni001;
	LinearLayout Ni002;
	LinearLayout Ni003;
	LinearLayout Ni004;
	LinearLayout Ni005;
	LinearLayout Ni006;
	LinearLayout Ni007;
	LinearLayout Ni008;
	LinearLayout Ni009;
	LinearLayout Ni010;
	LinearLayout Ni011;
	LinearLayout Ni012;
	LinearLayout Ni013;
	LinearLayout Ni014;
	LinearLayout Ni015;
	LinearLayout Ni016;

	AdView adMob;
	
	public Tab2(Context context) {
		
		mContext	=	context;
		
	}

	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mActivity = getActivity();
		// Each view creation replaces LinkApp's static interstitial with a new one, configured
		// with the ad unit and listener before loadInterstitial is called.
		LinkApp.interstitialAd = new InterstitialAd(mActivity);
		LinkApp.interstitialAd.setAdUnitId(LinkApp.ADMOB_FULL_AD_UNIT_ID);
		LinkApp.setAdmobAdListner();
		LinkApp.loadInterstitial();
	        
		View view = inflater.inflate(R.layout.activity_tab2, null);
		
		LinearLayout layoutT2vAd = (LinearLayout) view.findViewById(R.id.layout_t2vad);
		ImageView t2vAdvert = (ImageView) view.findViewById(R.id.t2v_ad);
		// HeadView shows or hides this layout depending on the stored ad info.
		HeadView.setT2VAdvert (layoutT2vAd, t2vAdvert, mActivity);

		Ni001 = (LinearLayout) view.findViewById(R.id.ni001);
		Ni001.setOnClickListener(this);

		Ni002 = (LinearLayout) view.findViewById(R.id.ni002);
		Ni002.setOnClickListener(this);

		Ni003 = (LinearLayout) view.findViewById(R.id.ni003);
		Ni003.setOnClickListener(this);

		Ni004 = (LinearLayout) view.findViewById(R.id.ni004);
		Ni004.setOnClickListener(this);

		Ni005 = (LinearLayout) view.findViewById(R.id.ni005);
		Ni005.setOnClickListener(this);

		Ni006 = (LinearLayout) view.findViewById(R.id.ni006);
		Ni006.setOnClickListener(this);

		Ni007 = (LinearLayout) view.findViewById(R.id.ni007);
		Ni007.setOnClickListener(this);

		Ni008 = (LinearLayout) view.findViewById(R.id.ni008);
		Ni008.setOnClickListener(this);

		Ni009 = (LinearLayout) view.findViewById(R.id.ni009);
		Ni009.setOnClickListener(this);

		Ni010 = (LinearLayout) view.findViewById(R.id.ni010);
		Ni010.setOnClickListener(this);

		Ni011 = (LinearLayout) view.findViewById(R.id.ni011);
		Ni011.setOnClickListener(this);

		Ni012 = (LinearLayout) view.findViewById(R.id.ni012);
		Ni012.setOnClickListener(this);

		Ni013 = (LinearLayout) view.findViewById(R.id.ni013);
		Ni013.setOnClickListener(this);

		Ni014 = (LinearLayout) view.findViewById(R.id.ni014);
		Ni014.setOnClickListener(this);

		Ni015 = (LinearLayout) view.findViewById(R.id.ni015);
		Ni015.setOnClickListener(this);

		Ni016 = (LinearLayout) view.findViewById(R.id.ni016);
		Ni016.setOnClickListener(this);

	        adMob = (AdView) view.findViewById(R.id.ADMobAD);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adMob.loadAd(adRequest);
		return view;
	}
	
	public void onClick(View v) {

		// getAddViewCount runs before getIsAddView on every click; the interstitial shows only
		// when the latter is true, and the row handling below runs either way.
		LinkApp.getAddViewCount(mActivity);		
		if (LinkApp.getIsAddView(mActivity)) LinkApp.showInterstitial();
		
		// A view that matches none of the sixteen rows falls through and opens nothing.
		if (v == Ni001) {
			callUrl("Ni001", "http://qudsonline.ir/");

		} else if (v == Ni002) {
			callUrl("Ni002", "http://www.asriran.com/");

		} else if (v == Ni003) {
			callUrl("Ni003", "http://www.rajanews.com/");

		} else if (v == Ni004) {
			callUrl("Ni004", "http://www.aftabir.com/");
		} else if (v == Ni005) {
			callUrl("Ni005", "http://www.eghtesadonline.com/");
		} else if (v == Ni006) {
			callUrl("Ni006", "http://www.beytoote.com/");
		} else if (v == Ni007) {
			callUrl("Ni007", "http://www.roozonline.com/");
		} else if (v == Ni008) {
			callUrl("Ni008", "http://www.ghatreh.com/");
		} else if (v == Ni009) {
			callUrl("Ni009", "http://jahannews.com/");
		} else if (v == Ni010) {
			callUrl("Ni010", "http://www.fardanews.com/");
		} else if (v == Ni011) {
			callUrl("Ni011", "http://www.afkarnews.ir/");
		} else if (v == Ni012) {
			callUrl("Ni012", "http://www.resalat-news.com/Fa/");

		} else if (v == Ni013) {
			callUrl("Ni013", "http://www.bbc.co.uk/persian/iran");

		} else if (v == Ni014) {
			callUrl("Ni014", "http://www.donya-e-eqtesad.com/");

		} else if (v == Ni015) {
			callUrl("Ni015", "http://www.akhbar-rooz.com/");

		} else if (v == Ni016) {
			callUrl("Ni016", "http://www.khorasannews.com/");

		}
		}

	/**
	 * Opens url only when CommUtil reports a network; the row key (for example "Ni005") goes in
	 * extra paramIndex and the address in paramToUrl for BrowserMainActivity. Without a network
	 * the connection-error string is shown as a toast instead.
	 */
	private void callUrl(String index, String url) {
		
		if (CommUtil.isNetwork(mActivity)) {

			Intent myIntent = new Intent(mActivity, BrowserMainActivity.class);
			myIntent.putExtra("paramIndex", index);
			myIntent.putExtra("paramToUrl", url);
			startActivity(myIntent);
			
		} else {
			CommUtil.setToastPosition(mActivity, getString(R.string.err_conn_error));
		}
	}
	
	@Override
	public void onDestroy() {

		// The banner is destroyed after the superclass call and then nulled, so a repeated call
		// skips it; an exception from destroy is swallowed.
		super.onDestroy();
		try {
			if (adMob != null) {
				adMob.destroy(); 
				adMob = null;
			}
		} catch (Exception ex) {}
	}
	

}
