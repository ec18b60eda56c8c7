/*
 * Serves baby growth reference data: SQLite tables of height and weight percentile values per
 * month of age for boys and girls. getGrowData reads one month's row into a twenty-slot
 * BabyGrowData array, and getAverData compares a child's own measurements against that array. The
 * table rows come from a database file shipped in the assets, which copydb writes over the app's
 * database file; onCreate only builds the empty schema. getGrowData opens and closes the database
 * on every call, so a BabyGrowData result stays usable after the database is closed.
 */
package pr.baby.myBabyWidget;

import android.app.Activity;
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
import java.util.Locale;

public class BabyGrowDataMgr extends SQLiteOpenHelper {
	public BabyGrowDataMgr(Context context) {
		// The version number only matters to SQLiteOpenHelper's upgrade check; onUpgrade does
		// nothing, so a raised version leaves existing tables untouched.
		super(context, "BabyGrow.db", null, 110);
	}
	
	/**
	 * Runs only when no database file exists; the tables stay empty here, and each percentile is
	 * stored as TEXT, so readers must parse it as a float.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 성장기록 테이블
		db.execSQL("CREATE TABLE manTall(_id INTEGER PRIMARY KEY AUTOINCREMENT, months INTEGER, "
				+ "per1 TEXT, per3 TEXT, per5 TEXT, per10 TEXT, per15 TEXT, per25 TEXT, per50 TEXT, per75 TEXT, "
				+ "per85 TEXT, per90 TEXT, per95 TEXT, per97 TEXT, per99 TEXT);");
		db.execSQL("CREATE TABLE manWeight(_id INTEGER PRIMARY KEY AUTOINCREMENT, months INTEGER, "
				+ "per1 TEXT, per3 TEXT, per5 TEXT, per10 TEXT, per15 TEXT, per25 TEXT, per50 TEXT, per75 TEXT, "
				+ "per85 TEXT, per90 TEXT, per95 TEXT, per97 TEXT, per99 TEXT);");
		db.execSQL("CREATE TABLE womanTall(_id INTEGER PRIMARY KEY AUTOINCREMENT, months INTEGER, "
				+ "per1 TEXT, per3 TEXT, per5 TEXT, per10 TEXT, per15 TEXT, per25 TEXT, per50 TEXT, per75 TEXT, "
				+ "per85 TEXT, per90 TEXT, per95 TEXT, per97 TEXT, per99 TEXT);");
		db.execSQL("CREATE TABLE womanWeight(_id INTEGER PRIMARY KEY AUTOINCREMENT, months INTEGER, "
				+ "per1 TEXT, per3 TEXT, per5 TEXT, per10 TEXT, per15 TEXT, per25 TEXT, per50 TEXT, per75 TEXT, "
				+ "per85 TEXT, per90 TEXT, per95 TEXT, per97 TEXT, per99 TEXT);");

		// 인덱스
		db.execSQL("CREATE INDEX IF NOT EXISTS manTallM on manTall('months');");
		db.execSQL("CREATE INDEX IF NOT EXISTS manWeightM on manWeight('months');");
		db.execSQL("CREATE INDEX IF NOT EXISTS womanTallM on womanTall('months');");
		db.execSQL("CREATE INDEX IF NOT EXISTS womanWeightM on womanWeight('months');");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
    /**
     * Replaces the database file with the asset copy in 1024-byte chunks; on IOException it prints
     * the trace and closes the raw streams, leaving whatever part was already written.
     */
    public void copydb(Activity activity) {
    	AssetManager assetmanager = activity.getAssets();
    	File f = new File("/data/data/pr.baby.myBabyWidget/databases/BabyGrow.db");
        InputStream is = null;
        FileOutputStream fos = null;
		try {
			is = assetmanager.open("BabyGrow.db");
	        BufferedInputStream bis = new BufferedInputStream(is);

	        // An existing file is deleted first; when none exists, FileOutputStream creates it,
	        // provided the databases directory is there.
	        if(f.exists()) {
	            f.delete();
	            f.createNewFile();
	        }

	        fos = new FileOutputStream(f);
	        BufferedOutputStream bos = new BufferedOutputStream(fos);

	        int read = -1;
	        byte[] buffer = new byte[1024];
	        while((read = bis.read(buffer, 0, 1024)) != -1) {
	            bos.write(buffer, 0, read);
	        }

	        bos.flush();

	        fos.close();
	        bos.close();
	        is.close();
	        bis.close();
		} catch (IOException e) {
			e.printStackTrace();
			try { if (is != null) is.close(); if (fos != null) fos.close(); } catch (IOException e2) {}
		}
    }	

