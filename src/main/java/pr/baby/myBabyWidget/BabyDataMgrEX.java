/*
 * Stores a child-tracking app's extra data in one SQLite database: memos with their bodies in a
 * separate table, per-child extra info, height and weight measurements with one derived summary
 * row each, and per-child widget colour settings. Every method that touches the database opens it,
 * runs its statements and closes it before returning, so no connection is shared between calls.
 * Related rows are tied only by plain integer columns (childId, parentId, bodyId), so the paired
 * add, edit and delete methods keep both tables in step. getBodyData feeds getBodyData2, which
 * reads or computes and stores each measurement's summary.
 */
package pr.baby.myBabyWidget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class BabyDataMgrEX extends SQLiteOpenHelper {
	/**
	 * Kept so getBodyData2 can open the growth-table helper with the same context.
	 */
	Context mContext;
	
	public BabyDataMgrEX(Context context) {
		// Raising this version number makes existing installs run onUpgrade instead of onCreate.
		super(context, "MYBabyWEX.db", null, 110);
		mContext = context;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// - memo - 메모 리스트.
		db.execSQL("CREATE TABLE memo(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "subject TEXT, date TEXT, time TEXT);");
		// - memoBody - 메모 본문.
		db.execSQL("CREATE TABLE memoBody(parentId INTEGER, body TEXT);");
		// - babyEX - 아이 정보 추가 데이터.
		db.execSQL("CREATE TABLE babyEX(parentId INTEGER, sign INTEGER, constellation INTEGER, sex INTEGER);");
		// - bodyInfo - 아이 키 무게 등 육체 정보.
		db.execSQL("CREATE TABLE bodyInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, " 
				+ "date TEXT, tall TEXT, weight TEXT, day INTEGER);");
		// - widgetSetting - 메인 어플 위젯 설정.
		db.execSQL("CREATE TABLE widgetSetting(childId INTEGER, backColor INTEGER, backAlpha INTEGER,"
				+ "nameC INTEGER, wordC INTEGER, etc1C INTEGER, etc2C INTEGER, bodyFlag INTEGER);");
		// - bodyInfo2 - 평균수치 / 간략정리 
		db.execSQL("CREATE TABLE bodyInfo2(_id INTEGER PRIMARY KEY AUTOINCREMENT, bodyId INTEGER," 
				+ " months TEXT, averTall TEXT, averWeight TEXT, perTall TEXT, perWeight TEXT, memo TEXT);");
	}

	/**
	 * Upgrades keep every existing table and only add bodyInfo2 when it is absent, so data written
	 * under older versions survives.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("CREATE TABLE if not exists bodyInfo2(_id INTEGER PRIMARY KEY AUTOINCREMENT, bodyId INTEGER," 
				+ " months TEXT, averTall TEXT, averWeight TEXT, perTall TEXT, perWeight TEXT, memo TEXT);");
	}
	/**
	 * Parses an "HH:mm" string, e.g. "14:05" sets HOUR_OF_DAY 14 from the text before the colon
	 * and MINUTE 5 from the text after it; the date fields of cDate are left untouched.
	 */
	public void setDateTimeFromDB(String sDate, Calendar cDate) {
		int nLen = sDate.length();
		char[] szTmp = new char[nLen];
		int i = 0;
		int nStrCount = 0;
		for (i=0; i < nLen; i++) {
			szTmp[i] = sDate.charAt(i);
			if (szTmp[i] == ':') {
				cDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(String.valueOf(szTmp, 0, i)));
				nStrCount = i;
			}
		}
		cDate.set(Calendar.MINUTE, Integer.parseInt(String.valueOf(szTmp, nStrCount+1, nLen-nStrCount-1)));
	}
	/**
	 * Parses "yyyy. MM. dd" with one character skipped after each dot: for "2012. 05. 03" the year
	 * is "2012", the month text starts one past the space and gives 5, stored as 4 because
	 * Calendar months start at 0, and the day is "03".
	 */
	public void setDateFromDB(String sDate, Calendar cDate) {
		int nLen = sDate.length();
		char[] szTmp = new char[nLen];
		int i = 0;
		int nStrCount = 0;
		for (i=0; i < nLen; i++) {
			szTmp[i] = sDate.charAt(i);
			if (szTmp[i] == '.') {
				cDate.set(Calendar.YEAR, Integer.parseInt(String.valueOf(szTmp, 0, i)));
				break;
			}
		}
		// nStrCount now points at the character just after the first dot, which the month
		// substring below skips.
		nStrCount = i+1;
		for (i=nStrCount; i < nLen; i++) {
			szTmp[i] = sDate.charAt(i);
			if (szTmp[i] == '.') {	
				// The length i-1-nStrCount drops the skipped character, so for "2012. 05. 03" this
				// reads indices 6 and 7, "05".
				cDate.set(Calendar.MONTH, Integer.parseInt(String.valueOf(szTmp, nStrCount+1, i-1-nStrCount))-1);
				break;
			}
		}
		nStrCount = i+1;
		for (i=nStrCount; i < nLen; i++) {
			szTmp[i] = sDate.charAt(i);
		}
		cDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(String.valueOf(szTmp, nStrCount+1, nLen-nStrCount-1)));
		
	}
	/**
	 * Same as setDateFromDB but with no character after each dot: "2012.5.3" gives year 2012,
	 * MONTH 4 and day 3.
	 */
	public void setBodyDateFromDB(String sDate, Calendar cDate) {
		int nLen = sDate.length();
		char[] szTmp = new char[nLen];
		int i = 0;
		int nStrCount = 0;
		for (i=0; i < nLen; i++) {
			szTmp[i] = sDate.charAt(i);
			if (szTmp[i] == '.') {	
				cDate.set(Calendar.YEAR, Integer.parseInt(String.valueOf(szTmp, 0, i)));
				break;
			}
		}
		nStrCount = i+1;
		for (i=nStrCount; i < nLen; i++) {
			szTmp[i] = sDate.charAt(i);
			if (szTmp[i] == '.') {
				cDate.set(Calendar.MONTH, Integer.parseInt(String.valueOf(szTmp, nStrCount, i-nStrCount))-1);
				break;
			}
		}
		nStrCount = i+1;
		for (i=nStrCount; i < nLen; i++) {
			szTmp[i] = sDate.charAt(i);
		}
		cDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(String.valueOf(szTmp, nStrCount, nLen-nStrCount)));
		
	}
	


	/**
	 * Returns null when the child has no settings row; if several rows match, the last one read
	 * wins.
	 */
	public WidgetData getWidgetSetting(int nChildId) {
    	WidgetData widgetData = null;
    	SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM widgetSetting WHERE childId = "+nChildId, null);
		while (cursor.moveToNext()) {
			widgetData = new WidgetData();
			widgetData.nChildId = cursor.getInt(0);
			widgetData.nBackColor = cursor.getInt(1);
			widgetData.nBackAlpha = cursor.getInt(2);
			widgetData.nNameColor = cursor.getInt(3);
			widgetData.nWordColor = cursor.getInt(4);
			widgetData.nEtc1Color = cursor.getInt(5);
			widgetData.nEtc2Color = cursor.getInt(6);
			widgetData.nBodyFlag = cursor.getInt(7);
		}
		cursor.close();
		db.close();
		return widgetData;
    }
    /**
     * Inserts without checking for an existing row, so call it only when getWidgetSetting returned
     * null; otherwise use modifyWidgetSetting.
     */
    public void addWidgetSetting(WidgetData widgetData) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("childId", widgetData.nChildId);
		values.put("backColor", widgetData.nBackColor);
		values.put("backAlpha", widgetData.nBackAlpha);
		values.put("nameC", widgetData.nNameColor);
		values.put("wordC", widgetData.nWordColor);
		values.put("etc1C", widgetData.nEtc1Color);
		values.put("etc2C", widgetData.nEtc2Color);
		values.put("bodyFlag", widgetData.nBodyFlag);
		db.insert("widgetSetting", null, values);
		db.close();
    }
    public void modifyWidgetSetting(WidgetData widgetData) {
		SQLiteDatabase dbEX = getReadableDatabase();
		ContentValues unitValues = new ContentValues();
		unitValues.put("backColor", widgetData.nBackColor);
		unitValues.put("backAlpha", widgetData.nBackAlpha);
		unitValues.put("nameC", widgetData.nNameColor);
		unitValues.put("wordC", widgetData.nWordColor);
		unitValues.put("etc1C", widgetData.nEtc1Color);
		unitValues.put("etc2C", widgetData.nEtc2Color);
		unitValues.put("bodyFlag", widgetData.nBodyFlag);
		// Updates only an existing row for this child; when none exists nothing is written.
		dbEX.update("widgetSetting",unitValues, "childId ="+widgetData.nChildId, null);
		dbEX.close();
    }
    public void deleteWidgetSetting(int nChildId) {
    	SQLiteDatabase db = getWritableDatabase();
    	// The quoted id still matches the INTEGER column because SQLite applies the column's
    	// numeric affinity to the text literal.
    	db.execSQL("DELETE FROM widgetSetting WHERE childId='"+nChildId+"';");
		db.close();
    }
    
	/**
	 * True when bodyInfo holds any row for any child; the ordering has no effect on the result.
	 */
	public boolean isBodyData() {
    	SQLiteDatabase db = getWritableDatabase();
    	String orderby = "SELECT * FROM bodyInfo ORDER BY day DESC";
		Cursor cursor = db.rawQuery(orderby, null);
		if (cursor.moveToNext()) {
			cursor.close();
	    	db.close();
			return true;
		}
		cursor.close();
    	db.close();
		return false;
    }

	/**
	 * Reads every child's rows ordered by day, newest day first, and keeps only this child's in
	 * Java; returns an empty list, not null, when none match.
	 */
	public ArrayList<BodyData> getBodyData(int nChildId) {
    	ArrayList<BodyData> arrBody = new ArrayList<BodyData>();
    	SQLiteDatabase db = getWritableDatabase();
    	String orderby = "SELECT * FROM bodyInfo ORDER BY day DESC";
		Cursor cursor = db.rawQuery(orderby, null);
		BodyData bodyData = null;
		while (cursor.moveToNext()) {
			if (cursor.getInt(1) == nChildId) {
				bodyData = new BodyData();
				bodyData.nId = cursor.getInt(0);
				bodyData.nChildId = cursor.getInt(1);
				bodyData.sDate = cursor.getString(2);
				bodyData.sTall = cursor.getString(3);
				bodyData.sWeight = cursor.getString(4);
				bodyData.nDay = cursor.getInt(5);
				arrBody.add(bodyData);
			}
		}
		cursor.close();
    	db.close();
		return arrBody;
    }
	/**
	 * Returns one summary per measurement in the same order as arr: a stored bodyInfo2 row when
	 * one exists, otherwise a freshly computed one that is also inserted, so later calls read it
	 * back instead of recomputing.
	 */
	public ArrayList<BodyAverData> getBodyData2(ArrayList<BodyData> arr, int nSex) {
		// Growth tables come from a separate helper opened with the context saved in the
		// constructor.
		BabyGrowDataMgr babyGrowDB = new BabyGrowDataMgr(mContext);
    	ArrayList<BodyAverData> arr2 = new ArrayList<BodyAverData>();
    	SQLiteDatabase db = getWritableDatabase();
    	BodyAverData avData = null;
		for (int i=0; i<arr.size(); i++) {
	    	BodyData bodyData = arr.get(i);
	    	// Only the first matching row is used if duplicates exist.
	    	Cursor cursor = db.rawQuery("SELECT * FROM bodyInfo2 WHERE bodyId = '"+bodyData.nId+"'", null);
	    	avData = null;
			if (cursor.moveToNext()) {
				avData = new BodyAverData();
				avData.nId = cursor.getInt(0);
				avData.nBodyId = cursor.getInt(1);
				avData.sMonths = cursor.getString(2);
				avData.sAverTall = cursor.getString(3);
				avData.sAverWeight = cursor.getString(4);
				avData.sTallPer = cursor.getString(5);
				avData.sWeightPer = cursor.getString(6);
				avData.sMemo = cursor.getString(7);
				arr2.add(avData);
			}
			if (avData == null) {
				// 원래의 데이터를 바탕으로 평균수치 / 간략정리 만드는 곳.
				MyBabyData myBaby = PR.mMainAct.mCurBaby;
				String sMonth = null;
				Calendar cBody = Calendar.getInstance();
				setBodyDateFromDB(bodyData.sDate, cBody);
				Calendar cTmp1 = Calendar.getInstance();
				Calendar cTmp2 = Calendar.getInstance();
				cTmp1.set(cBody.get(Calendar.YEAR), cBody.get(Calendar.MONTH), cBody.get(Calendar.DAY_OF_MONTH));
				cTmp2.set(myBaby.dBirthDate.get(Calendar.YEAR), myBaby.dBirthDate.get(Calendar.MONTH), myBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
				// compare by date only (year, month, day), ignoring time of day
				int nBodyYear = cBody.get(Calendar.YEAR);
				int nBodyMonth = cBody.get(Calendar.MONTH);
				int nBodyDay = cBody.get(Calendar.DAY_OF_MONTH);
				int nBirthYear = myBaby.dBirthDate.get(Calendar.YEAR);
				int nBirthMonth = myBaby.dBirthDate.get(Calendar.MONTH);
				int nBirthDay = myBaby.dBirthDate.get(Calendar.DAY_OF_MONTH);
				// True when the measurement date falls strictly before the birth date, e.g.
				// measured 2012-03-10 for a baby born 2012-03-15 gives same year, same month, 10 <
				// 15, so the age is forced to 0 months.
				boolean bBefore = !(nBodyYear > nBirthYear
						|| nBodyYear == nBirthYear && (nBodyMonth > nBirthMonth
						|| nBodyMonth == nBirthMonth && nBodyDay >= nBirthDay));
				int nMonth = 0;
				if (bBefore) {
					nMonth = 0;
					sMonth = "0개월";
				} else {
					nMonth = PR.getMonths(cTmp1, cTmp2);
					Calendar cTmp3 = Calendar.getInstance();
					cTmp3.set(myBaby.dBirthDate.get(Calendar.YEAR), myBaby.dBirthDate.get(Calendar.MONTH), myBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
					int nDay = 0;
					// Under one month the stored day count is shown as is; past that,
					// PR.getMonthDays gives the days left over after nMonth whole months.
					if (nMonth == 0)
						nDay = bodyData.nDay;
					else {
						nDay = PR.getMonthDays(cTmp1, cTmp3, nMonth);
					}
					// A zero remainder prints only months, e.g. "3개월"; otherwise months and days,
					// e.g. "3개월 12일".
					if (nDay == 0)
						sMonth = nMonth+"개월";
					else
						sMonth = nMonth+"개월 "+nDay+"일";
					
				}
				BabyGrowData bgData1;
				BabyGrowData bgData2;
				// Sex 0 reads growth tables 1 and 2 for nMonth; any other value reads tables 3 and
				// 4.
				if (nSex == 0) {
					bgData1 = babyGrowDB.getGrowData(1, nMonth);
					bgData2 = babyGrowDB.getGrowData(2, nMonth);
				} else {
					bgData1 = babyGrowDB.getGrowData(3, nMonth);
					bgData2 = babyGrowDB.getGrowData(4, nMonth);
				}
				// The reference values and percentiles are computed from these two tables and the
				// measured height and weight; the body id and age label are added afterwards.
				avData = BabyGrowDataMgr.getAverData(bgData1, bgData2, bodyData.sTall, bodyData.sWeight);
				avData.nBodyId = bodyData.nId;
				avData.sMonths = sMonth;
		    	ContentValues values = new ContentValues();
				values.put("bodyId", avData.nBodyId);
				values.put("months", avData.sMonths);
				values.put("averTall", avData.sAverTall);
				values.put("averWeight", avData.sAverWeight);
				values.put("perTall", avData.sTallPer);
				values.put("perWeight", avData.sWeightPer);
				values.put("memo", avData.sMemo);
				db.insert("bodyInfo2", null, values);
				arr2.add(avData);
				avData = null;
			}
	
			// Closed after both branches; the database itself stays open for the whole loop and
			// closes after it.
			cursor.close();
	    	
		}
    	db.close();
		return arr2;
    }
    /**
     * After the insert, the new _id is taken from the last row of a full-table read and written
     * back into bodyData.nId for the caller.
     */
    public void addBodyData(BodyData bodyData) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("childId", bodyData.nChildId);
		values.put("date", bodyData.sDate);
		values.put("tall", bodyData.sTall);
		values.put("weight", bodyData.sWeight);
		values.put("day", bodyData.nDay);
		
		db.insert("bodyInfo", null, values);
		Cursor cursor = db.rawQuery("SELECT * FROM bodyInfo", null);
			cursor.moveToLast();
			bodyData.nId = cursor.getInt(0);
		cursor.close();
		db.close();
    }
    /**
     * Both rows are found by bodyData.nId: the measurement by _id and its summary by bodyId; a
     * missing summary row is left absent, not created.
     */
    public void editBodyData(BodyData bodyData, BodyAverData avData) {
		SQLiteDatabase dbEX = getReadableDatabase();
		ContentValues unitValues = new ContentValues();
		unitValues.put("childId", bodyData.nChildId);
		unitValues.put("date", bodyData.sDate);
		unitValues.put("tall", bodyData.sTall);
		unitValues.put("weight", bodyData.sWeight);
		unitValues.put("day", bodyData.nDay);

		dbEX.update("bodyInfo",unitValues, "_id ="+bodyData.nId, null);
		ContentValues unitValues2 = new ContentValues();
		unitValues2.put("months", avData.sMonths);
		unitValues2.put("averTall", avData.sAverTall);
		unitValues2.put("averWeight", avData.sAverWeight);
		unitValues2.put("perTall", avData.sTallPer);
		unitValues2.put("perWeight", avData.sWeightPer);
		unitValues2.put("memo", avData.sMemo);
		dbEX.update("bodyInfo2",unitValues2, "bodyId ="+bodyData.nId, null);
		dbEX.close();
		
    }
    /**
     * Writes the new row's _id back into data.nId from the last row of a full-table read, as
     * addBodyData does.
     */
    public void addBodyData2(BodyAverData data) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("bodyId", data.nBodyId);
		values.put("months", data.sMonths);
		values.put("averTall", data.sAverTall);
		values.put("averWeight", data.sAverWeight);
		values.put("perTall", data.sTallPer);
		values.put("perWeight", data.sWeightPer);
		values.put("memo", data.sMemo);
		db.insert("bodyInfo2", null, values);
		Cursor cursor = db.rawQuery("SELECT * FROM bodyInfo2", null);
			cursor.moveToLast();
			data.nId = cursor.getInt(0);
		cursor.close();
		db.close();
    }
    /**
     * Deletes the measurement and its derived summary together so no orphan summary row remains.
     */
    public void deleteBodyData(int nId){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DELETE FROM bodyInfo WHERE _id='"+nId+"';");
		db.execSQL("DELETE FROM bodyInfo2 WHERE bodyId='"+nId+"';");
		db.close();		
    }
	
	/**
	 * Returns null when the child has no row; column 0 (parentId) is not copied, and the last
	 * matching row wins.
	 */
	public BabyEXData getBabyEX(int nChildId) {
    	BabyEXData babyEX = null;
    	SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM babyEX WHERE parentId = "+nChildId, null);
		while (cursor.moveToNext()) {
			babyEX = new BabyEXData();
			babyEX.nZodiacSign = cursor.getInt(1);
			babyEX.nConstellation = cursor.getInt(2);
			babyEX.nSex = cursor.getInt(3);
		}
		cursor.close();
		db.close();
		return babyEX;
    }
    /**
     * Inserts unconditionally, so pair with getBabyEX returning null to avoid a second row for the
     * same child.
     */
    public void addBabyEX(int nChildId, int nSign, int nConstel, int nSex) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("parentId", nChildId);
		values.put("sign", nSign);
		values.put("constellation", nConstel);
		values.put("sex", nSex);
		db.insert("babyEX", null, values);
		db.close();
    }
    /**
     * Changes an existing row only; a child without a row is left without one.
     */
    public void modifyBabyEX(int nChildId, int nSign, int nConstel, int nSex) {
		SQLiteDatabase dbEX = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("sign", nSign);
		values.put("constellation", nConstel);
		values.put("sex", nSex);
		dbEX.update("babyEX",values, "parentId ="+nChildId, null);
		dbEX.close();
    }
    public void deleteBabyEX(int nChildId) {
    	SQLiteDatabase db = getWritableDatabase();
    	db.execSQL("DELETE FROM babyEX WHERE parentId='"+nChildId+"';");
		db.close();
    }
    
    /**
     * Newest memo first by _id; each memo's date and then its time are parsed into memoData.cDate,
     * which MemoData must supply as a non-null Calendar.
     */
    public ArrayList<MemoData> getMemoSubject() {
    	ArrayList<MemoData> arrMemo = new ArrayList<MemoData>();
    	SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM memo ORDER BY _id DESC", null);
		MemoData memoData = null;
		while (cursor.moveToNext()) {
			memoData = new MemoData();
			memoData.nId = cursor.getInt(0);
			memoData.sSubject = cursor.getString(1);
			memoData.sDate = cursor.getString(2);
			setDateFromDB(memoData.sDate, memoData.cDate);
			memoData.sTime = cursor.getString(3);
			setDateTimeFromDB(memoData.sTime, memoData.cDate);
			arrMemo.add(memoData);
		}
		cursor.close();
    	db.close();
		return arrMemo;
    }
    
    /**
     * Always returns an object: when no memo has this id its fields keep their defaults.
     */
    public MemoData getMemoSubject(int nMemoSrl) {
    	MemoData memoData = new MemoData();
    	SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM memo WHERE _id = "+nMemoSrl, null);
		while (cursor.moveToNext()) {
			memoData.nId = cursor.getInt(0);
			memoData.sSubject = cursor.getString(1);
			memoData.sDate = cursor.getString(2);
			setDateFromDB(memoData.sDate, memoData.cDate);
			memoData.sTime = cursor.getString(3);
			setDateTimeFromDB(memoData.sTime, memoData.cDate);
		}
		cursor.close();
    	db.close();
		return memoData;
    }
    /**
     * Fills sBody from the matching body row, the last one if several, and returns false, leaving
     * sBody unchanged, when memoData.nId has no body.
     */
    public boolean getMemoBody(MemoData memoData) {
    	SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM memoBody WHERE parentId = "+memoData.nId, null);
		boolean bOne = false;
		while (cursor.moveToNext()) {
			memoData.sBody = cursor.getString(1);
			bOne = true;
		}
		cursor.close();
    	db.close();
		return bOne;
    }
    /**
     * Inserts the header first because the body row needs the new memo _id, read back from the
     * last row, as its parentId; always returns true.
     */
    public boolean addMemo(MemoData memoData) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("subject", memoData.sSubject);
		values.put("date", memoData.sDate);
		values.put("time", memoData.sTime);
		db.insert("memo", null, values);
		Cursor cursor = db.rawQuery("SELECT * FROM memo", null);
		cursor.moveToLast();
		memoData.nId = cursor.getInt(0);
		ContentValues valuesBody = new ContentValues();
		valuesBody.put("parentId", memoData.nId);
		valuesBody.put("body", memoData.sBody);
		db.insert("memoBody", null, valuesBody);
		cursor.close();
		db.close();
		return true;
    }
    /**
     * Updates header and body by memoData.nId; a missing body row is not created, and the result
     * is always true.
     */
    public boolean modifyMemo(MemoData memoData) {
		SQLiteDatabase dbEX = getReadableDatabase();
		ContentValues unitValues = new ContentValues();
		unitValues.put("subject", memoData.sSubject);
		unitValues.put("date", memoData.sDate);
		unitValues.put("time", memoData.sTime);
		dbEX.update("memo",unitValues, "_id ="+memoData.nId, null);
		ContentValues unitValuesBody = new ContentValues();
		unitValuesBody.put("parentId", memoData.nId);
		unitValuesBody.put("body", memoData.sBody);
		dbEX.update("memoBody",unitValuesBody, "parentId ="+memoData.nId, null);
		dbEX.close();
		return true;
    }
    /**
     * Removes the header and its body rows together; always returns true.
     */
    public boolean deleteMemo(int nId) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DELETE FROM memo WHERE _id='"+nId+"';");
		db.execSQL("DELETE FROM memoBody WHERE parentId='"+nId+"';");
		db.close();
		return true;
    }


}
