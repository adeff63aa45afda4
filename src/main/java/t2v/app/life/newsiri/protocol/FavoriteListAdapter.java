/*
 * Backs a list view of scrapped items, showing each item's name and wiring a delete and a share
 * button on every row. Delete asks for confirmation, removes the row through the shared
 * FavorDBAdapter and from the in-memory list, then refreshes. When the list becomes empty it
 * reveals a no-data view found in the list's parent. Share tries to shorten the URL with
 * BitlyAndroid and sends a plain-text share intent. If the shortener throws, it shares the full
 * URL instead.
 */
package t2v.app.life.newsiri.protocol;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import t2v.app.life.newsiri.R;
import t2v.app.life.newsiri.com.ScrapItem;
import t2v.protocol.api.BitlyAndroid;

public class FavoriteListAdapter extends BaseAdapter {
	Context g_context;
	Activity g_act;
	LayoutInflater inflater;
	ArrayList<ScrapItem> arSrc;
	int layout;
	FavorDBAdapter g_db;
	AlarmManager g_aManager;
	
	/**
	 * The context is cast to Activity, so this adapter must be built with an Activity; that
	 * Activity shows the dialogs and starts the share chooser. A null list is accepted and counts
	 * as empty.
	 */
	public FavoriteListAdapter(Context context, int alayout,
			ArrayList<ScrapItem> aarSrc, FavorDBAdapter linkdb) {
		g_context = context;
		g_act = (Activity) context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arSrc = aarSrc;
		layout = alayout;
		g_db = linkdb;
	}

	public int getCount() {
		return (arSrc == null) ? 0 : arSrc.size();
	}

	/**
	 * Returns the item's favor id, not the ScrapItem itself.
	 */
	public Object getItem(int position) {
		return arSrc.get(position).getFavorId();
	}

	public long getItemId(int position) {
		return arSrc.get(position).getFavorId();
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}

		// The no-data view is looked up in the list view's parent, so the layout must place it
		// beside the list.
		final TextView favorNodata = (TextView) ((View) parent.getParent()).findViewById(R.id.favorite_nodata);
		
		final TextView favorName = (TextView) convertView.findViewById(R.id.favorite_name);
		favorName.setText(arSrc.get(position).getFavorName());
		favorName.setTag(arSrc.get(position).getFavorUrl());
		favorName.setSelected(true);
		
		LinearLayout btnDelete = (LinearLayout) convertView.findViewById(R.id.btn_favor_del);
		LinearLayout btnShare = (LinearLayout) convertView.findViewById(R.id.btn_favor_share);
		
		
		
		// Listeners are set again on every call because a recycled row view would otherwise keep
		// the listener, and captured position, of the row it showed before.
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				new AlertDialog.Builder(g_act)
												.setIcon(R.drawable.ct008)
												.setTitle(arSrc.get(position).getFavorName())
												.setMessage(g_act.getString(R.string.msg_app_del))
												.setPositiveButton(g_act.getString(R.string.btn_app_del), 
																			new DialogInterface.OnClickListener() {
													
													public void onClick(DialogInterface dialog, int which) {
														
														try {
															 // The database row is deleted before the list entry
															 // is removed, so the id is read while position still
															 // refers to this item.
															 g_db.deleteFavorite(arSrc.get(position).getFavorId());
															 arSrc.remove(position);
															 notifyDataSetChanged();
															 
															if (arSrc.size() == 0) {
																favorNodata.setVisibility(View.VISIBLE);
															}
															
														} catch (Exception e) {
															Log.d("msg",
																			"DB Delete Error ==> "
																							+ e.getMessage());
														}
													}
												}
						).setNegativeButton(g_act.getString(R.string.btn_app_cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
								}).show();

			}
		});
		
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
					
				// mShortUrl starts as the full URL and is replaced by the shortener's result once
				// its callback fires.
				mShortUrl = arSrc.get(position).getFavorUrl(); 
				
				try {
					 BitlyAndroid bitly = new BitlyAndroid(arSrc.get(position).getFavorUrl());
					 bitly.execute(arSrc.get(position).getFavorUrl());
					 // The callback is registered after execute. Sharing starts only from this
					 // callback, with the result as the link and the item name as the subject.
					 bitly.setOnTaskFinishedEvent(new BitlyAndroid.OnTaskExecutionFinished() {
						
						public void OnTaskFihishedEvent(String result) {
							 mShortUrl = result;
							shareIntent(mShortUrl,arSrc.get(position).getFavorName());
						}
					});
					
				} catch (Exception e) {
					// If creating or starting the shortener throws, the full URL is shared at
					// once.
					shareIntent(arSrc.get(position).getFavorUrl(),arSrc.get(position).getFavorName());
					 Log.d("msg" , "Get URL Error ==>" + e.toString());
				}
				
			
			}
		});
		
		return convertView;
	}
	
	private String mShortUrl = "";
	
	/**
	 * Opens a chooser, titled from lbl_tit_share, for a text/plain ACTION_SEND with the contents
	 * as subject and the URL as body.
	 */
	private void shareIntent(String url , String contents ){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, contents);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
		g_act.startActivity(Intent.createChooser(intent,	g_act.getString(R.string.lbl_tit_share)));
	}
	

}