	// ================================================================

	public static BodyAverData getAverData(BabyGrowData GrowTall, BabyGrowData GrowWeight, String sMyTall, String sMyWeight)
	{
		// Fills the median strings from slot 10 and maps each measurement to the first slot from 0
		// to 18 whose reference value is at least as large. Example: tall slots 70.0, 71.0, 72.0
		// at indices 5 to 7 and a height of 71.5 stop at index 7, giving "35%". parseFloat throws
		// NumberFormatException for non-numeric input.
		BodyAverData    AverData = new BodyAverData();
		AverData.sAverTall = GrowTall.fPer[10] + "\u339d";				// 중앙치 키
		AverData.sAverWeight = GrowWeight.fPer[10] + "\u338f";			// 중앙치 몸무게
		
		float fTall = Float.parseFloat(sMyTall);
		float fWeight = Float.parseFloat(sMyWeight);
		
		for(int i = 0; i < 20; i++)
		{
			// Reached only when no slot from 0 to 18 matched, so any value above slot 18 is
			// reported as 99%.
			if(i == 19) {
				AverData.sTallPer = String.valueOf(getAverPercent(19)) + "%";
				break;
			}
			
			if(GrowTall.fPer[i] >= fTall)
			{
				AverData.sTallPer = String.valueOf(getAverPercent(i)) + "%";
				break;
			}
		}

		for(int i = 0; i < 20; i++)
		{
			if(i == 19) {
				AverData.sWeightPer = String.valueOf(getAverPercent(19)) + "%";
				break;
			}
			
			if(GrowWeight.fPer[i] >= fWeight)
			{
				AverData.sWeightPer = String.valueOf(getAverPercent(i)) + "%";
				break;
			}
		}

		return AverData;
	}
	
	private static int getAverPercent(int i)
	{
		// Labels for the twenty slots of fPer; indices 6 to 9 and 11 to 13 name the interpolated
		// slots filled in by getGrowData.
		int percent[] = {1, 3, 5, 10, 15, 25, 30, 35, 40, 45, 50, 55, 60, 65, 75, 85, 90, 95, 97, 99};
		
		return percent[i];
	}
	

