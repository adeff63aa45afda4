/*
 * Holds app-wide constants and static helpers: server and storage paths, request parameter names,
 * user settings cached in static fields and stored in a private SharedPreferences file, image
 * loading into ImageViews, parsing of ad JSON and label text, and interstitial ad handling. The
 * settings getters and setters only touch the static fields, so a change is stored only when
 * setLinkProperty runs, and getLinkProperty overwrites unsaved changes. getAddViewCount and
 * getIsAddView each reload, adjust and save the view counter, pacing when an interstitial may be
 * shown. interstitialAd must be assigned before any ad method runs.
 */
package t2v.app.life.newsiri.com;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 자주사용하는 Function 정의
 */
public class LinkApp {

	public static final String CONF_DOMAIN = "http://www.appmaker.example";
	public static final String CONF_BORARD_NAME = "NEWSIRI";

	public static String LOG_TAG = "msg";	
	
	public static final String T2V_MAIL = "support@appmaker.example";

	public static final String CONF_SAVEIMG_URL  = "/data/data/t2v.app.life.newsiri/images/";
	public static final String CONF_AD_SAVEIMG_URL  = CONF_SAVEIMG_URL +"advert/";
	public static final String CONF_SAVEDB_URL  = "/data/data/t2v.app.life.newsiri/databases/";

	public static final String LINK_NAME_SPACE = "http://schemas.android.com/apk/res/t2v.app.life.newsiri";
	public static final String LINK_CUSTOMLIST_CHECKABLE = "checkable";  
	public static final String LINK_TRSTYPE_INSERT = "insert";
	public static final String LINK_TRSTYPE_UPDATE = "update";
	public static final String LINK_TRSTYPE_SCRAP = "scrap";
	
	public static String LINK_MOVE_MAIN = "M";
	public static String LINK_MOVE_FAVOR = "F";
	public static String LINK_MOVE_DETAIL = "D";
	

	/**
	 * Thresholds for getAddViewCount and getIsAddView: views before the first interstitial, then
	 * views between later ones.
	 */
	public static final int VIEW_COUNT_INIT = 10; 
	public static final int VIEW_COUNT_SECOND = 5;
	

	public static final String HTTP_SVR_ERROR = "SVR_ERROR";
	
	//User설정 - Property
	private static final String CONF_PROPERTY = "linkproperty";
	
	/**
	 * Cached user settings; they live only in memory until setLinkProperty writes them under the
	 * keys that getLinkProperty reads.
	 */
	private static boolean _conf_manual_view = true;
	private static boolean _conf_init = true;
	private static int _conf_noti_type = 0;
	private static String _conf_noti_date = "";
	private static int _conf_view_count = 0;
	private static int _conf_view_count_type = 1;

	//서버환경설정 - 다운로드 URL
	private static final String CONF_DOWNIMG_URL = CONF_DOMAIN +"/linkinfo/";

	
	/**
	 * Defaults equal the field initializers, so a first run with no stored preferences keeps the
	 * initial state.
	 */
	public static void getLinkProperty( Activity act ){
		
		SharedPreferences pref = act.getSharedPreferences(CONF_PROPERTY, Context.MODE_PRIVATE);
		
		_conf_manual_view = pref.getBoolean("conf_manual_view", true);		
		_conf_init = pref.getBoolean("conf_init", true);		
		_conf_noti_type = pref.getInt("conf_noti_type", 0);
		_conf_noti_date = pref.getString("conf_noti_date", "");
		_conf_view_count = pref.getInt("conf_view_count", 0);
		_conf_view_count_type = pref.getInt("conf_view_count_type", 1);
		
	}

