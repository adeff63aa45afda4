/*
 * Shows the intro screen for a fixed 800 ms, then finishes and opens MainActivity with a fade
 * transition. Meanwhile, when the device has network, it sends three parameters to the ad info URL
 * through ServerInterface. It saves the reply to a local file, parses it into ad image items and
 * starts one background download per item into the ad image folder. A reply equal to the server
 * error marker only sets g_svrError, and other failures are logged and dropped. onDestroy removes
 * the pending delayed message so a destroyed intro does not still launch MainActivity.
 */
package t2v.app.life.newsiri;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import t2v.app.life.newsiri.com.AdImageItem;
import t2v.app.life.newsiri.com.LinkApp;
import t2v.protocol.FileDbAccess;
import t2v.protocol.ServerInterface;
import t2v.util.CommUtil;
import t2v.var.SendParameter;

public class IntroActivity extends Activity {

	Handler g_handler;
	/* Dialog Progress */  
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	/** Progress dialog */   
    ProgressDialog progDialog; 
    
    Thread downLoadThread;
    boolean bDownloading;
    
    /*Server Error*/
    boolean g_svrError = false;
    LinearLayout layoutMain;
    String mResultMsg = "";
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_intro);
		
		// mainStart schedules the move to MainActivity before the ad fetch starts; the fetch is
		// not awaited, so its downloads can still be running when the intro closes.
		mainStart();
		getNewInfoSync();
	}

    private void mainStart() {
		// Built on the main thread, so handleMessage runs there and may finish this activity and
		// start the next one.
		g_handler = new Handler() {
    		public void handleMessage(Message msg) {
	    		Intent nextIntent = new Intent(IntroActivity.this, MainActivity.class);
	    		finish(); 
	    		IntroActivity.this.startActivity(nextIntent);
	    		overridePendingTransition(R.anim.fade, R.anim.hold);
    		};
    	};
    	// The message code 0 is the one onDestroy removes with removeMessages(0).
    	g_handler.sendEmptyMessageDelayed(0, 800);
	}
	
	/*동기, 비동기 구분위해*/
    public Handler mCompleteHandler = new Handler(){
  		@Override
  		public void handleMessage(Message msg){
  		}
  	};
	
	/**
	 * Resets mResultMsg, starts the ad request, then runs a thread whose only work is posting
	 * message 0 to mCompleteHandler.
	 */
	public void getNewInfoSync() {
		mResultMsg = "";
		getAdImage();
			downLoadThread = new Thread(){
		  		public void run(){
		  			mCompleteHandler.sendEmptyMessage(0);
		  		}
		  	};
		  	if(bDownloading == false) {
		  		bDownloading = false;
		  		downLoadThread.start();
		  	}
	}
	
	public void getAdImage() {
    	// With no network nothing is requested and mResultMsg stays empty.
    	boolean bNetwork = CommUtil.isNetwork(this);
    	if(bNetwork) {
    		ArrayList<SendParameter> params = new ArrayList<SendParameter>();
    		SendParameter sendParam;
    		sendParam = new SendParameter(LinkApp.getParamCounterName(),	LinkApp.getT2vPgmname());
    		params.add(sendParam);
    		sendParam = new SendParameter(LinkApp.getParamAdMode(), LinkApp.getParamImgAdValue());
    		params.add(sendParam);
    		sendParam = new SendParameter(LinkApp.getParamMarketType(), LinkApp.getMarketType());
    		params.add(sendParam);
    		
    		mResultMsg  = "";
    		final FileDbAccess fass = new FileDbAccess();
    		ServerInterface sif = new ServerInterface(params);
    		sif.execute(LinkApp.getAdInfoUrl());
    		sif.setOnTaskFinishedEvent(new ServerInterface.OnTaskExecutionFinished() {
    			public void OnTaskFihishedEvent(String result) {
    				mResultMsg = result;
    				// The server error marker sets g_svrError and skips both saving and parsing.
    				if(mResultMsg.equals(LinkApp.HTTP_SVR_ERROR))	g_svrError = true;
					else {
						try {
							/*화일 저장*/
							fass.setMakeFile(IntroActivity.this, LinkApp.getAdInfoFileName(), mResultMsg);

							// A blank reply is still written to the file above but produces no
							// downloads.
							if(!mResultMsg.trim().equals("")){
								ArrayList<AdImageItem> imgArr = LinkApp.parseAdImage(mResultMsg);
			       	 			for(int k = 0; k < imgArr.size(); k++) {
				       	 			/*다운로드 Image*/
			       	 				String fromUrl = "http://www.adserver.example/" + imgArr.get(k).getAdImageUrl()+imgArr.get(k).imgName;
				       	 			String toSavePath = LinkApp.CONF_AD_SAVEIMG_URL + imgArr.get(k).imgName;
				       	 			try{
				       	 				// An AsyncTask instance can execute only once, so a new
				       	 				// one is created for each image.
				       	 				DownloadAdImageAsync downLoad = new DownloadAdImageAsync();
				       	 				downLoad.execute(fromUrl, toSavePath, LinkApp.LINK_DOWNLOAD_TYPE_ADIMG);
				       	 			} catch(Exception ex){
				       	 				Log.d("msg", "Error:DB DownLoad==>" + ex.getMessage());
				       	 			}
			       	 			}
							}
						} catch (Exception ex)	{
							Log.d("msg", "Head Advertisting Imge Error :" + ex.getMessage());
						}
					}
    			}
    		});
    	}
	}
	
	public void onBackPressed() {
		finish();
	}
	
	/*
	 * Screen Rotation 
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onDestroy() {
		super.onDestroy();
		try {
			if (g_handler != null)	g_handler.removeMessages(0); // 현재 핸들에 담겨있는 메세지를 삭제 
			// Stops the helper thread if it is still alive; exceptions during cleanup are ignored.
			if (downLoadThread != null && downLoadThread.isAlive()) {
				downLoadThread.stop();
				downLoadThread = null;
			}
		} catch (Exception e) {}
	}
	
	class DownloadAdImageAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
				super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			try {			
				URL url = new URL(aurl[0]);
				URLConnection conetion = url.openConnection();
				conetion.connect();
				int lenghtOfFile = conetion.getContentLength();
	
				// An unknown length (-1) stops the download before the folder is made; a length of
				// 0 passes, but the loop then reads nothing, so the percentage division never
				// runs.
				if (lenghtOfFile < 0)		return null;
				
				File folder = new File(LinkApp.CONF_AD_SAVEIMG_URL); 
				if(!folder.exists()){ // images 디렉토리 존재 확인
					folder.mkdirs(); //images 디렉토리 생성 
				}
				File target = new File(aurl[1]);
				String basePath = folder.getCanonicalPath() + File.separator;
				// Canonical paths resolve any ".." segments, so a target that lands outside the ad
				// folder is refused with null.
				if (!target.getCanonicalPath().startsWith(basePath))	return null;
				// The URL is opened a second time for the data; the first connection only supplied
				// the length.
				InputStream input = new BufferedInputStream(url.openStream());
	
				// Output stream to write file
				OutputStream output = new FileOutputStream(target);
	
				byte data[] = new byte[1024];
	
				long total = 0;
				int count;
	
				while ((count = input.read(data)) != -1) {
					total += count;
	
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
	
					// writing data to file
					output.write(data, 0, count);
				}
	
				// flushing output
				output.flush();
	
				// closing streams
				output.close();
				input.close();
	
			} catch (Exception e) {
				Log.d("msg", "Ad image Down Load Error :"+e);
				return null;
			}
			// The tag is returned only when the copy finished without an exception.
			return aurl[2];
		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A null result, meaning any failure, is skipped; a matching ad-image tag currently
			// triggers no action.
			if(result != null){	// 화일명이 있으면
				if(result.equals(LinkApp.LINK_DOWNLOAD_TYPE_ADIMG)) {
				}
			}
		}
	}
}
