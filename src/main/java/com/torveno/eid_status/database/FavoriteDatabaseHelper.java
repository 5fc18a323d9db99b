/*
 * Reads and writes a favorites table in an existing SQLite file whose name the caller gives,
 * opened at version 3. onCreate and onUpgrade are empty, so the table has to be in the file
 * already. Insert and delete return 0 on success and 1 when the statement throws SQLException,
 * logging the message on failure.
 */
package com.torveno.eid_status.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torveno.eid_status.model.StatusItem;

public class FavoriteDatabaseHelper extends SQLiteOpenHelper {

	public FavoriteDatabaseHelper(Context context, String name) {
		super(context, name, null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}
	
	public int insertFavorite(StatusItem statusItem){
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			String sql= "insert into "+AppConfig.FAV_TABLE+" (text,image_id,font_path,text_color,shadow_color) "
					+ "values(?,?,?,?,?)";
			// The values bind by position to the five listed columns; image_id receives whatever
			// image value the StatusItem holds.
			db.execSQL(sql, new Object[]{statusItem.getCurrentText(), statusItem.getCurrentImageIndex(), statusItem.getCurrentFontPath(), statusItem.getCurrentFontColor(), statusItem.getShadowColor()});
			Log.e("sql",sql);
			return 0;
		}catch (SQLException ex){
			Log.e("sql",ex.getMessage());
			return 1;
		}
	}

	public int deleteFavorite(int id){
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			// Deleting an id with no matching row is not an error and still returns 0.
			String sql= "delete from "+AppConfig.FAV_TABLE+" where id = "+id   ;
			db.execSQL(sql);
			Log.e("sql",sql);
			return 0;
		}catch (SQLException ex){
			Log.e("sql",ex.getMessage());
			return 1;
		}
	}

	/**
	 * Returns up to 60 rows from the named table in random order. The caller owns the cursor and
	 * closes it.
	 */
	public Cursor queryRandomRows(String tableName) {

		return this.getWritableDatabase().rawQuery("select * from " + tableName
				+ " order by RANDOM() limit 60", null);
	}


}