	/**
	 * 키/몸무게 백분위 데이터 가져오기
	 * 
	 * @param nType(1 : 남자키, 2 : 남자몸무게, 3: 여자키, 4: 여자 몸무게)
	 * @param nMonths(월수)
	 */
	public BabyGrowData getGrowData(int nType, int nMonths) {
		String sql = null;
		Cursor cursor = null;
		BabyGrowData GrowData = null;

		// Returns null for a type outside 1 to 4 before the database is opened.
		if(nType < 1 || nType > 4) return null;
		
		SQLiteDatabase db = getWritableDatabase();

		// 검색 범위를 227개월까지로 제한한다.
		if(nMonths > 227)
			nMonths = 227;

		// nType is already range-checked, so one case always runs and cursor is never null below.
		switch(nType)
		{
		case 1:	 // 남자 키 	
			sql = "SELECT * FROM manTall WHERE months = " + nMonths;
			cursor = db.rawQuery(sql, null);
			break;
			
		case 2:  // 남자 몸무게
			sql = "SELECT * FROM manWeight WHERE months = " + nMonths;
			cursor = db.rawQuery(sql, null);
			break;
			
		case 3:  // 여자 키 
			sql = "SELECT * FROM womanTall WHERE months = " + nMonths;
			cursor = db.rawQuery(sql, null);
			break;
			
		case 4: // 여자 몸무게
			sql = "SELECT * FROM womanWeight WHERE months = " + nMonths;
			cursor = db.rawQuery(sql, null);
			break;
		}

		// Only the first row for the month is read; when none exists the method returns null.
		// Columns follow the onCreate layout: 0 is _id, 1 is months, and 2 to 14 are per1 through
		// per99.
		if (cursor.moveToNext()) {
			GrowData = new BabyGrowData();
			
			GrowData.nType = nType;
			GrowData.nMonths = nMonths;
			
			// 인덱스 0(1% 시작)
			GrowData.fPer[0] = Float.parseFloat(cursor.getString(2));
			GrowData.fPer[1] = Float.parseFloat(cursor.getString(3));
			GrowData.fPer[2] = Float.parseFloat(cursor.getString(4));
			GrowData.fPer[3] = Float.parseFloat(cursor.getString(5));
			GrowData.fPer[4] = Float.parseFloat(cursor.getString(6));
			
			// 25%
			GrowData.fPer[5] = Float.parseFloat(cursor.getString(7));

			GrowData.fPer[6] = 0;
			GrowData.fPer[7] = 0;
			GrowData.fPer[8] = 0;
			GrowData.fPer[9] = 0;
			
			// 중앙값
			GrowData.fPer[10] = Float.parseFloat(cursor.getString(8));			

			// 25% ~ 50% 사이 값을 보간한다.
			float fTempData;
			// Splits the 25th-to-50th gap into five equal steps, each rounded to two decimals.
			// Example: per25 70.0 and per50 75.0 give a step of 1.00 and slots 6 to 9 of 71, 72,
			// 73, 74.
			fTempData = Float.parseFloat(String.format(Locale.US, "%.2f", (GrowData.fPer[10] - GrowData.fPer[5])/5));
			GrowData.fPer[6] = convert2dotFloat(GrowData.fPer[5] + fTempData);			
			GrowData.fPer[7] = convert2dotFloat(GrowData.fPer[5] + fTempData * 2);
			GrowData.fPer[8] = convert2dotFloat(GrowData.fPer[5] + fTempData * 3);
			GrowData.fPer[9] = convert2dotFloat(GrowData.fPer[5] + fTempData * 4);

			// 50% ~ 75% 사이 값을 보간한다.
			GrowData.fPer[11] = 0;
			GrowData.fPer[12] = 0;
			GrowData.fPer[13] = 0;
			GrowData.fPer[14] = Float.parseFloat(cursor.getString(9));

			// Splits the 50th-to-75th gap into four steps for slots 11 to 13; per50 75.0 and per75
			// 79.0 give a step of 1.00 and slots of 76, 77, 78.
			fTempData = Float.parseFloat(String.format(Locale.US, "%.2f", (GrowData.fPer[14] - GrowData.fPer[10])/4));
			GrowData.fPer[11] = convert2dotFloat(GrowData.fPer[10] + fTempData);
			GrowData.fPer[12] = convert2dotFloat(GrowData.fPer[10] + fTempData * 2);
			GrowData.fPer[13] = convert2dotFloat(GrowData.fPer[10] + fTempData * 3);
			
			GrowData.fPer[15] = Float.parseFloat(cursor.getString(10)); // 85
			GrowData.fPer[16] = Float.parseFloat(cursor.getString(11)); // 90
			GrowData.fPer[17] = Float.parseFloat(cursor.getString(12)); // 95
			GrowData.fPer[18] = Float.parseFloat(cursor.getString(13)); // 97
			GrowData.fPer[19] = Float.parseFloat(cursor.getString(14)); // 99
		}

		// Closing the database here means each call reopens it through getWritableDatabase.
		cursor.close();
		db.close();
		
		return GrowData;
	}
	
	/**
	 * Rounds to two decimals by formatting with Locale.US, which keeps a dot as the decimal
	 * separator so parseFloat can read the string back.
	 */
	private float convert2dotFloat(float f)
	{
		return Float.parseFloat(String.format(Locale.US, "%.2f", f));
	}
}
