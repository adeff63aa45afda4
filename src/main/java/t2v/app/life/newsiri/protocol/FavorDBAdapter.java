/*
 * Stores scrapped items (name, description, URL, creation time) in a local SQLite table and turns
 * rows back into ScrapItem objects. The nested open helper creates the table when the database
 * file is first made. Callers must call open() before any query, insert or delete, because every
 * data method uses the db field that open() sets, and close() afterwards. Reads sort on the
 * creation-time column, so lists come back newest first. Lookups go either by row id or by exact
 * URL.
 */
package t2v.app.life.newsiri.protocol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import t2v.app.life.newsiri.com.ScrapItem;

public class FavorDBAdapter {

	// Database Field
	public static final String KEY_FAVOR_ID = "favor_id";
	public static final String KEY_FAVOR_NAME = "favor_name";
	public static final String KEY_FAVOR_DESC = "favor_desc";
	public static final String KEY_FAVOR_URL = "favor_url";
	public static final String KEY_CREADATE = "cre_date";
	
	// Database Name & Table Name
	private static final String DATABASE_NAME = "favor.db";
	private static final String SCRAP_TABLE = "tbl_scrap";
	
	// Version & other values
	private static final int DATABASE_VERSION = 1;
	private Context context;
	private FavorDBOpenHelper dbHelper;
	private SQLiteDatabase db;

	
	/**
	 * The id autoincrements, so ids handed out by insertFavorate start at 1 and are never zero.
	 * Name and URL are not null, so an item with a null name or URL cannot be inserted: db.insert
	 * returns -1 instead of throwing.
	 */
	private static final String DATABASE_CREATE_SCRAP = " create table " + SCRAP_TABLE + 
															" ( " + KEY_FAVOR_ID + " integer primary key autoincrement , " + 
															KEY_FAVOR_NAME + " text not null , " + 
															KEY_FAVOR_DESC + " text , " + 
			 												KEY_FAVOR_URL + " text not null , " +
			 												KEY_CREADATE + " long " +
															" ) " +
															" ";
			
