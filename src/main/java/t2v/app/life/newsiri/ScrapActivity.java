/*
 * Dialog-style screen that saves a favorite link to the local database. The launch intent's
 * paramTrsType picks the mode: LINK_TRSTYPE_SCRAP fills the name from the intent, hides the URL
 * field and saves the URL passed in. Any other value shows an empty name and a URL field prefilled
 * with the http prefix. Save needs a non-empty trimmed name, plus a non-empty URL outside scrap
 * mode, then inserts the item and finishes with RESULT_OK. Cancel and back finish with
 * RESULT_CANCELED.
 */
package t2v.app.life.newsiri;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import t2v.app.life.newsiri.com.LinkApp;
import t2v.app.life.newsiri.com.ScrapItem;
import t2v.app.life.newsiri.protocol.FavorDBAdapter;
import t2v.util.CommUtil;

public class ScrapActivity extends Activity implements View.OnClickListener {   
	
	TextView txFavorTilte;
	EditText edFavorName;
	EditText edFavorUrl;
	Button btnSave;
	Button btnCancel;
	long g_currentDateTime = 0;
	int g_holId = 0;
	String g_holidayName  = "";
	ScrapItem g_scrapinfo;
	FavorDBAdapter g_favorDBAdapter;
	String paramTrsType = "";
	String paramFavorName 	= "";
	String paramFavorUrl 	= "";
	static final String URL_PREPIX = "http://"; 
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.scrap_save_dialog);
		
		Intent intent = getIntent();
		// setInit calls equals on this value, so the launching intent must supply it;
		// FavoriteListActivity sends LINK_TRSTYPE_INSERT.
		paramTrsType 	= intent.getStringExtra("paramTrsType");
		paramFavorName 	= intent.getStringExtra("paramFavorName");
		paramFavorUrl 	= intent.getStringExtra("paramFavorUrl");
		
		g_favorDBAdapter = new FavorDBAdapter(this);
		g_favorDBAdapter.open();
		setInit();
	}
	
	private void setInit() {
		txFavorTilte 	= (TextView) findViewById(R.id.favorite_title);
		edFavorName 	= (EditText) findViewById(R.id.favorite_name);
		edFavorUrl 		= (EditText) findViewById(R.id.favorite_url);
		btnSave 		= (Button) findViewById(R.id.btn_save);
		btnCancel 		= (Button) findViewById(R.id.btn_cancel);
		if(paramTrsType.equals(LinkApp.LINK_TRSTYPE_SCRAP)) {
			txFavorTilte.setText(getString(R.string.lbl_tit_favor_save));
			// In scrap mode paramFavorName has to be present, since trim is called on it.
			edFavorName.setText(paramFavorName.trim());
			edFavorName.setSelection(edFavorName.length());
			edFavorUrl.setVisibility(View.GONE);
		}
		else {
			// The URL field starts with the prefix, so a URL left as just the prefix counts as
			// non-empty and is saved as is.
			edFavorUrl.setText(URL_PREPIX);
			// Puts the cursor after the prefilled text so typing appends to it.
			edFavorUrl.setSelection(edFavorUrl.length());
			txFavorTilte.setText(getString(R.string.lbl_tit_favor_add));
		}
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	/*버튼클릭*/
	public void onClick(View _v) {
		String	favorName 	= "";
		String	favorUrl 	= "";
		Intent intent = new Intent();
		if(_v == btnSave)  {
			favorName = edFavorName.getText().toString().trim();
			if(favorName == null || favorName.equals("")) {
				CommUtil.setToastPosition(this, getString(R.string.msg_favor_name_madatory));
				edFavorName.requestFocus();
			}
			else {
				// Scrap mode ignores the hidden URL field and uses the URL from the intent.
				if(paramTrsType.equals(LinkApp.LINK_TRSTYPE_SCRAP))		favorUrl = paramFavorUrl;
				else {
					favorUrl = edFavorUrl.getText().toString().trim();
					if(favorUrl == null || favorUrl.equals("")) {
						CommUtil.setToastPosition(this, getString(R.string.msg_favor_url_madatory));
						edFavorUrl.requestFocus();
						// Returning keeps the screen open with focus on the empty URL field.
						return;
					}
				}
				ScrapItem scrapinfo = new ScrapItem(0, favorName, "", favorUrl, 0L);
				g_favorDBAdapter.insertFavorate(scrapinfo);
				
				CommUtil.setToastPosition(this, getString(R.string.msg_scrap_ok));
				// RESULT_OK is what makes FavoriteListActivity reload its list for REQ_FAVOR_ADD.
				setResult(RESULT_OK, intent);
				finish();
			}	
		} else if(_v == btnCancel)  {
			// Cancel goes through onBackPressed so both exits report RESULT_CANCELED.
			onBackPressed();
		}
	}
	
	public void onBackPressed() {
		/*단말의 Back Press시 처리*/
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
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
		// Closes the database adapter opened in onCreate.
		if(g_favorDBAdapter != null) g_favorDBAdapter.close();
	}
}
