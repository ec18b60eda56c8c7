/*
 * SQLite helper for Check.db, which holds a month-keyed checklist table, an injection table and a
 * one-row dbVer table. Each getter opens a readable database and runs one query. It maps every row
 * into a CheckListData object by column position, then closes the cursor and the database before
 * returning the list. copydb overwrites the database file with the Check.db asset, replacing
 * whatever onCreate built.
 */
package pr.baby.myBabyWidget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CheckDataMgr extends SQLiteOpenHelper{

	public CheckDataMgr(Context context){
		// Version 100 is passed to the helper, but onUpgrade does nothing, so raising this number
		// changes no tables.
		super(context, "Check.db", null, 100);
	}
	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL("CREATE TABLE injection(_id INTEGER PRIMARY KEY AUTOINCREMENT, subject TEXT, body TEXT, memo TEXT, checkFlag INTEGER);");
		db.execSQL("CREATE TABLE checkList(_id INTEGER PRIMARY KEY AUTOINCREMENT, months INTEGER, subject TEXT, body TEXT, memo TEXT, checkFlag INTEGER);");
		
		// dbVer gets one row with _id 1 and val 0, which getVersion reads back.
		db.execSQL("CREATE TABLE dbVer(_id INTEGER, val INTEGER);");
		
		ContentValues value = new ContentValues();
		value.put("_id", 1);
		value.put("val", 0);
		db.insert("dbVer", null, value);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

	}
	public ArrayList<CheckListData> getCheckList(int month){
		ArrayList<CheckListData> checkAll = new ArrayList<CheckListData>();
		SQLiteDatabase db;
		Cursor c;
		
		db = getReadableDatabase();
		// The column indexes below follow the CREATE TABLE order: _id, months, subject, body,
		// memo, checkFlag. A month with no rows gives an empty list.
		c = db.rawQuery("SELECT * FROM checkList " + "WHERE months = '" + month + "'", null);
		
		while(c.moveToNext()){
			CheckListData obj = new CheckListData();
			obj.nId = c.getInt(0);
			obj.nMonth = c.getInt(1);
			obj.sSubject = c.getString(2);
			obj.sBody = c.getString(3);
			obj.sMemo = c.getString(4);
			obj.nCheckFlag = c.getInt(5);
			checkAll.add(obj);
		}
		c.close();
		db.close();
		return checkAll;
	}
	public ArrayList<CheckListData> getCheckListAll(){
		ArrayList<CheckListData> checkAll = new ArrayList<CheckListData>();
		SQLiteDatabase db;
		Cursor c;
		
		db = getReadableDatabase();
		c = db.rawQuery("SELECT * FROM checkList", null);
		
		while(c.moveToNext()){
			CheckListData obj = new CheckListData();
			obj.nId = c.getInt(0);
			obj.nMonth = c.getInt(1);
			obj.sSubject = c.getString(2);
			obj.sBody = c.getString(3);
			obj.sMemo = c.getString(4);
			obj.nCheckFlag = c.getInt(5);
			checkAll.add(obj);
		}
		c.close();
		db.close();
		return checkAll;
	}
	public int getVersion(){
		int nVer = 0;
		SQLiteDatabase db;
		Cursor c;
		
		db = getReadableDatabase();
		// Returns 0 when there is no row with _id 1; if several rows had _id 1, the last one read
		// wins.
		c = db.rawQuery("SELECT * FROM dbVer WHERE _id = 1", null);
		
		while(c.moveToNext()){
			nVer = c.getInt(1);
		}
		c.close();
		db.close();
		return nVer;

	}
	public ArrayList<CheckListData> getInjection(){
		ArrayList<CheckListData> arr = new ArrayList<CheckListData>();
		SQLiteDatabase db;
		Cursor c;
		
		db = getReadableDatabase();
		c = db.rawQuery("SELECT * FROM injection", null);
		
		// The injection table has no months column, so the indexes after _id shift down by one and
		// nMonth keeps its default 0.
		while(c.moveToNext()){
			CheckListData obj = new CheckListData();
			obj.nId = c.getInt(0);
			obj.sSubject = c.getString(1);
			obj.sBody = c.getString(2);
			obj.sMemo = c.getString(3);
			obj.nCheckFlag = c.getInt(4);
			arr.add(obj);
		}
		c.close();
		db.close();
		return arr;
	}
	public void copydb(Activity context)
	{
		AssetManager am = context.getAssets();
		// The target is the databases directory under the fixed package path; an existing file is
		// deleted and recreated before being overwritten.
		File file = new File("/data/data/pr.baby.myBabyWidget/databases/Check.db");

		InputStream in = null;
		FileOutputStream fOut = null;
		try {
			in = am.open("Check.db");
			BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
			
			if(file.exists()){
				file.delete();
				file.createNewFile();
			}
			fOut = new FileOutputStream(file);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fOut);

			byte[] buffer = new byte[1024];
			int length;
			// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the asset.
			while ((length = bufferedInputStream.read(buffer, 0, 1024)) != -1) {
				bufferedOutputStream.write(buffer, 0, length);
			}
			bufferedOutputStream.flush();
			
			fOut.close();
			bufferedOutputStream.close();
			in.close();
			bufferedInputStream.close();

		} catch (IOException e) {
			e.printStackTrace();
			// On failure the error is printed and both raw streams are closed; the database file
			// may be left partly written.
			try { if (in != null) in.close(); if (fOut != null) fOut.close(); } catch (IOException e2) {}
		}
	}

}