	public FavorDBAdapter(Context _context) {
		this.context = _context;
		dbHelper = new FavorDBOpenHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	/**
	 * Close DB
	 */
	public void close() {	
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Open DB
	 */
	public void open() {
		// If a writable handle cannot be obtained, the error is logged and a read-only handle is
		// opened instead. Inserts and deletes through that handle then fail.
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			Log.d("msg","DB Open Error ==> " + ex.getMessage());
			db = dbHelper.getReadableDatabase();
		}
	}
	
	/**
	 * Insert Favorite
	 * @param favoriteItem
	 */
	public long insertFavorate(ScrapItem favoriteItem){
		ContentValues newTaskvalues = new ContentValues();
		newTaskvalues.put(KEY_FAVOR_NAME, favoriteItem.getFavorName());
		newTaskvalues.put(KEY_FAVOR_DESC, favoriteItem.getFavorDesc());
		newTaskvalues.put(KEY_FAVOR_URL, favoriteItem.getFavorUrl());
		// The creation time is stamped here rather than taken from the item, and it is the column
		// getAllFavorCursor sorts on. The method returns the new row id, or -1 on failure.
		newTaskvalues.put(KEY_CREADATE, System.currentTimeMillis());
		return db.insert(SCRAP_TABLE, null, newTaskvalues);
	}
	
	/**
	 * Delete Favorite
	 * @param _rowIndex
	 */
	public boolean deleteFavorite(long _rowIndex){
		// The id is concatenated as a number. delete returns the count of affected rows, so false
		// means no row had that id.
		String where = KEY_FAVOR_ID	+"=" + _rowIndex ;
		return db.delete(SCRAP_TABLE, where , null) > 0;
	}
	
	/**
	 * Select Favorite List
	 */
	public ArrayList<ScrapItem> getFavoriteList(){
		ArrayList<ScrapItem> _items = new ArrayList<ScrapItem>();
		
		Cursor cursor = getAllFavorCursor();
		// Returns null, not an empty list, when there are no rows. FavoriteListAdapter.getCount
		// treats a null list as zero items.
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					// Column indices are looked up by name on each row. Constructor arguments go
					// in the order id, name, description, URL, creation time.
					ScrapItem newItem = new ScrapItem(cursor.getInt(cursor.getColumnIndex(KEY_FAVOR_ID)), 
															   cursor.getString(cursor.getColumnIndex(KEY_FAVOR_NAME)), 
															   cursor.getString(cursor.getColumnIndex(KEY_FAVOR_DESC)), 
															   cursor.getString(cursor.getColumnIndex(KEY_FAVOR_URL)), 
															   cursor.getLong(cursor.getColumnIndex(KEY_CREADATE))	); 

					_items.add(newItem);
				} while (cursor.moveToNext());

			}
		} else {
			_items = null;
		}
		
		cursor.close();
		
		return _items;
	}
	
	/**
	 * Exist Check favority
	 * @param scrapId
	 */
	public boolean getExistScrap(int scrapId ) {
		
		StringBuffer sqlStmt = new StringBuffer();
		// count(*) always yields exactly one row, so a single moveToNext positions on it and
		// column 0 holds the count. For example, an existing id 5 gives 1, which returns true.
		sqlStmt.append("select count(*) from ").append(SCRAP_TABLE).append(" where ").append(KEY_FAVOR_ID).append(" =  ").append(scrapId);
		
		Cursor cursor = db.rawQuery(sqlStmt.toString(), null);
		
		cursor.moveToNext();
		int theTotal = cursor.getInt(0);
		cursor.close();
		
		return (theTotal > 0 )?  true : false ;
		
	}

	public Cursor getAllFavorCursor() {
		return getAllFavorCursor(0);
	}
	
	/**
	 * An index of 0 or less adds no where clause, so all rows are returned; a positive value
	 * restricts the result to that id. Either way, rows are ordered newest first by creation time.
	 */
	public Cursor getAllFavorCursor(int _rowIndex){
		
		String where = null;
		String[] whereArgs = null;
		if(_rowIndex > 0){
			where = KEY_FAVOR_ID	+"=" + _rowIndex;
		}
		
		String orderby = KEY_CREADATE	+" DESC " ;
		return db.query(SCRAP_TABLE, new String[] { KEY_FAVOR_ID, KEY_FAVOR_NAME, KEY_FAVOR_DESC, KEY_FAVOR_URL,  KEY_CREADATE},	where, whereArgs, null, null, orderby);
	}
	
	
	public ScrapItem getFavorDetail(int favorId){
		
		ScrapItem rtnItem = null;
		
		Cursor cursor = getAllFavorCursor(favorId);
		// When no row matches, this throws android.database.SQLException rather than returning
		// null, so callers must catch it.
		if (cursor.getCount() == 0  || !cursor.moveToFirst())
		{
			cursor.close();
			throw new SQLException("Not Found for Row (favorId) :" + favorId  );		
		} else {
			rtnItem = new ScrapItem(cursor.getInt(cursor.getColumnIndex(KEY_FAVOR_ID)), 
					   								  cursor.getString(cursor.getColumnIndex(KEY_FAVOR_NAME)), 
					   								  cursor.getString(cursor.getColumnIndex(KEY_FAVOR_DESC)), 
					   								  cursor.getString(cursor.getColumnIndex(KEY_FAVOR_URL)), 
					   								  cursor.getLong(cursor.getColumnIndex(KEY_CREADATE))	);
		}
		
		cursor.close();
		
		return rtnItem;
		
	}
	
	/**
	 * Check favorite url
	 * @param _url
	 */
	public boolean getExistScrap(String _url ) {
		
		StringBuffer sqlStmt = new StringBuffer();
		// The URL is bound as a query argument, so quotes in it need no escaping, and the match is
		// exact string equality.
		String[] args = new String[]{_url};
		
		sqlStmt.append("select count(*) from ").append(SCRAP_TABLE).append(" where ").append(KEY_FAVOR_URL).append(" = ? ");
		
		Cursor cursor = db.rawQuery(sqlStmt.toString(), args);
		
		cursor.moveToNext();
		int theTotal = cursor.getInt(0);
		cursor.close();
		
		return (theTotal > 0 )?  true : false ;
		
	}
	
	/**
	 * favorite db helper class
	 */
	private static class FavorDBOpenHelper extends SQLiteOpenHelper {
	
		public FavorDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
	
		@Override
		public void onCreate(SQLiteDatabase _db) {
			// Called only when the database file does not exist yet.
			_db.execSQL(DATABASE_CREATE_SCRAP);
		}
	
		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
		}
	}

}