	/**
	 * Writes all six cached settings through one editor and commits synchronously, so a following
	 * getLinkProperty reads back the same values.
	 */
	public static void setLinkProperty( Activity act ){
		
		SharedPreferences pref = act.getSharedPreferences(CONF_PROPERTY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("conf_manual_view", _conf_manual_view);
		edit.putBoolean("conf_init", _conf_init);
		edit.putInt("conf_noti_type", _conf_noti_type);
		edit.putString("conf_noti_date", _conf_noti_date);
		edit.putInt("conf_view_count", _conf_view_count);
		edit.putInt("conf_view_count_type", _conf_view_count_type);
		edit.commit();	
		
	}
	
	public static void setManualView(boolean manual_view){
		_conf_manual_view = manual_view;
	}

	public static boolean getManualView(){
		return _conf_manual_view;
	}

	public static void setIsInit(boolean isInit){
		_conf_init = isInit;
	}

	public static boolean getIsInit(){
		return _conf_init;
	}
	
	public static int getViewConut(){
		return _conf_view_count;
	}
	
	public static int getViewConutType(){
		return _conf_view_count_type;
	}
	
	public static void setNotiDate(String noti_date){
		_conf_noti_date = noti_date;
	}

	public static String getNotiDate(){
		return _conf_noti_date;
	}

	public static void setNotiType(int notiType){
		_conf_noti_type = notiType;
	}

	public static int getNotiType(){
		return _conf_noti_type;
	}
	
	public static void setViewCount(int viewCount){
		_conf_view_count = viewCount;
	}

	public static void setViewCountType(int viewCountType){
		_conf_view_count_type = viewCountType;
	}
	

	public static String getDownloadUrl(){
		return CONF_DOWNIMG_URL;
	}	
	
	
	//서버환경설정 - Web Server			
	public static final String CONF_SERVER_URL = CONF_DOMAIN +"/";

	public static final String LINK_DOWNLOAD_TYPE_ADIMG = "adimg";	

	private static final String CONF_ADINFO_FILENAME = "ad.xml";	

	private static final String CONF_PGM_NAME = CONF_BORARD_NAME;
	private static final String CONF_ADINFO_URL = CONF_DOMAIN +"/t2v_link_advert_list.php";		

	private static String PARAM_AD_TXT_VALUE = "text_ad";
	private static String PARAM_AD_IMG_VALUE = "img_ad";
	private static String PARAM_AD_MODE = "p_mode";
	private static String PARAM_COUNTER_NAME = "p_counter_name";
	public static String PARAM_MARKET_TYPE = "p_market_type";

	public static final String IMG_VIEW_TYPE_S = "S";
	public static final String IMG_VIEW_TYPE_D = "D";

	
	private static final String CONF_MARKET_TYPE = "A";
	
	public static String getAdInfoUrl(){
		
		return CONF_ADINFO_URL;
	}	
	
	
	public static String getAdInfoFileName(){
		
		return CONF_ADINFO_FILENAME;
	}	
	
	public static String getT2vPgmname(){
		
		return CONF_PGM_NAME;
	}	

	public static String getParamMarketType(){
		
		return PARAM_MARKET_TYPE;
	}	

	public static String getParamTxtAdValue(){
		
		return PARAM_AD_TXT_VALUE;
	}	

	public static String getParamImgAdValue(){

		return PARAM_AD_IMG_VALUE;
	}	
	
	public static String getParamAdMode(){
		
		return PARAM_AD_MODE;
	}	
	
	public static String getMarketType(){
		
		return CONF_MARKET_TYPE;
	}	

	public static String getParamCounterName(){
		
		return PARAM_COUNTER_NAME;
	}	
	
	//SD카드 Root Path 가져오기
	public static String getExternalSd(){
		
		// Appends a trailing slash so callers can join file names directly onto the external
		// storage root.
		String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/";
		
		return savePath;
	}
	
	/**
	 * Reads the "adimg" value as text and reparses it as an array of objects with AD_ID, AD_TITLE,
	 * IMG_NAME, IMG_URL and TO_URL. Malformed JSON or any missing key makes the whole result null
	 * rather than a partial list, so callers must check for null; an empty array gives an empty
	 * list.
	 */
	public static ArrayList<AdImageItem> parseAdImage( String adImgInfo ){

		ArrayList<AdImageItem> pArr = new ArrayList<AdImageItem>();

		try{

			JSONObject jsonObject = new JSONObject(adImgInfo); 
	
		    JSONArray jarray = new JSONArray(jsonObject.getString("adimg"));
		    
		    for (int i=0; i < jarray.length(); i++) {
		
		    	AdImageItem item = new AdImageItem( jarray.getJSONObject(i).getInt("AD_ID"), jarray.getJSONObject(i).getString("AD_TITLE")
		    			, jarray.getJSONObject(i).getString("IMG_NAME"), jarray.getJSONObject(i).getString("IMG_URL")
		    			, jarray.getJSONObject(i).getString("TO_URL") );
		         
		    	pArr.add(item);
		    }
		}catch (Exception e) {

			Log.d("msg", "Ad Image Parsing Error :"+ e.getMessage());  
		    pArr = null;
		
		} 
		
		return 	pArr;

	}
	
	/**
	 * On an IOException the view is left as it was and only a log line is written.
	 */
	public static void getAssetImage( Activity act, String uri, ImageView img ){

		AssetManager am = act.getAssets();
		
		try {

			InputStream is = am.open(uri);
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			
			img.setImageBitmap(bm);
			
		} catch (IOException e) {
			
			Log.d("msg", "Asset Image get Error ==>"+ e.getMessage());
		}
		
	}	
	/**
	 * Tries the file path first and returns S when it loads; if reading fails it clears the view,
	 * loads a drawable named after the file and returns D. A path with no dot after its last slash
	 * makes substring throw, which is caught and logged, leaving the view empty.
	 */
	public static String getImage( Activity act, String imgUrl, ImageView img ){
		Bitmap bm = null;
		
		String imgType = IMG_VIEW_TYPE_S;
		
		try {
			
			File imgfile = new File(imgUrl);
			
			Uri uri = Uri.fromFile(imgfile);
			bm = MediaStore.Images.Media.getBitmap(act.getContentResolver(), uri);				
    		
    		img.setImageBitmap(bm);
		    		
    	} catch (IOException e) {
    		
    		imgType = IMG_VIEW_TYPE_D;
        	
    		if(bm != null){
    			
    			bm.recycle();
    		}
    		
    		img.setImageBitmap(null);
    		
    		try{
    		
	    		// Takes the file name between the last slash and last dot, lowercased, e.g.
	    		// /x/images/Logo_1.png gives logo_1.
	    		String s = (imgUrl.substring(imgUrl.lastIndexOf("/")+1, imgUrl.lastIndexOf("."))).toLowerCase();	
	    		
	    		int resId = act.getResources().getIdentifier(s, "drawable", act.getPackageName());
	    		
	    		img.setImageResource(resId);
	    		
    		}catch (Exception ee) {

    		    Log.d("msg", "Image get Error ==>"+ e.getMessage());  
    		}   		
		}	
    	
		return imgType;
	}
	
	//Asset폴더 이미지 파일명 가져오기
	public static String getAssetImageUrl(String url){		
		
		// Keeps only the text after the last slash, e.g. a/b/c.png gives c.png; with no slash
		// lastIndexOf is -1 and the whole string comes back.
		String imgUrl = url.substring(url.lastIndexOf("/")+1);		
			
		return imgUrl;		
	}
	
	//이미지 가져오기(Full String Return)
	public static String getImageUrl(String url){		
		
		String imgUrl = CONF_SAVEIMG_URL + url.substring(url.lastIndexOf("/")+1);		
			
		return imgUrl;		
	}
	

	/**
	 * Splits text of the form [LABEL:name]value into {name, value}; null or blank input returns
	 * null. Example: "[LABEL:Tel]0123" splits on ] into "[LABEL:Tel" and "0123", then the prefix
	 * is removed, giving {"Tel", "0123"}. With no value after ], split drops the trailing empty
	 * piece and value becomes "". Input of only "]" yields an empty array, so pInfo[0] throws and
	 * the catch returns {"", ""}. Text after a second ] is dropped.
	 */
	public static String[] parseLabel( String info ){
		String strLabel[];
		
		if(info == null || info.trim().equals("")){ 
			
			strLabel = null;
		
		}else{
			
			try{
				
				String pInfo[] = info.split("]");
				String label, value;
				
				if(pInfo.length < 2){
					
					label = pInfo[0];
					value = "";
					
				}else{	
				
					label = pInfo[0] == null ? "" : pInfo[0];
					value = pInfo[1] == null ? "" : pInfo[1];
				}
				
				strLabel = new String[] { label, value };
				
				strLabel[0] = strLabel[0].replace("[LABEL:", "");
				
			}catch(Exception e){
				
				strLabel = new String[] { "", "" };
			}
		}
		
		return strLabel;
	}
	
	/**
	 * Recycles the bitmap behind a BitmapDrawable and detaches the drawable callback, so the view
	 * must not draw that bitmap again. Any exception, including from a view with no drawable, is
	 * swallowed.
	 */
	public static void recycleBitmap(ImageView iv) {
		try {
			Drawable d = iv.getDrawable();
			if (d instanceof BitmapDrawable) {
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				b.recycle();
			}

			d.setCallback(null);
		} catch (Exception ex) {
		}
	}	
	public static final String ADMOB_FULL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	/**
	 * Shared interstitial instance that is never created in this class; it must be assigned before
	 * the ad methods below are called.
	 */
	public static InterstitialAd interstitialAd;
	
	
	

	/**
	 * The listener only logs a successful load or the failure reason.
	 */
	public static void setAdmobAdListner(){

		interstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {

	            Log.d(LOG_TAG, "onAdLoaded");
	        }

	        @Override
	        public void onAdFailedToLoad(int errorCode) {

	            String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));

	            Log.d(LOG_TAG, message);
	        }
	    });		
		
	}	
	
	/**
	 * Any code outside the four listed cases yields an empty string.
	 */
	private static String getErrorReason(int errorCode) {
	    String errorReason = "";

	    switch (errorCode) {
	        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
	            errorReason = "Internal error";
	            break;
	        case AdRequest.ERROR_CODE_INVALID_REQUEST:
	            errorReason = "Invalid request";
	            break;
	        case AdRequest.ERROR_CODE_NETWORK_ERROR:
	            errorReason = "Network Error";
	            break;
	        case AdRequest.ERROR_CODE_NO_FILL:
	            errorReason = "No fill";
	            break;
	    }

	    return errorReason;
	}	
	
	/**
	 * Starts an asynchronous load with a default request; showInterstitial displays it once
	 * isLoaded reports true.
	 */
	public static void loadInterstitial() {
	
	    AdRequest adRequest = new AdRequest.Builder().build();
    	interstitialAd.loadAd(adRequest);

	}	
	
	/**
	 * If loading has not finished, the call only logs; nothing is queued or retried.
	 */
	public static void showInterstitial() {
	    // Show the ad if it's ready.
	    if (interstitialAd.isLoaded()) {
	    	
	    	interstitialAd.show();
	    } else {

	       Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");

	    }
	}
	
	/**
	 * Increments the stored count until it reaches the threshold for the current phase (10 in type
	 * 1, 5 in type 2), then holds it there so getIsAddView sees the exact value. Example: type 1
	 * with count 9 becomes 10, and a further call leaves 10. Any other type changes nothing,
	 * though the settings are still rewritten.
	 */
	public static void getAddViewCount( Activity act ){
		
		
		getLinkProperty(act);
		int count = getViewConut();
		int type = getViewConutType();
		
		if(type == 1){
			if(count != VIEW_COUNT_INIT) setViewCount( ++count );
		
		}else if(type == 2){
			if(count != VIEW_COUNT_SECOND) setViewCount( ++count );
		}
		
		setLinkProperty(act);		
	}
	/**
	 * Returns true when the count sits exactly at the phase threshold, then resets it to 0. The
	 * first ad follows 10 counted views and switches to type 2, after which one follows every 5.
	 * Example: type 1, count 10 returns true and stores type 2, count 0; five getAddViewCount
	 * calls bring it to 5 and the next check is true again.
	 */
	public static boolean getIsAddView( Activity act ){
		
		boolean isAdView = false;
		
		getLinkProperty(act);
		int count = getViewConut();
		int type = getViewConutType();
		
		if(type == 1){
			
			if(count == VIEW_COUNT_INIT){
				
				isAdView = true;
				
				setViewCountType(2);
				setViewCount(0);
			}
		}else if(type == 2){
			
			if(count == VIEW_COUNT_SECOND){
				
				isAdView = true;
				
				setViewCount(0);
			}
		}
		
		setLinkProperty(act);
		
		return isAdView;
	}	

}
