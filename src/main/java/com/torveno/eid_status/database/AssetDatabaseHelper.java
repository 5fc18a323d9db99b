/*
 * Makes sure a prebuilt SQLite file from the app's assets sits under the app's databases directory
 * and is opened. initDatabase checks for the file by trying to open it read-only and copies it
 * from assets when that fails. It then opens the file once per process through a static helper
 * instance at version 3. The context lives in a static field that the constructor sets, so an
 * instance must be constructed before initDatabase runs.
 */
package com.torveno.eid_status.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDatabaseHelper extends SQLiteOpenHelper {

	
	private static Context appContext;
	private static AssetDatabaseHelper instance;

	public AssetDatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context,AppConfig.DB_NAME,factory, version);
		appContext = context;
	}

	/**
	 * Returns true when opening succeeds. Any Throwable, such as one from a missing file, leaves
	 * checkDB null and gives false.
	 */
	public static boolean databaseExists() {
		SQLiteDatabase checkDB = null;

		try
		{
			String myPath = getDatabasePath();
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			checkDB.close();
		}
		catch (Throwable err){}

		return checkDB != null;
	}

	private static void copyDatabaseFromAssets()
	{

		try {
			InputStream assetsDB = appContext.getAssets().open(AppConfig.DB_NAME);
			String outFileName = getDatabasePath();

			File f = new File(appContext.getApplicationInfo().dataDir+"/databases/");
			if (!f.exists())
				f.mkdir();

			OutputStream dbOut = new FileOutputStream(outFileName);

			// Copies in 1024-byte chunks until read returns -1. Any exception is printed and not
			// rethrown, so initDatabase goes on to open the helper regardless.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = assetsDB.read(buffer))>0){
				dbOut.write(buffer,0,length);
			}

			dbOut.flush();
			dbOut.close();
			assetsDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String getDatabasePath(){
		return appContext.getApplicationInfo().dataDir+"/databases/"+AppConfig.DB_NAME;
	}

	public void initDatabase()
	{
		if (instance == null)
		{
			if (!AssetDatabaseHelper.databaseExists())
				AssetDatabaseHelper.copyDatabaseFromAssets();

			instance = new AssetDatabaseHelper(appContext,null, 3);
			instance.getWritableDatabase();
		}
	}
	
	/**
	 * onCreate is empty, as is onUpgrade, so the copied file's schema is used as it stands at
	 * version 3.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
