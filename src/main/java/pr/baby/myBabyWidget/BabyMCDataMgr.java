/*
 * Stores a baby-tracking app's data in a local SQLite database and moves the picture files that
 * the rows name between private storage, external storage and a cloud folder. The data covers
 * children, widget bindings, anniversaries, diaries with their media, main photos, checklists,
 * injections and integer flags. Each public method opens its own database handle, runs its queries
 * and closes the handle before returning, so calls share no connection. Child rows become
 * MyBabyData objects: the birth date is parsed from "y/m/d" text, ages come from BabyMCCalculator,
 * and extra fields are merged from BabyDataMgrEX. Anniversaries are stored as zero-padded
 * "yyyy.MM.dd" text; adding a child seeds fixed day and year milestones, and reads attach a
 * weekday label and a localized day-count text. onCreate builds the whole schema, while onUpgrade
 * re-issues every table except Child and every index with IF NOT EXISTS.
 */
package pr.baby.myBabyWidget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper, so the framework runs onCreate or onUpgrade the first time
 * getReadableDatabase or getWritableDatabase is called on an instance.
 */
public class BabyMCDataMgr extends SQLiteOpenHelper {
	/**
	 * The language code is read once, when the manager is constructed. A locale change after that
	 * does not reach the anniversary labels built by this instance.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";

	/**
	 * Numeric ids. Those passed to setFlagData or getFlagData become the _id of a flagData row.
	 * The values are not unique: CHILD_FLAG_NOTI_ICON and FLAG_BODY_NOTE are both 1.
	 */
	public static int CHILD_FLAG_NOTI_ICON = 1;
	public static int FLAG_THEME = 2;
	public static int FLAG_TUTORIAL = 3;
	public static int FLAG_TOPBAR_COLOR = 4;
	public static int FLAG_BODY_NOTE = 1;
	public static int FLAG_KEYBOARD_ON = 14;
	public static int FLAG_KEYBOARD_CHILD_ID = 15;
	public static int FLAG_TOPBAR_NAME_COLOR = 20;
	public static int FLAG_TOPBAR_DATE_COLOR = 21;
	public static int FLAG_WIDGET11_TYPE = 12;
	public static int FLAG_BABY_GROW = 30;
	public static int FLAG_BETTERY_NOTI = 11;
	
	/**
	 * Set once in the constructor. Used for openFileInput, deleteFile and string resources.
	 */
	Context mContext = null;
	
	/**
	 * Set to true by onUpgrade. It starts false on every new instance, so it only shows whether
	 * this instance's open triggered an upgrade.
	 */
	boolean mbUpdated = false;

	/**
	 * Names the database file BabyMC.db at schema version 130. Nothing is opened here; the helper
	 * creates or upgrades the file on the first get*Database call.
	 */
	public BabyMCDataMgr(Context context) {
		super(context, "BabyMC.db", null, 130);
		mContext = context;
	}
	

	// 테이블 생성
	@Override
	public void onCreate(SQLiteDatabase db) {
		// create
		String sSql = "CREATE TABLE Child(_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, name TEXT, picture TEXT);";
		// Runs once, when BabyMC.db does not exist yet; the helper runs onCreate inside a
		// transaction. In Child, date holds unpadded "y/m/d" text and picture holds a file name in
		// private storage.
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE Widget(_id INTEGER PRIMARY KEY AUTOINCREMENT, widgetId INTEGER, idx INTEGER);";
		// Binds an app widget id to a Child _id. The child id is stored in column idx (index 2),
		// which getWidgetChildId reads back.
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE aniversary(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, babyId INTEGER);";
		// Generated milestone rows for each child. date holds padded "yyyy.MM.dd" text, so ORDER
		// BY date sorts in time order.
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE if not exists aniversary2(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, babyId INTEGER, type INTEGER);";
		// User anniversaries. In type, 0 means repeat yearly; setDateFromDBToBigToday treats any
		// other value as monthly.
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE Diary(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, date TEXT, body TEXT, pic TEXT);";
		// pic holds the first of ten picture names. The other nine, the video and its thumbnail
		// live in a DiaryMedia row keyed by diaryId.
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE DiaryMedia(_id INTEGER PRIMARY KEY AUTOINCREMENT, diaryId INTEGER, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, pic6 TEXT, pic7 TEXT, pic8 TEXT, pic9 TEXT, pic10 TEXT, moviePic TEXT, movie TEXT);";
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE mainPic(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, slideShow INTEGER, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, pic6 TEXT, pic7 TEXT, pic8 TEXT, pic9 TEXT, pic10 TEXT);";
		// Meant to hold one row per child, with ten picture file names in columns 3 to 12;
		// getBabyMainPicPath maps them to sImgPath[0..9].
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE flagData(_id INTEGER, val INTEGER);";
		// Here _id is a plain column, not a key. setFlagData checks for an existing row first, so
		// each flag id keeps a single row.
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE childFlagData(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, val INTEGER);";
		// One integer per child, looked up by childId rather than by _id.
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE if not exists injections(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, childId INTEGER, memo TEXT, checkFlag INTEGER);";
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE if not exists checkLists(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, childId INTEGER, months INTEGER, memo TEXT, checkFlag INTEGER);";
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE if not exists calendarWidget(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, year INTEGER, month INTEGER);";
		db.execSQL(sSql);
		
		// create
		sSql = "CREATE INDEX IF NOT EXISTS id on injections('id');";
		// These indexes cover the columns that the queries below filter and sort on.
		db.execSQL(sSql);

		// create
		sSql = "CREATE INDEX IF NOT EXISTS childId on injections('childId');";
		db.execSQL(sSql);

		// create
		sSql = "CREATE INDEX IF NOT EXISTS id on checkLists('id');";
		db.execSQL(sSql);

		// create
		sSql = "CREATE INDEX IF NOT EXISTS months on checkLists('months');";
		db.execSQL(sSql);

		// create
		sSql = "CREATE INDEX IF NOT EXISTS childId on checkLists('childId');";
		db.execSQL(sSql);

		// create
		sSql = "CREATE INDEX IF NOT EXISTS babyId on aniversary('babyId');";
		db.execSQL(sSql);

		sSql = "CREATE INDEX IF NOT EXISTS date on aniversary('date');";
		db.execSQL(sSql);

		// create
		sSql = "CREATE INDEX IF NOT EXISTS babyId2 on aniversary2('babyId');";
		db.execSQL(sSql);

		sSql = "CREATE INDEX IF NOT EXISTS date2 on aniversary2('date');";
		db.execSQL(sSql);

		// create
		sSql = "CREATE INDEX IF NOT EXISTS DiarychildId on Diary('childId');";
		db.execSQL(sSql);

		sSql = "CREATE INDEX IF NOT EXISTS Diarydate on Diary('date');";
		db.execSQL(sSql);

		sSql = "CREATE INDEX IF NOT EXISTS diaryId on DiaryMedia('diaryId');";
		db.execSQL(sSql);
	}

	/* checkList */

	// 검사 항목 추가
	public void addCheckList(CheckListData data) {
		// nDataId goes into column id, which identifies the check item itself; the row's own _id
		// comes from AUTOINCREMENT. data.nId is not written.
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("id", data.nDataId);
		cv.put("months", data.nMonth);
		cv.put("childId", data.nChildId);
		cv.put("memo", data.sMemo);
		cv.put("checkFlag", data.nCheckFlag);

		db.insert("checkLists", null, cv);
		db.close();
	}

	// 검사 항목 수정
	public void updateCheckList(CheckListData data) {
		// Only memo and checkFlag change. The row is chosen by data.nId, the _id that getCheckList
		// filled in.
		SQLiteDatabase dbReader = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("memo", data.sMemo);
		cv.put("checkFlag", data.nCheckFlag);

		// An nId of -1, as set by initCheckListData, matches no row, so nothing changes.
		dbReader.update("checkLists", cv, "_id =" + data.nId, null);
		dbReader.close();
	}

	// 검사 항목 삭제
	public void deleteCheckList(int nId) {
		SQLiteDatabase db = getWritableDatabase();
		// The _id is compared with a quoted number. The column's integer affinity converts '5' to
		// 5, so the row still matches.
		String sSql = "DELETE FROM checkLists WHERE _id = '" + nId + "';";
		db.execSQL(sSql);
		db.close();
	}

	// 검사 항목 가져오기
	public ArrayList<CheckListData> getCheckList(int nChildId, int nMonth) {
		ArrayList<CheckListData> checkList = new ArrayList<CheckListData>();

		SQLiteDatabase dbReader = getReadableDatabase();

		// Column positions follow the CREATE order: 0 _id, 1 id, 2 childId, 3 months, 4 memo, 5
		// checkFlag. The list comes back empty when the child has nothing stored for that month.
		Cursor cursor = dbReader.rawQuery("SELECT * FROM checkLists WHERE childId = '" + nChildId + "' AND months = '"
				+ nMonth + "'", null);
		while (cursor.moveToNext()) {
			CheckListData data = new CheckListData();
			data.nId = cursor.getInt(0);
			data.nDataId = cursor.getInt(1);
			data.nChildId = cursor.getInt(2);
			data.nMonth = cursor.getInt(3);
			data.sMemo = cursor.getString(4);
			data.nCheckFlag = cursor.getInt(5);
			checkList.add(data);
		}
		cursor.close();
		dbReader.close();

		return checkList;
	}

	/* injection */

	public ArrayList<CheckListData> getInjection(int nChildId) {
		ArrayList<CheckListData> injections = new ArrayList<CheckListData>();

		SQLiteDatabase dbReader = getReadableDatabase();

		// injections has no months column, so index 3 is memo and index 4 is checkFlag; nMonth
		// keeps its default.
		Cursor cursor = dbReader.rawQuery("SELECT * FROM injections WHERE childId = '" + nChildId + "'", null);
		while (cursor.moveToNext()) {
			CheckListData data = new CheckListData();
			data.nId = cursor.getInt(0);
			data.nDataId = cursor.getInt(1);
			data.nChildId = cursor.getInt(2);
			data.sMemo = cursor.getString(3);
			data.nCheckFlag = cursor.getInt(4);
			injections.add(data);
		}
		cursor.close();
		dbReader.close();

		return injections;
	}

	/**
	 * Adds one injection row for data.nChildId. As with checklists, nDataId is stored in column id
	 * and nId is ignored.
	 */
	public void addInjection(CheckListData data) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("id", data.nDataId);
		cv.put("childId", data.nChildId);
		cv.put("memo", data.sMemo);
		cv.put("checkFlag", data.nCheckFlag);

		db.insert("injections", null, cv);
		db.close();
	}

	/**
	 * Changes memo and checkFlag of the injection row whose _id is data.nId. An id of -1 matches
	 * nothing.
	 */
	public void updateInjection(CheckListData data) {
		SQLiteDatabase dbReader = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("memo", data.sMemo);
		cv.put("checkFlag", data.nCheckFlag);

		dbReader.update("injections", cv, "_id =" + data.nId, null);
		dbReader.close();
	}

	/**
	 * Removes one injection row by _id. An id that does not exist removes nothing.
	 */
	public void deleteInjection(int nId) {
		SQLiteDatabase db = getWritableDatabase();
		String sSql = "DELETE FROM injections WHERE _id = '" + nId + "';";
		db.execSQL(sSql);
		db.close();
	}

	/**
	 * Builds an unsaved per-child copy of a template item. The template's nId becomes nDataId, nId
	 * is set to -1 to mark "no row yet", and month, flag and memo carry over. Example: template
	 * nId 7 with nChildId 3 gives nId -1, nDataId 7, nChildId 3.
	 */
	public static CheckListData initCheckListData(CheckListData data, int nChildId) {
		CheckListData nData = new CheckListData();
		nData.nId = -1;
		nData.nDataId = data.nId;
		nData.nMonth = data.nMonth;
		nData.nChildId = nChildId;
		nData.nCheckFlag = data.nCheckFlag;
		nData.sMemo = data.sMemo;
		return nData;
	}

	// 메인사진
	public Bitmap getMainPic(MainImgData data, int nPos) {
		// Returns null in three cases: data is null, slot nPos holds no name, or the file cannot
		// be opened. Otherwise it returns the decoded bitmap, which can itself be null if decoding
		// fails. Names are opened with openFileInput, so they are bare file names in private
		// storage, and nPos must be a valid index of sImgPath.
		if (data == null) {
			return null;
		}

		Bitmap bmPicture = null;
		FileDescriptor fd = null;
		FileInputStream fis = null;
		if (data.sImgPath[nPos] != null) {
			if (data.sImgPath[nPos].length() > 0) {
				try {
					fis = mContext.openFileInput(data.sImgPath[nPos]);
					fd = fis.getFD();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// fd stays null when openFileInput threw, so decoding only runs on an opened
				// stream. The stream is closed after decoding because the descriptor belongs to
				// it.
				if (fd != null) {
					bmPicture = BitmapFactory.decodeFileDescriptor(fd);
					try { fis.close(); } catch (IOException e) {}
				}
			}

		}
		return bmPicture;
	}

	/**
	 * Loads a bitmap the same way as getMainPic but stores it in data.bmPicture[nPos]. A failed
	 * open clears that slot; a null or empty name leaves the slot untouched.
	 */
	public void setPicture(MainImgData data, int nPos) {
		FileDescriptor fd = null;
		FileInputStream fis = null;
		if (data.sImgPath[nPos] != null) {
			if (data.sImgPath[nPos].length() > 0) {
				try {
					fis = mContext.openFileInput(data.sImgPath[nPos]);
					fd = fis.getFD();
				} catch (IOException e) {
					e.printStackTrace();
					data.bmPicture[nPos] = null;
				}

				if (fd != null) {
					data.bmPicture[nPos] = BitmapFactory.decodeFileDescriptor(fd);
					try { fis.close(); } catch (IOException e) {}
				}
			}
		}
	}

	/**
	 * Insert-or-update of the child's mainPic row. All ten sImgPath entries are written, so a null
	 * entry clears its column; an update touches every row with this childId.
	 */
	public void editMainImgData(int nChildId, MainImgData data) {
		SQLiteDatabase db = getWritableDatabase();
		String sSql = "SELECT * FROM mainPic WHERE childId = " + nChildId;

		// Any matching row sets bExist; the loop only tests for presence.
		boolean bExist = false;
		Cursor cursor = db.rawQuery(sSql, null);
		while (cursor.moveToNext()) {
			bExist = true;
		}
		cursor.close();

		if (bExist == true) {
			ContentValues cv = new ContentValues();
			cv.put("slideShow", data.nSlideShow);
			cv.put("pic1", data.sImgPath[0]);
			cv.put("pic2", data.sImgPath[1]);
			cv.put("pic3", data.sImgPath[2]);
			cv.put("pic4", data.sImgPath[3]);
			cv.put("pic5", data.sImgPath[4]);
			cv.put("pic6", data.sImgPath[5]);
			cv.put("pic7", data.sImgPath[6]);
			cv.put("pic8", data.sImgPath[7]);
			cv.put("pic9", data.sImgPath[8]);
			cv.put("pic10", data.sImgPath[9]);
			db.update("mainPic", cv, "childId =" + nChildId, null);
		}
		else {
			ContentValues cv = new ContentValues();
			cv.put("childId", nChildId);
			cv.put("slideShow", data.nSlideShow);
			cv.put("pic1", data.sImgPath[0]);
			cv.put("pic2", data.sImgPath[1]);
			cv.put("pic3", data.sImgPath[2]);
			cv.put("pic4", data.sImgPath[3]);
			cv.put("pic5", data.sImgPath[4]);
			cv.put("pic6", data.sImgPath[5]);
			cv.put("pic7", data.sImgPath[6]);
			cv.put("pic8", data.sImgPath[7]);
			cv.put("pic9", data.sImgPath[8]);
			cv.put("pic10", data.sImgPath[9]);
			db.insert("mainPic", null, cv);
		}

		db.close();
	}

	/**
	 * Returns null for every child. The mainPic rows reach MyBabyData through getBabyMainPicPath.
	 */
	public MainImgData getMainImgData(int childId) {
		return null;
	}

	/**
	 * Insert-or-update of the one integer kept per child. It inserts when no row has this childId;
	 * otherwise it overwrites val on every matching row.
	 */
	public void setChildFlagData(int childId, int val) {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "SELECT * FROM childFlagData WHERE childId = '" + childId + "'";
		boolean isExist = false;

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			isExist = true;
		}
		cursor.close();

		if (isExist == false) {
			ContentValues cv = new ContentValues();
			cv.put("childId", childId);
			cv.put("val", val);
			db.insert("childFlagData", null, cv);
		}
		else {
			ContentValues cv = new ContentValues();
			cv.put("val", val);

			db.update("childFlagData", cv, "childId =" + childId, null);
		}
		db.close();
	}

	public int getChildFlagData(int childId, int nDefVal) {
		SQLiteDatabase dbReader = getReadableDatabase();
		String sql = "SELECT * FROM childFlagData WHERE childId = '" + childId + "'";
		// nDefVal is returned unchanged when the child has no row, so it acts as the default
		// value. With several rows, the last one read wins.
		int val = nDefVal;

		Cursor cursor = dbReader.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Column 2 is val; column 0 is _id and column 1 is childId.
			val = cursor.getInt(2);
		}
		cursor.close();

		dbReader.close();

		return val;
	}

	/**
	 * Insert-or-update of the year and month shown by a child's calendar widget, using the same
	 * presence check as setChildFlagData.
	 */
	public void setCalendarWidgetData(int nChildId, CalendarWidgetData data) {
		SQLiteDatabase db = getWritableDatabase();
		boolean bExist = false;
		String sql = "SELECT * FROM calendarWidget WHERE childId = '" + nChildId + "'";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			bExist = true;
		}
		cursor.close();

		if (bExist == false) {
			ContentValues cv = new ContentValues();
			cv.put("childId", nChildId);
			cv.put("year", data.year);
			cv.put("month", data.month);
			db.insert("calendarWidget", null, cv);
		}
		else {
			ContentValues cv = new ContentValues();
			cv.put("year", data.year);
			cv.put("month", data.month);
			db.update("calendarWidget", cv, "childId =" + nChildId, null);
		}

		db.close();
	}

	/**
	 * Returns null when the child has no row, so callers need their own fallback. Columns 2 and 3
	 * are year and month; with several rows, the last one read wins.
	 */
	public CalendarWidgetData getCalendarWidgetData(int nChildId) {
		SQLiteDatabase dbReader = getReadableDatabase();
		String sql = "SELECT * FROM calendarWidget WHERE childId = '" + nChildId + "'";
		CalendarWidgetData data = null;
		Cursor cursor = dbReader.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			data = new CalendarWidgetData();
			data.year = cursor.getInt(2);
			data.month = cursor.getInt(3);
		}
		cursor.close();
		dbReader.close();
		return data;
	}

	/**
	 * Insert-or-update keyed by flag id. flagData's _id is a plain column, so an insert writes the
	 * id explicitly.
	 */
	public void setFlagData(int nFlagId, int val) {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "SELECT * FROM flagData WHERE _id = '" + nFlagId + "'";
		boolean isExist = false;

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			isExist = true;
		}
		cursor.close();

		if (isExist == false) {
			ContentValues cv = new ContentValues();
			cv.put("_id", nFlagId);
			cv.put("val", val);
			db.insert("flagData", null, cv);
		}
		else {
			ContentValues cv = new ContentValues();
			cv.put("val", val);

			db.update("flagData", cv, "_id =" + nFlagId, null);
		}
		db.close();
	}

	/**
	 * nVal is returned unchanged when the flag was never set. Column 1 is val.
	 */
	public int getFlagData(int nFlagId, int nVal) {
		SQLiteDatabase dbReader = getReadableDatabase();
		String sql = "SELECT * FROM flagData WHERE _id = '" + nFlagId + "'";
		int val = nVal;

		Cursor cursor = dbReader.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			val = cursor.getInt(1);
		}
		cursor.close();

		dbReader.close();

		return val;
	}

	/**
	 * Parses "year/month/day" text into cal and turns the 1-based month into Calendar's 0-based
	 * MONTH; time fields of cal are left alone. Example: "2015/3/7" sets YEAR 2015, MONTH 2,
	 * DAY_OF_MONTH 7. Both one- and two-digit fields are accepted.
	 */
	public void setDateFromDB(String sDate, Calendar cal) {
		char temp[] = new char[sDate.length()];
		int l = sDate.length();

		// When the first loop ends, current holds the index of the first '/'. prev then marks
		// where each following field starts.
		int current = 0, prev = -1;
		for (; current < l; current++) {
			temp[current] = sDate.charAt(current);

			if (temp[current] == '/') {
				cal.set(Calendar.YEAR, Integer.parseInt(String.valueOf(temp, 0, current)));
				break;
			}
		}

		// For "2015/3/7", the first loop stops at index 4. This loop starts at 5 and stops at the
		// second '/' at index 6, so the month text is one character long (current - prev = 1).
		for (prev = current + 1, current += 1; current < l; current++) {
			temp[current] = sDate.charAt(current);

			if (temp[current] == '/') {
				cal.set(Calendar.MONTH, Integer.parseInt(String.valueOf(temp, prev, current - 1 - prev + 1)) - 1);
				break;
			}
		}

		// This loop only copies the remaining characters. current ends at l, so the day text runs
		// from prev to the end of the string.
		for (prev = current + 1, current += 1; current < l; current++) {
			temp[current] = sDate.charAt(current);
		}

		// The string needs both separators. Without them, a later String.valueOf or parseInt call
		// throws; a null sDate throws at the first length call.
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(String.valueOf(temp, prev, current - 1 - prev + 1)));
	}

	/**
	 * Turns a stored "yyyy.MM.dd" anniversary into the date it is shown for. Type 0 passes the
	 * parsed date to PR.getRepeatYearDate, and any other type passes it to PR.getRepeatMonthDate
	 * with 1. Only the year, month and day of the returned Calendar are copied into cal, which the
	 * caller then uses for the weekday; the returned string is FileDateUtil.getModifiedDate of
	 * that time.
	 */
	public String setDateFromDBToBigToday(String sDate, Calendar cal, int nRepeatType) {
		if (nRepeatType == 0) {
			setDateFromDB2(sDate, cal);
			Calendar cal0 = PR.getRepeatYearDate(cal);
			cal.set(cal0.get(Calendar.YEAR), cal0.get(Calendar.MONTH), cal0.get(Calendar.DAY_OF_MONTH));
			sDate = FileDateUtil.getModifiedDate(cal.getTimeInMillis());
		}
		else {
			setDateFromDB2(sDate, cal);
			Calendar cal0 = PR.getRepeatMonthDate(cal, 1);
			cal.set(cal0.get(Calendar.YEAR), cal0.get(Calendar.MONTH), cal0.get(Calendar.DAY_OF_MONTH));
			sDate = FileDateUtil.getModifiedDate(cal.getTimeInMillis());
		}
		return sDate;
	}

	/**
	 * Same three-field parser as setDateFromDB, but it splits on '.' to match the padded
	 * anniversary format. Example: "2016.01.05" sets YEAR 2016, MONTH 0, DAY_OF_MONTH 5. The same
	 * separator precondition applies.
	 */
	public void setDateFromDB2(String sDate, Calendar cal) {
		char temp[] = new char[sDate.length()];
		int l = sDate.length();

		int current = 0, prev = -1;
		for (; current < l; current++) {
			temp[current] = sDate.charAt(current);

			if (temp[current] == '.') {
				cal.set(Calendar.YEAR, Integer.parseInt(String.valueOf(temp, 0, current)));
				break;
			}
		}

		for (prev = current + 1, current += 1; current < l; current++) {
			temp[current] = sDate.charAt(current);

			if (temp[current] == '.') {
				cal.set(Calendar.MONTH, Integer.parseInt(String.valueOf(temp, prev, current - 1 - prev + 1)) - 1);
				break;
			}
		}

		for (prev = current + 1, current += 1; current < l; current++) {
			temp[current] = sDate.charAt(current);
		}

		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(String.valueOf(temp, prev, current - 1 - prev + 1)));
	}

	// 베이비 수 가져오기
	public int getBabyCount() {
		// Counts rows by walking the cursor; an empty table gives 0.
		int bCount = 0;

		SQLiteDatabase dbReader = getReadableDatabase();

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Child", null);
		while (cursor.moveToNext()) {
			bCount++;
		}
		cursor.close();
		dbReader.close();

		return bCount;
	}

	/**
	 * Scans every Child row for the highest _id and adds one, so an empty table gives 1. Nothing
	 * is inserted.
	 */
	public int getNewBabyId() {
		int nId = 0;

		SQLiteDatabase dbReader = getReadableDatabase();

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Child", null);
		while (cursor.moveToNext()) {
			int nNewId = cursor.getInt(0);
			if (nNewId > nId) {
				nId = nNewId;
			}
		}
		cursor.close();
		dbReader.close();

		nId = nId + 1;

		return nId;
	}

	// 위젯ID가 사용하고 있는 데이터ID 가져오기
	public int getWidgetChildId(int nWidgetId) {
		// Returns -1 when the database cannot be opened or when the widget has no Widget row. The
		// widget-based getBabyData, getBabyDataNonImg and getBabyDataCircle turn -1 into null.
		int nChildId = -1;
		SQLiteDatabase dbReader = null;
		try {
			dbReader = getReadableDatabase();
		}
		catch (Exception e) {

			return nChildId;
		}

		String sql = "SELECT * FROM Widget WHERE widgetId = " + nWidgetId;

		Cursor cursor = dbReader.rawQuery(sql, null);
		if (cursor.getCount() == 0) {
			cursor.close();
			dbReader.close();
			return -1;
		}

		// When one widget has several rows, the first row read decides. Column 2 is idx, the Child
		// _id.
		if (cursor.moveToNext()) {
			nChildId = cursor.getInt(2);
		}

		cursor.close();
		dbReader.close();

		return nChildId;
	}

	/**
	 * Walks every child, deletes its stored picture file and the mybaby_<id>w.png and
	 * mybaby_<id>c.png files, and blanks the picture column. Then it deletes each main picture
	 * file listed in PR.mMainAct.babyList and nulls those names in memory; the mainPic rows
	 * themselves are not changed.
	 */
	public void deleteAllPicture() {
		SQLiteDatabase dbReader = getReadableDatabase();

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Child", null);
		while (cursor.moveToNext()) {
			int nId = cursor.getInt(0);
			String sName = new String();
			sName = cursor.getString(3);

			// The derived files are removed only when the child has a stored picture name. The
			// picture column is blanked for every row either way.
			if (sName != null && sName.length() > 0) {
				File fileCacheItem = new File("/data/data/pr.baby.myBabyWidget/files/" + sName);
				if (fileCacheItem != null) {
					if (fileCacheItem.exists() == true) {
						fileCacheItem.delete();
					}
				}

				// Names are built from the _id. For example, _id 4 gives mybaby_4w.png and
				// mybaby_4c.png, the same names upgradeBaby passes to BabyMCBitmap.
				File fileCacheItemW = new File("/data/data/pr.baby.myBabyWidget/files/mybaby_" + nId + "w.png");
				if (fileCacheItemW != null) {
					if (fileCacheItemW.exists() == true) {
						fileCacheItemW.delete();
					}
				}

				File fileCacheItemC = new File("/data/data/pr.baby.myBabyWidget/files/mybaby_" + nId + "c.png");
				if (fileCacheItemC != null) {
					if (fileCacheItemC.exists() == true) {
						fileCacheItemC.delete();
					}
				}
			}

			ContentValues cv = new ContentValues();
			cv.put("picture", "");
			dbReader.update("Child", cv, "_id =" + nId, null);
		}
		cursor.close();
		dbReader.close();

		ArrayList<MyBabyData> babyData = PR.mMainAct.babyList;
		for (int j = 0; j < babyData.size(); j++) {
			MyBabyData mbd = babyData.get(j);
			if (mbd.mMainImgData != null) {
				for (int i = 0; i < 10; i++) {
					if (mbd.mMainImgData.sImgPath[i] != null) {
						if (mbd.mMainImgData.sImgPath[i].length() > 0) {
							File fileCacheItemW = new File("/data/data/pr.baby.myBabyWidget/files/" + mbd.mMainImgData.sImgPath[i]);
							if (fileCacheItemW != null) {
								if (fileCacheItemW.exists() == true) {
									fileCacheItemW.delete();
								}
							}
							mbd.mMainImgData.sImgPath[i] = null;
						}
					} 
				}
			}
		}
	}

	/**
	 * Copies each non-empty main picture of the in-memory children through BackupFile. Files that
	 * cannot be opened are skipped, BackupFile's result is not checked, and true is returned in
	 * every case.
	 */
	public boolean copyAllMainPicture(String sRootPath) {

		ArrayList<MyBabyData> babyData = PR.mMainAct.babyList;
		for (int j = 0; j < babyData.size(); j++) {
			MyBabyData mbd = babyData.get(j);
			if (mbd.mMainImgData != null) {
				for (int i = 0; i < 10; i++) {
					if (mbd.mMainImgData.sImgPath[i] != null) {
						if (mbd.mMainImgData.sImgPath[i].length() > 0) {
							FileInputStream is = null;
							try {
								is = mContext.openFileInput(mbd.mMainImgData.sImgPath[i]);
							}
							catch (IOException e) {
								e.printStackTrace();
								continue;
							}

							if (is != null) {
								// BackupFile puts its argument right after the external storage
								// root, so sRootPath needs its own leading '/'. Example:
								// "/PRBabyWidget/x" plus "/" plus the name.
								BackupFile(sRootPath + "/" + mbd.mMainImgData.sImgPath[i], is);
								try { is.close(); } catch (IOException e) {}
							}
						}
					} 
				}
			}
		}

		return true;
	}

	/**
	 * Does nothing unless external storage is mounted. Children are reloaded without decoding
	 * images, so only getBabyMainPicPath's names are used. Each named file is then copied from
	 * <storage>/PRBabyWidget/<sFilePath>/ into private storage under the same name, so the
	 * restored mainPic rows must already be in the database.
	 */
	public void restoreMainPicture(BabyDataMgrEX mgrExt, String sFilePath) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		String sDefaultStorageLocation = null;
		sDefaultStorageLocation = Environment.getExternalStorageDirectory().getAbsolutePath();

		ArrayList<MyBabyData> babyData = getBabyData(mgrExt, false);

		for (int j = 0; j < babyData.size(); j++) {
			MyBabyData mbd = babyData.get(j);
			if (mbd.mMainImgData != null) {
				for (int i = 0; i < 10; i++) {
					if (mbd.mMainImgData.sImgPath[i] != null) {
						if (mbd.mMainImgData.sImgPath[i].length() > 0) {
							File fileCacheItem = new File(sDefaultStorageLocation + "/PRBabyWidget/" + sFilePath + "/" + mbd.mMainImgData.sImgPath[i]);
							BabyMCBitmap.copyFileToPeakage(mContext, fileCacheItem, mbd.mMainImgData.sImgPath[i]);
						}
					} 
				}
			}
		}
	}

	// 백업 파일 복원
	public boolean restorePicture(String sFilePath) {
		// Copies back each child's picture and its mybaby_<id>w.png and mybaby_<id>c.png files
		// from <storage>/PRBabyWidget/<sFilePath>/. It returns false when storage is not mounted,
		// closing the cursor opened above first; otherwise it returns true.
		SQLiteDatabase dbReader = getReadableDatabase();

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Child", null);

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false) {
			cursor.close();
			dbReader.close();
			return false;
		}

		String sDefaultStorageLocation = null;
		sDefaultStorageLocation = Environment.getExternalStorageDirectory().getAbsolutePath();

		while (cursor.moveToNext()) {
			int nId = 0;
			String sName = new String();

			nId = cursor.getInt(0);
			sName = cursor.getString(3);

			if (sName == null) {
				continue;
			}

			// Rows with a null or empty picture are skipped entirely, so their w and c files are
			// not copied either.
			if (sName.length() <= 0) {
				continue;
			}

			// 복사
			File fileCacheItem = new File(sDefaultStorageLocation + "/PRBabyWidget/" + sFilePath + "/" + sName);
			BabyMCBitmap.copyFileToPeakage(mContext, fileCacheItem, sName);

			File fileCacheItemW = new File(sDefaultStorageLocation + "/PRBabyWidget/" + sFilePath + "/mybaby_" + nId + "w.png");
			BabyMCBitmap.copyFileToPeakage(mContext, fileCacheItemW, "mybaby_" + nId + "w.png");

			File fileCacheItemC = new File(sDefaultStorageLocation + "/PRBabyWidget/" + sFilePath + "/mybaby_" + nId + "c.png");
			BabyMCBitmap.copyFileToPeakage(mContext, fileCacheItemC, "mybaby_" + nId + "c.png");
		}

		cursor.close();
		dbReader.close();

		return true;
	}

	// 백업
	public static boolean BackupFile(String sFileName, FileInputStream srcFile) {
		// Copies srcFile to the external storage root followed directly by sFileName, 4 KB at a
		// time, until read returns -1. It returns false when storage is not mounted or any open,
		// read or write fails. The output is closed in finally; srcFile stays open for the caller
		// to close.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}

		String sDefualtStorageLocation = null;
		sDefualtStorageLocation = Environment.getExternalStorageDirectory().getAbsolutePath();

		// No directories are created here. If the parent folders in sFileName do not exist,
		// FileOutputStream throws and the method returns false.
		File sdcardStorageLocation = new File(sDefualtStorageLocation + sFileName);

		FileOutputStream output = null;
		try {
			output = new FileOutputStream(sdcardStorageLocation);

			try {
				int nRead = 0;
				byte[] buffer = new byte[1024 * 4];

				while (true) {
					nRead = srcFile.read(buffer);
					if (nRead < 0) {
						break;
					}
					output.write(buffer, 0, nRead);
				}
			}
			finally {
				output.close();
			}
		}
		catch (IOException e) {
			return false;
		}

		return true;
	}

	/**
	 * Looks up one child by Child _id and fills the birth date and the elapsed day, month and
	 * remaining-day counts. Extension data, pictures and main pictures are not loaded. It returns
	 * null when the database cannot be opened or no row matches.
	 */
	public MyBabyData getBabyData(int nChildId) {
		SQLiteDatabase dbReader = null;
		try {
			dbReader = getReadableDatabase();
		}
		catch (Exception e) {
			return null;
		}

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Child WHERE _id = " + nChildId, null);
		while (cursor.moveToNext()) {
			// 초기화
			MyBabyData data = new MyBabyData();
			data.nChildId = cursor.getInt(0);
			setDateFromDB(cursor.getString(1), data.dBirthDate);
			data.sName = cursor.getString(2);
			data.sImgPath = cursor.getString(3);

			// MONTH is turned back to 1-based for BabyMCCalculator. getPassMonth and
			// getPassDayMinusMonth both derive from the single day count in nBornedDay.
			data.nBornedDay = BabyMCCalculator.getPassDay(data.dBirthDate.get(Calendar.YEAR),
					data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
			data.nMonth = BabyMCCalculator.getPassMonth(data.nBornedDay);
			data.nDay = BabyMCCalculator.getPassDayMinusMonth(data.nBornedDay);

			// Closing and returning inside the loop means only the first matching row is used.
			cursor.close();
			dbReader.close();

			return data;
		}
		cursor.close();
		dbReader.close();

		return null;
	}

	/**
	 * Widget-based lookup that also merges zodiac, constellation, sex and blood type from
	 * BabyDataMgrEX. It sets sImgPath to the "w" variant name but loads no bitmap.
	 */
	public MyBabyData getBabyData(int nWidgetId, BabyDataMgrEX exMgr) {
		// 해당 위젯ID 가 가르키는 데이터ID 가져옴
		int nChildId = getWidgetChildId(nWidgetId);
		if (nChildId == -1) {
			return null;
		}

		SQLiteDatabase dbReader = null;
		try {
			dbReader = getReadableDatabase();
		}
		catch (Exception e) {
			return null;
		}

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Child WHERE _id = " + nChildId, null);
		while (cursor.moveToNext()) {

			// 초기화
			MyBabyData data = new MyBabyData();
			data.nChildId = cursor.getInt(0);
			setDateFromDB(cursor.getString(1), data.dBirthDate);
			data.sName = cursor.getString(2);
			data.sImgPath = cursor.getString(3);

			data.nBornedDay = BabyMCCalculator.getPassDay(data.dBirthDate.get(Calendar.YEAR),
					data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
			data.nMonth = BabyMCCalculator.getPassMonth(data.nBornedDay);
			data.nDay = BabyMCCalculator.getPassDayMinusMonth(data.nBornedDay);

			BabyEXData exData = exMgr.getBabyEX(data.nChildId);
			if (exData == null) {
				// With no extension row, zodiac and constellation are computed from the birth
				// date, nSex is 0, and nABO keeps its default.
				data.nZodiacSign = BabyMCCalculator.getZodiac(data.dBirthDate.get(Calendar.YEAR),
						data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
				data.nConstellation = BabyMCCalculator.getConstellation(data.dBirthDate.get(Calendar.YEAR),
						data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
				data.nSex = 0;
			}
			else {
				data.nZodiacSign = exData.nZodiacSign;
				data.nConstellation = exData.nConstellation;
				// The extension keeps sex and blood type packed as sex + ABO*10, the form
				// upgradeBaby writes. Example: 12 splits into nSex 2 and nABO 1.
				data.nSex = (exData.nSex % 10);
				data.nABO = (exData.nSex / 10);
			}

			data.bmPicture = null;
			if (data.sImgPath != null) {
				if (data.sImgPath.length() > 0) {
					// Replaces the last four characters with "w.png", so mybaby_4.png becomes
					// mybaby_4w.png. The stored name must have at least four characters here.
					data.sImgPath = data.sImgPath.substring(0, data.sImgPath.length() - 4) + "w.png";
					char cTemp[] = new char[data.sImgPath.length()];
					boolean bExt = false;

					// openFileInput accepts no path separators, so any name containing '/' is set
					// to null.
					for (int i = 0; i < data.sImgPath.length(); i++) {
						cTemp[i] = data.sImgPath.charAt(i);
						if (cTemp[i] == '/') {
							bExt = true;
							break;
						}
					}

					if (bExt == true) {
						data.sImgPath = null;
					}
				}
			}
			cursor.close();
			dbReader.close();

			return data;
		}
		cursor.close();
		dbReader.close();

		return null;
	}

	/**
	 * nChildId is the Child _id itself, unlike getBabyDataCircle, which maps a widget id through
	 * the Widget table first. Only the name and picture are filled. With bWidget false, the stored
	 * name comes back unchanged and nothing is decoded.
	 */
	public MyBabyData getCircleImg(int nChildId, boolean bWidget) {
		SQLiteDatabase dbReader = null;
		try {
			dbReader = getReadableDatabase();
		}
		catch (Exception e) {
			return null;
		}

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Child WHERE _id = " + nChildId, null);
		while (cursor.moveToNext()) {
			// 초기화
			MyBabyData data = new MyBabyData();
			data.sName = cursor.getString(2);
			data.sImgPath = cursor.getString(3);
			data.bmPicture = null;
			boolean bExt = false;

			if (bWidget == true) {
				if (data.sImgPath != null) {
					if (data.sImgPath.length() > 4) {
						// With bWidget true, mybaby_4.png becomes mybaby_4c.png and that file is
						// decoded. A name of four characters or fewer is kept as stored, with no
						// bitmap.
						data.sImgPath = data.sImgPath.substring(0, data.sImgPath.length() - 4) + "c.png";

						char cTemp[] = new char[data.sImgPath.length()];

						for (int i = 0; i < data.sImgPath.length(); i++) {
							cTemp[i] = data.sImgPath.charAt(i);
							if (cTemp[i] == '/') {
								bExt = true;
								break;
							}
						}

						if (bExt == false) {
							FileDescriptor fd = null;
							FileInputStream fis = null;
							try {
								fis = mContext.openFileInput(data.sImgPath);
								fd = fis.getFD();
							}
							catch (IOException e) {
								// A failed open nulls both the name and the bitmap, so callers can
								// test either field.
								e.printStackTrace();
								data.sImgPath = null;
								data.bmPicture = null;
							}

							if (fd != null) {
								data.bmPicture = BitmapFactory.decodeFileDescriptor(fd);
								try { fis.close(); } catch (IOException e) {}
							}
						}
						else {
							data.sImgPath = null;
							data.bmPicture = null;
						}
					}
				}
			}
			
			cursor.close();
			dbReader.close();
			
			return data;
		}
		cursor.close();
		dbReader.close();

		return null;
	}

	/**
	 * Widget-based lookup that fills only the Child columns and the elapsed counts. sImgPath stays
	 * as stored, bmPicture stays null, and no extension data is read.
	 */
	public MyBabyData getBabyDataNonImg(int nWidgetId) {
		// 해당 위젯ID 가 가르키는 데이터ID 가져옴
		int nChildId = getWidgetChildId(nWidgetId);
		if (nChildId == -1) {
			return null;
		}

		SQLiteDatabase dbReader = null;
		try {
			dbReader = getReadableDatabase();
		}
		catch (Exception e) {
			return null;
		}

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Child WHERE _id = " + nChildId, null);
		while (cursor.moveToNext()) {
			// 초기화
			MyBabyData data = new MyBabyData();
			data.nChildId = cursor.getInt(0);
			setDateFromDB(cursor.getString(1), data.dBirthDate);
			data.sName = cursor.getString(2);
			data.sImgPath = cursor.getString(3);

			data.nBornedDay = BabyMCCalculator.getPassDay(data.dBirthDate.get(Calendar.YEAR),
					data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
			data.nMonth = BabyMCCalculator.getPassMonth(data.nBornedDay);
			data.nDay = BabyMCCalculator.getPassDayMinusMonth(data.nBornedDay);
			data.bmPicture = null;

			cursor.close();
			dbReader.close();

			return data;
		}
		cursor.close();
		dbReader.close();

		return null;
	}
	
	/**
	 * Widget-based lookup like getBabyDataNonImg that also loads the round "c" picture: the last
	 * four characters of the name become "c.png" and that private file is decoded.
	 */
	public MyBabyData getBabyDataCircle(int nWidgetId) {
		// 해당 위젯ID 가 가르키는 데이터ID 가져옴
		int nChildId = getWidgetChildId(nWidgetId);
		if (nChildId == -1) {
			return null;
		}

		SQLiteDatabase dbReader = null;
		try {
			dbReader = getReadableDatabase();
		}
		catch (Exception e) {
			return null;
		}

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Child WHERE _id = " + nChildId, null);
		while (cursor.moveToNext()) {
			// 초기화
			MyBabyData data = new MyBabyData();
			data.nChildId = cursor.getInt(0);
			setDateFromDB(cursor.getString(1), data.dBirthDate);
			data.sName = cursor.getString(2);
			data.sImgPath = cursor.getString(3);

			data.nBornedDay = BabyMCCalculator.getPassDay(data.dBirthDate.get(Calendar.YEAR),
					data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
			data.nMonth = BabyMCCalculator.getPassMonth(data.nBornedDay);
			data.nDay = BabyMCCalculator.getPassDayMinusMonth(data.nBornedDay);
			data.bmPicture = null;

			if (data.sImgPath != null) {
				if (data.sImgPath.length() > 4) {
					data.sImgPath = data.sImgPath.substring(0, data.sImgPath.length() - 4) + "c.png";

					char cTemp[] = new char[data.sImgPath.length()];
					boolean bExt = false;

					for (int i = 0; i < data.sImgPath.length(); i++) {
						cTemp[i] = data.sImgPath.charAt(i);
						if (cTemp[i] == '/') {
							bExt = true;
							break;
						}
					}

					// An unopenable file or a name containing '/' leaves both sImgPath and
					// bmPicture null. A name of four characters or fewer stays unchanged, with no
					// bitmap.
					if (bExt == false) {
						FileDescriptor fd = null;
						FileInputStream fis = null;
						try {
							fis = mContext.openFileInput(data.sImgPath);
							fd = fis.getFD();
						}
						catch (IOException e) {
							e.printStackTrace();
							data.sImgPath = null;
							data.bmPicture = null;
						}

						if (fd != null) {
							data.bmPicture = BitmapFactory.decodeFileDescriptor(fd);
							try { fis.close(); } catch (IOException e) {}
						}
					}
					else {
						data.sImgPath = null;
						data.bmPicture = null;
					}
				}
			}
			
			cursor.close();
			dbReader.close();

			return data;
		}
		cursor.close();
		dbReader.close();

		return null;
	}

	/**
	 * Attaches a new MainImgData to every child that has a mainPic row, using one handle for the
	 * whole list. Children without a row keep mMainImgData as it was; with several rows, the last
	 * one read wins.
	 */
	public void getBabyMainPicPath(ArrayList<MyBabyData> array) {
		SQLiteDatabase dbReader = getReadableDatabase();
		for (int i = 0; i < array.size(); i++) {
			MyBabyData data = array.get(i);

			String sql = "SELECT * FROM mainPic WHERE childId = '" + data.nChildId + "'";

			Cursor cursor = dbReader.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				
				data.mMainImgData = new MainImgData();
				// Column 1 (childId) is skipped. slideShow is column 2 and pic1 to pic10 are
				// columns 3 to 12.
				data.mMainImgData.nId = cursor.getInt(0);
				data.mMainImgData.nSlideShow = cursor.getInt(2);
				data.mMainImgData.sImgPath[0] = cursor.getString(3);
				data.mMainImgData.sImgPath[1] = cursor.getString(4);
				data.mMainImgData.sImgPath[2] = cursor.getString(5);
				data.mMainImgData.sImgPath[3] = cursor.getString(6);
				data.mMainImgData.sImgPath[4] = cursor.getString(7);
				data.mMainImgData.sImgPath[5] = cursor.getString(8);
				data.mMainImgData.sImgPath[6] = cursor.getString(9);
				data.mMainImgData.sImgPath[7] = cursor.getString(10);
				data.mMainImgData.sImgPath[8] = cursor.getString(11);
				data.mMainImgData.sImgPath[9] = cursor.getString(12);

			}
			cursor.close();
		}

		dbReader.close();
	}

	/**
	 * Loads every child with elapsed counts and extension data, optionally decodes each stored
	 * picture, and finally fills the main picture names. getBabyMainPicPath runs after the list is
	 * complete and this handle is closed, and it opens its own handle.
	 */
	public ArrayList<MyBabyData> getBabyData(BabyDataMgrEX exMgr, boolean bImage) {
		ArrayList<MyBabyData> array = new ArrayList<MyBabyData>();

		SQLiteDatabase dbReader = getReadableDatabase();

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Child", null);
		while (cursor.moveToNext()) {
			// 초기화
			MyBabyData data = new MyBabyData();
			data.nChildId = cursor.getInt(0);
			setDateFromDB(cursor.getString(1), data.dBirthDate);
			data.sName = cursor.getString(2);
			data.sImgPath = cursor.getString(3);

			data.nBornedDay = BabyMCCalculator.getPassDay(data.dBirthDate.get(Calendar.YEAR),
					data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
			data.nMonth = BabyMCCalculator.getPassMonth(data.nBornedDay);
			data.nDay = BabyMCCalculator.getPassDayMinusMonth(data.nBornedDay);

			// 확장데이터
			BabyEXData exData = exMgr.getBabyEX(data.nChildId);
			if (exData == null) {
				data.nZodiacSign = BabyMCCalculator.getZodiac(data.dBirthDate.get(Calendar.YEAR),
						data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
				data.nConstellation = BabyMCCalculator.getConstellation(data.dBirthDate.get(Calendar.YEAR),
						data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
				data.nSex = 0;
			}
			else {
				data.nZodiacSign = exData.nZodiacSign;
				data.nConstellation = exData.nConstellation;
				data.nSex = (exData.nSex % 10);
				data.nABO = (exData.nSex / 10);
			}

			data.bmPicture = null;
			if (bImage == true) {
				// Decoding happens only when bImage is true and external storage is mounted, even
				// though the file is read from private storage.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 사진 있는 경우
					if (data.sImgPath != null) {
						// Names of three characters or fewer are kept as stored, with no bitmap.
						if (data.sImgPath.length() > 3) {
							boolean bExt = false;
							char cTemp[] = new char[data.sImgPath.length()];

							for (int i = 0; i < data.sImgPath.length(); i++) {
								cTemp[i] = data.sImgPath.charAt(i);
								if (cTemp[i] == '/') {
									bExt = true;
									break;
								}
							}

							if (bExt == false) {
								FileDescriptor fd = null;
								FileInputStream fis = null;
								try {
									fis = mContext.openFileInput(data.sImgPath);
									fd = fis.getFD();
								}
								catch (IOException e) {
									e.printStackTrace();
									data.sImgPath = null;
									data.bmPicture = null;
								}

								if (fd != null) {
									data.bmPicture = BitmapFactory.decodeFileDescriptor(fd);
									try { fis.close(); } catch (IOException e) {}
								}
							}
							else {
								data.sImgPath = null;
								data.bmPicture = null;
							}
						}
					}
				}
			}

			array.add(data);
		}
		cursor.close();
		dbReader.close();

		getBabyMainPicPath(array);

		return array;
	}

	// 베이비 데이터 가져오기 예전 버전
	public ArrayList<MyBabyData> getBabyDataOld(BabyDataMgrEX exMgr, boolean bImage) {
		// Loader used by upgradeBaby. Sex is copied from the extension unsplit, nABO is not set,
		// no main pictures are read, and the picture is decoded with decodeFile, so sImgPath is
		// treated as a full file path rather than a private file name.
		ArrayList<MyBabyData> array = new ArrayList<MyBabyData>();

		SQLiteDatabase dbReader = getReadableDatabase();

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Child", null);
		while (cursor.moveToNext()) {
			// 초기화
			MyBabyData data = new MyBabyData();
			data.nChildId = cursor.getInt(0);
			setDateFromDB(cursor.getString(1), data.dBirthDate);
			data.sName = cursor.getString(2);
			data.sImgPath = cursor.getString(3);

			data.nBornedDay = BabyMCCalculator.getPassDay(data.dBirthDate.get(Calendar.YEAR),
					data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
			data.nMonth = BabyMCCalculator.getPassMonth(data.nBornedDay);
			data.nDay = BabyMCCalculator.getPassDayMinusMonth(data.nBornedDay);

			// 확장데이터
			BabyEXData exData = exMgr.getBabyEX(data.nChildId);
			if (exData == null) {
				data.nZodiacSign = BabyMCCalculator.getZodiac(data.dBirthDate.get(Calendar.YEAR),
						data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
				data.nConstellation = BabyMCCalculator.getConstellation(data.dBirthDate.get(Calendar.YEAR),
						data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
				data.nSex = 0;
			}
			else {
				data.nZodiacSign = exData.nZodiacSign;
				data.nConstellation = exData.nConstellation;
				data.nSex = exData.nSex;
			}

			data.bmPicture = null;
			if (bImage == true) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 사진 있는 경우
					if (data.sImgPath != null) {
						if (data.sImgPath.length() > 0) {
							data.bmPicture = BitmapFactory.decodeFile(data.sImgPath);
						}
					}
				}
			}

			array.add(data);
		}
		cursor.close();
		dbReader.close();

		return array;
	}

	// 베이비 추가
	public boolean addBaby(ArrayList<MyBabyData> array, MyBabyData data) {
		// Inserts the child and seeds its default milestones. Only date, name and picture go into
		// Child; the other fields are copied to the new list entry but not stored. The result is
		// true in every case.
		MyBabyData nData = new MyBabyData();

		SQLiteDatabase dbWriter = getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The date is stored unpadded, for example 2016/3/7, which matches the format
		// setDateFromDB parses.
		cv.put("date", data.dBirthDate.get(Calendar.YEAR) + "/" + (data.dBirthDate.get(Calendar.MONTH) + 1) + "/"
				+ data.dBirthDate.get(Calendar.DAY_OF_MONTH));
		cv.put("name", data.sName);

		dbWriter.insert("Child", null, cv);

		// select
		Cursor cursor = dbWriter.rawQuery("SELECT * FROM Child", null);
		cursor.moveToLast();
		nData.nChildId = cursor.getInt(0);
		data.nChildId = nData.nChildId;

		cursor.close();
		dbWriter.close();

		// 이미지경로 갱신
		if (data.bmPicture != null) {
			// Only the file name is chosen and stored here; this method does not write the bitmap
			// to disk. Example: _id 12 gives mybaby_12.png.
			nData.bmPicture = data.bmPicture;

			nData.sImgPath = "mybaby_" + nData.nChildId + ".png";
			data.sImgPath = "mybaby_" + nData.nChildId + ".png";

			data.nChildId = nData.nChildId;

			ContentValues cv1 = new ContentValues();
			SQLiteDatabase dbReader = getReadableDatabase();
			if (data.bmPicture != null) {
				cv1.put("picture", data.sImgPath);
			}
			dbReader.update("Child", cv1, "_id =" + nData.nChildId, null);
			dbReader.close();
		}

		nData.dBirthDate = data.dBirthDate;
		nData.sName = data.sName;
		nData.nBornedDay = data.nBornedDay;
		nData.nMonth = data.nMonth;
		nData.nDay = data.nDay;
		nData.nZodiacSign = data.nZodiacSign;
		nData.nConstellation = data.nConstellation;
		nData.nSex = data.nSex;
		nData.nItemType = data.nItemType;
		nData.nABO = data.nABO;

		array.add(nData);
		
		// Seeds the milestone rows in aniversary from the birth date; see initAniversary.
		initAniversary(nData.dBirthDate, nData.nChildId);

		return true;
	}

	// 위젯 추가
	public void addWidgetId(int nWidgetId, int nChildId) {
		// Binds a widget to a child. No existing binding is checked; getWidgetChildId uses the
		// first row it reads.
		SQLiteDatabase dbWriter = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("widgetId", nWidgetId);
		cv.put("idx", nChildId);
		dbWriter.insert("Widget", null, cv);
		dbWriter.close();
	}

	// 베이비 수정
	public boolean modifyBaby(ArrayList<MyBabyData> array, int nPos, MyBabyData data) {

		// Updates the list entry at nPos in place and the matching Child row. The picture name and
		// bitmap change only when data.bmPicture is non-null, so a null bitmap keeps the existing
		// picture. Extension fields are copied into the list entry only; the result is true in
		// every case.
		SQLiteDatabase dbReader = getReadableDatabase();

		MyBabyData nData = array.get(nPos);

		// dBirthDate is assigned by reference, so the list entry and data share one Calendar.
		nData.dBirthDate = data.dBirthDate;
		nData.sName = data.sName;

		// 이미지경로 갱신
		if (data.bmPicture != null) {
			nData.sImgPath = data.sImgPath;
			nData.bmPicture = data.bmPicture;
		}

		nData.nBornedDay = BabyMCCalculator.getPassDay(data.dBirthDate.get(Calendar.YEAR),
				data.dBirthDate.get(Calendar.MONTH) + 1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
		nData.nMonth = BabyMCCalculator.getPassMonth(nData.nBornedDay);
		nData.nDay = BabyMCCalculator.getPassDayMinusMonth(nData.nBornedDay);

		nData.nZodiacSign = data.nZodiacSign;
		nData.nConstellation = data.nConstellation;
		nData.nSex = data.nSex;
		nData.nABO = data.nABO;
		
		ContentValues cv = new ContentValues();
		cv.put("date", data.dBirthDate.get(Calendar.YEAR) + "/" + (data.dBirthDate.get(Calendar.MONTH) + 1) + "/"
				+ data.dBirthDate.get(Calendar.DAY_OF_MONTH));
		cv.put("name", data.sName);
		if (data.bmPicture != null) {
			cv.put("picture", data.sImgPath);
		}
		dbReader.update("Child", cv, "_id =" + nData.nChildId, null);

		dbReader.close();

		return true;
	}

	// 베이비 삭제
	public boolean deleteBaby(ArrayList<MyBabyData> array, int nPos) {

		// Removes a child's rows from Child, mainPic, both anniversary tables, checkLists and
		// injections, then removes the list entry. The result is false in every case.
		MyBabyData data = array.get(nPos);
		
		// Runs first because deleteDiaryData reads the diary rows to find which media files to
		// delete.
		deleteDiaryData(data.nChildId);
		
		SQLiteDatabase dbWriter = getWritableDatabase();

		String sSql;

		sSql = "DELETE FROM Child WHERE _id='" + data.nChildId + "';";
		dbWriter.execSQL(sSql);
		
		sSql = "DELETE FROM mainPic WHERE childId='" + data.nChildId + "';";
		dbWriter.execSQL(sSql);

		sSql = "DELETE FROM aniversary WHERE babyId = '" + data.nChildId + "';";
		dbWriter.execSQL(sSql);

		sSql = "DELETE FROM aniversary2 WHERE babyId = '" + data.nChildId + "';";
		dbWriter.execSQL(sSql);

		sSql = "DELETE FROM checkLists WHERE childId = '" + data.nChildId + "';";
		dbWriter.execSQL(sSql);

		sSql = "DELETE FROM injections WHERE childId = '" + data.nChildId + "';";
		dbWriter.execSQL(sSql);

		dbWriter.close();

		array.remove(nPos);

		return false;
	}

	// 위젯 삭제
	public void deleteWidgetId(int nWidgetId) {
		// Removes every Widget row for this widget id. If the database cannot be opened, the
		// method returns without doing anything.
		SQLiteDatabase dbWriter = null;
		try {
			dbWriter = getReadableDatabase();
		}
		catch (Exception e) {
			return;
		}

		String sSql;

		sSql = "DELETE FROM Widget WHERE widgetId='" + nWidgetId + "';";
		dbWriter.execSQL(sSql);
		dbWriter.close();
	}

	// 위젯 초기화
	public void deleteAllWidgetTable() {
		// Empties Widget, unbinding all widgets; Child rows are untouched.
		SQLiteDatabase dbWriter = null;
		try {
			dbWriter = getReadableDatabase();
		}
		catch (Exception e) {
			return;
		}

		String sSql;
		sSql = "DELETE FROM Widget;";
		dbWriter.execSQL(sSql);
		dbWriter.close();
	}

	// 테이블 업그레이드
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// create
		String sSql = "CREATE TABLE if not exists Widget(_id INTEGER PRIMARY KEY AUTOINCREMENT, widgetId INTEGER, idx INTEGER);";
		// Runs when the stored version is below 130. Instead of version-by-version steps, it
		// re-issues every table except Child and every index with IF NOT EXISTS, so any database
		// gains what is missing while existing tables keep their columns and rows.
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE if not exists aniversary(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, babyId INTEGER);";
		db.execSQL(sSql);
		
		// create
		sSql = "CREATE TABLE if not exists Diary(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, date TEXT, body TEXT, pic TEXT);";
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE if not exists DiaryMedia(_id INTEGER PRIMARY KEY AUTOINCREMENT, diaryId INTEGER, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, pic6 TEXT, pic7 TEXT, pic8 TEXT, pic9 TEXT, pic10 TEXT, moviePic TEXT, movie TEXT);";
		db.execSQL(sSql);
		
		// create
		sSql = "CREATE TABLE if not exists mainPic(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, slideShow INTEGER, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, pic6 TEXT, pic7 TEXT, pic8 TEXT, pic9 TEXT, pic10 TEXT);";
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE if not exists flagData(_id INTEGER, val INTEGER);";
		db.execSQL(sSql);
		
		// create
		sSql = "CREATE TABLE if not exists childFlagData(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, val INTEGER);";
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE if not exists injections(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, childId INTEGER, memo TEXT, checkFlag INTEGER);";
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE if not exists checkLists(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, childId INTEGER, months INTEGER, memo TEXT, checkFlag INTEGER);";
		db.execSQL(sSql);
		
		// create
		sSql = "CREATE TABLE if not exists aniversary2(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, babyId INTEGER, type INTEGER);";
		db.execSQL(sSql);

		// create
		sSql = "CREATE TABLE if not exists calendarWidget(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, year INTEGER, month INTEGER);";
		db.execSQL(sSql);
		
		// create
		sSql = "CREATE INDEX IF NOT EXISTS id on injections('id');";
		db.execSQL(sSql);

		// create
		sSql = "CREATE INDEX IF NOT EXISTS childId on injections('childId');";
		db.execSQL(sSql);

		// create
		sSql = "CREATE INDEX IF NOT EXISTS id on checkLists('id');";
		db.execSQL(sSql);

		// create
		sSql = "CREATE INDEX IF NOT EXISTS months on checkLists('months');";
		db.execSQL(sSql);

		// create
		sSql = "CREATE INDEX IF NOT EXISTS childId on checkLists('childId');";
		db.execSQL(sSql);
		
		// create
		sSql = "CREATE INDEX IF NOT EXISTS babyId on aniversary('babyId');";
		db.execSQL(sSql);
		
		sSql = "CREATE INDEX IF NOT EXISTS date on aniversary('date');";
		db.execSQL(sSql);

		
		sSql = "CREATE INDEX IF NOT EXISTS babyId2 on aniversary2('babyId');";
		db.execSQL(sSql);
		
		sSql = "CREATE INDEX IF NOT EXISTS date2 on aniversary2('date');";
		db.execSQL(sSql);
		
		// create
		sSql = "CREATE INDEX IF NOT EXISTS DiarychildId on Diary('childId');";
		db.execSQL(sSql);
		
		sSql = "CREATE INDEX IF NOT EXISTS Diarydate on Diary('date');";
		db.execSQL(sSql);
		
		sSql = "CREATE INDEX IF NOT EXISTS diaryId on DiaryMedia('diaryId');";
		db.execSQL(sSql);
	    
		// Set on this instance only; a new BabyMCDataMgr starts false again.
		mbUpdated = true;
		
		
	}


	/**
	 * Migrates every child returned by getBabyDataOld. For each child it writes extension data
	 * with blood type 1 and seeds the default milestones. When a bitmap was decoded, it deletes
	 * the old file and an external mybaby_<id>w.png, then passes the bitmap to BabyMCBitmap under
	 * mybaby_<id>.png, w.png and c.png before updating the row through modifyBaby.
	 */
	public void upgradeBaby() {
		BabyDataMgrEX exDataMgr = new BabyDataMgrEX(mContext);

		ArrayList<MyBabyData> array = getBabyDataOld(exDataMgr, true);
		for (int i = 0; i < array.size(); i++) {
			MyBabyData nData = array.get(i);
            
			// Packs sex and blood type into one number. Example: nSex 2 is stored as 2 + 1*10 =
			// 12, which the newer loaders split back into sex 2 and ABO 1.
			nData.nABO = 1;
			exDataMgr.modifyBabyEX(nData.nChildId, nData.nZodiacSign, nData.nConstellation, nData.nSex+(nData.nABO*10));
			// aniversary
			initAniversary(nData.dBirthDate, nData.nChildId);

			// 이미지경로 갱신
			if (nData.bmPicture != null) {
				// The old value is a full path, as getBabyDataOld's decodeFile shows, so it is
				// deleted with File directly.
				File fileCacheItem = new File(nData.sImgPath);
				if (fileCacheItem != null) {
					if (fileCacheItem.exists() == true) {
						fileCacheItem.delete();
					}
				}

				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String sDefaultStorageLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myBabyW/mybaby_"
							+ nData.nChildId + "w.png";
					File fileCacheItemW = new File(sDefaultStorageLocation);
					if (fileCacheItemW != null) {
						if (fileCacheItemW.exists() == true) {
							fileCacheItemW.delete();
						}
					}
				}

				// 파일 저장
				nData.sImgPath = "mybaby_" + nData.nChildId + ".png";
				BabyMCBitmap.copyFileToPeakage(mContext, nData.bmPicture, nData.sImgPath);
				BabyMCBitmap.widgetFile(mContext, nData.bmPicture, "" + "mybaby_" + nData.nChildId + "w.png");
				BabyMCBitmap.getRoundedCornerBitmap(mContext, nData.bmPicture, "" + "mybaby_" + nData.nChildId + "c.png");

				// 테이블
				modifyBaby(array, i, nData);
			}
		}
	}
	
	/**
	 * Removes all user anniversaries of one child; the milestone table is untouched.
	 */
	public void deleteAniversaryByBabyId2(int babyId) {
		  SQLiteDatabase dbWriter = getWritableDatabase();
		  
		  String sSql = "DELETE FROM aniversary2 WHERE babyId = '"+babyId+"';";
		  dbWriter.execSQL(sSql);
		  
		  dbWriter.close();
		 }
		 
		 /**
		  * Stores the date padded as yyyy.MM.dd, writes that text back into data.sDate, and sets
		  * data.nId from the last row of the table. Example: 7 March 2017 is stored as 2017.03.07.
		  */
		 public void addAniversary2(aniversaryData data) {
		  SQLiteDatabase dbWriter = getWritableDatabase();
		  ContentValues cv = new ContentValues();
		  cv.put("name",data.sName);

		  int mon = data.dDate.get(Calendar.MONTH)+1;
		  String sMon = ""+ mon;
		  // Padding keeps text order equal to date order, which ORDER BY date and the suffix LIKE
		  // matches depend on.
		  if (mon < 10) {
		   sMon = "0"+ sMon;
		  }
		  
		  int day = data.dDate.get(Calendar.DAY_OF_MONTH);
		  String sDay = ""+ day;
		  if (day < 10) {
		   sDay = "0"+ sDay;
		  }
		  
		  data.sDate = ""+data.dDate.get(Calendar.YEAR)+"."+sMon+"."+sDay;
		  
		  cv.put("date",data.sDate);
		  cv.put("babyId",data.nBabyId);
		  cv.put("type",data.nRepeatType);
		  dbWriter.insert("aniversary2", null, cv);
		  
		  // select
		        Cursor cursor = dbWriter.rawQuery("SELECT * FROM aniversary2", null);
		        cursor.moveToLast();
		        data.nId = cursor.getInt(0);
		        
		        cursor.close();
		        
		  dbWriter.close();
		 }

		 /**
		  * Rewrites name, date, babyId and type of row data.nId. The date is formatted as in
		  * addAniversary2, and data.sDate is updated to match.
		  */
		 public void modifyAniversary2(aniversaryData data) {
		  SQLiteDatabase dbReader = getReadableDatabase();
		  
		  ContentValues cv = new ContentValues();
		  cv.put("name",data.sName);
		  
		  int mon = data.dDate.get(Calendar.MONTH)+1;
		  String sMon = ""+mon;
		  if (mon < 10) {
		   sMon = "0"+ sMon;
		  }
		  
		  int day = data.dDate.get(Calendar.DAY_OF_MONTH);
		  String sDay = ""+ day;
		  if (day < 10) {
		   sDay = "0"+ sDay;
		  }
		  
		  data.sDate = ""+data.dDate.get(Calendar.YEAR)+"."+sMon+"."+sDay;

		  cv.put("date",data.sDate);
		  cv.put("babyId",data.nBabyId);
		  cv.put("type",data.nRepeatType);
		  dbReader.update("aniversary2", cv, "_id ="+data.nId, null);
		  
		  dbReader.close();
		 }
		 
		 /**
		  * Deletes only the row data.nId.
		  */
		 public void deleteAniversary2(aniversaryData data) {
		  SQLiteDatabase dbWriter = getWritableDatabase();
		  
		  String sSql = "DELETE FROM aniversary2 WHERE _id='"+data.nId+"';";
		  dbWriter.execSQL(sSql);
		  
		  dbWriter.close();
		 }
		 
		 /**
		  * Finds a yearly (type 0) anniversary of the child whose date ends with format; for
		  * example, ".03.07" matches 2015.03.07. It returns the first row read whose year is not
		  * after cal's year, or null if none qualifies. format is bound after a leading %, so any
		  * % or _ inside it also act as wildcards.
		  */
		 public aniversaryData getAniversary2Year(String format, Calendar cal, int babyId) {
		  SQLiteDatabase dbReader = getReadableDatabase();

		  aniversaryData data = null;
		  String sql = "SELECT * FROM aniversary2 WHERE babyId = '"+babyId+"' AND date LIKE ? AND type = '0'";

		  Cursor cursor = dbReader.rawQuery(sql, new String[]{"%" + format});
		  while(cursor.moveToNext()){
		    aniversaryData aData = new aniversaryData();
		    aData.nId = cursor.getInt(0);
		    aData.sName = cursor.getString(1);
		    aData.sDate = cursor.getString(2);
		    aData.nBabyId = cursor.getInt(3);
		    aData.nRepeatType = cursor.getInt(4);

		    char date[] = new char[aData.sDate.length()];
		    int compYear = 0;
		    
		    int y=0;
		    for (;y<aData.sDate.length();y++) {
		     date[y] = aData.sDate.charAt(y);

		     // The year is the text before the first dot; for example, 2015.03.07 gives 2015.
		     if (date[y] == '.') {
		      compYear = Integer.parseInt(String.valueOf(date, 0, y));   
		      break;
		     }
		    }
		    
		    if (cal.get(Calendar.YEAR) >= compYear) {
		     data = aData;
		     break;
		    }
		  }
		  
		  cursor.close();
		  dbReader.close();
		  
		  return data;
		 }
		 
		 /**
		  * Finds a monthly (type 1) anniversary whose date ends with format and that has started
		  * by cal's month. Example with cal in April 2017 and rows read in this order: 2018.01.15
		  * is dropped as a later year, 2017.02.15 is kept because its month is not after April,
		  * and 2016.06.15 is returned at once as an earlier year. Null means no row qualified.
		  */
		 public aniversaryData getAniversary2Month(String format, Calendar cal, int babyId) {
		  SQLiteDatabase dbReader = getReadableDatabase();

		  aniversaryData data = null;
		  String sql = "SELECT * FROM aniversary2 WHERE babyId = '"+babyId+"' AND date LIKE ? AND type = '1'";

		  Cursor cursor = dbReader.rawQuery(sql, new String[]{"%" + format});
		  while(cursor.moveToNext()){
		    aniversaryData aData = new aniversaryData();
		    aData.nId = cursor.getInt(0);
		    aData.sName = cursor.getString(1);
		    aData.sDate = cursor.getString(2);
		    aData.nBabyId = cursor.getInt(3);
		    aData.nRepeatType = cursor.getInt(4);
		    // data is set before the checks. A row that passes them stays the answer unless a
		    // later row replaces or clears it.
		    data = aData;

		    char date[] = new char[aData.sDate.length()];
		    int compYear = 0;
		    int compMonth = 0;
		    
		    int y=0;
		    for (;y<aData.sDate.length();y++) {
		     date[y] = aData.sDate.charAt(y);

		     if (date[y] == '.') {
		      compYear = Integer.parseInt(String.valueOf(date, 0, y));   
		      break;
		     }
		    }
		    
		    // Steps past the first dot to where the month begins.
		    y++;
		    
		    // 월 부분이 없으면 다음 항목으로
		    if (y >= aData.sDate.length()) {
		     continue;
		    }
		    
		    int monthStart = y;
		    for (;y<aData.sDate.length();y++) {
		     date[y] = aData.sDate.charAt(y);

		     if (date[y] == '.') {
		      // The month text runs from monthStart to the second dot and is made 0-based to
		      // compare with Calendar.MONTH; for example, 2017.02.15 gives 1.
		      compMonth = Integer.parseInt(String.valueOf(date, monthStart, y - monthStart)) - 1;
		      break;
		     }
		    }
		    
		    // 기념일의 연도가 크면 제외, 연도가 작으면 현재 항목으로 종료
		    if (cal.get(Calendar.YEAR) < compYear) {
		     data = null;
		     continue;
		    }
		    else if (cal.get(Calendar.YEAR) > compYear) {
		     break;
		    }
		    
		    // 같은 연도에서 기념일 달이 더 크면 제외
		    if (cal.get(Calendar.MONTH) < compMonth) {
		     data = null;
		     continue;
		    }
		  }
		  
		  cursor.close();
		  dbReader.close();
		  
		  return data;
		 }
		 
		 /**
		  * Returns the stored date of row id parsed into a new Calendar. Time-of-day fields keep
		  * the current time, and when no row matches, the current date comes back unchanged.
		  */
		 public Calendar getAniversary2Date(int id) {
		  Calendar data = Calendar.getInstance();
		  SQLiteDatabase dbReader = getReadableDatabase();

		  String sql = "SELECT * FROM aniversary2 WHERE _id = '"+id+"'";

		  Cursor cursor = dbReader.rawQuery(sql, null);
		  while(cursor.moveToNext()){
		    setDateFromDB2(cursor.getString(2), data);
		  }
		  cursor.close();
		  dbReader.close();
		  return data;
		 }

		 // aniversary2
		 public synchronized ArrayList<aniversaryData> getAniversary2(int nBabyId) {
		  // Lists a child's user anniversaries ordered by stored date. Each one is moved through
		  // setDateFromDBToBigToday and then gets a weekday label and a day-count text.
		  // synchronized only serializes callers that share this instance.
		  ArrayList<aniversaryData> array = new ArrayList<aniversaryData>();

		  SQLiteDatabase dbReader = getReadableDatabase();

		  // select
		  Cursor cursor = dbReader.rawQuery("SELECT * FROM aniversary2 WHERE babyId = "+nBabyId+" ORDER BY date ASC", null);
		  while (cursor.moveToNext()) {
		   aniversaryData data = new aniversaryData();

		   data.nId = cursor.getInt(0);
		   data.sName = cursor.getString(1);
		   data.sDate = cursor.getString(2);
		   data.nBabyId = nBabyId;
		   data.nRepeatType = cursor.getInt(4);
		   
		   // After this call, data.dDate holds the shown date, which the weekday and day-count
		   // steps below read.
		   data.sDate = setDateFromDBToBigToday(data.sDate, data.dDate, data.nRepeatType);

		   if (languages.equals(KOREAN) == true) {
		    String[] weekDays = new String[]{"(일)", "(월)", "(화)", "(수)", "(목)", "(금)", "(토)"};
		    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the
		    // seven labels.
		    String sWeek = weekDays[data.dDate.get(Calendar.DAY_OF_WEEK)-1];
		    data.sDate = data.sDate + sWeek;
		   }
		   else if (languages.equals("ja") == true) {
		    String[] weekDays = new String[]{"(日)", "(月)", "(火)", "(水)", "(木)", "(\uf90a)", "(土)"};
		    String sWeek = weekDays[data.dDate.get(Calendar.DAY_OF_WEEK)-1];
		    data.sDate = data.sDate + sWeek;
		   }
		   else if (languages.equals("zh") == true || languages.equals("zh-rTW") == true) {
		    String[] weekDays = new String[]{"(日)", "(一)", "(二)", "(三)", "(四)", "(五)", "(\uf9d1)"};
		    String sWeek = weekDays[data.dDate.get(Calendar.DAY_OF_WEEK)-1];
		    data.sDate = data.sDate + sWeek;
		   }
		   else if (languages.equals("de") == true) {
		    String[] weekDays = new String[]{"(So)", "(Mo)", "(Di)", "(Mi)", "(Do)", "(Fr)", "(Sa)"};
		    String sWeek = weekDays[data.dDate.get(Calendar.DAY_OF_WEEK)-1];
		    data.sDate = data.sDate + sWeek;
		   }
		   else {
		    String[] weekDays = new String[]{"(Sun)", "(Mon)", "(Tue)", "(Wed)", "(Thu)", "(Fri)", "(Sat)"};
		    String sWeek = weekDays[data.dDate.get(Calendar.DAY_OF_WEEK)-1];
		    data.sDate = data.sDate + sWeek;
		   }
		   
		   // nDay is getPassDay2 of the date minus one. A positive value gives a "days past" text
		   // and nType 0, zero gives the day-itself text and nType 1, and a negative value gives a
		   // "days left" text using the absolute value and nType 2.
		   int nDay = BabyMCCalculator.getPassDay2(data.dDate.get(Calendar.YEAR), 
		     data.dDate.get(Calendar.MONTH) + 1, data.dDate.get(Calendar.DAY_OF_MONTH)) - 1;

		   if (nDay > 0) {
		    if (languages.equals(KOREAN) == true) {
		     data.sDDay = nDay + "일 지남";
		    }
		    else if (languages.equals("ja") == true) {
		     data.sDDay = nDay + "日経過";
		    }
		    else if (languages.equals("zh") == true || languages.equals("zh-rTW") == true) {
		     data.sDDay = "已過" + nDay + "天";
		    }
		    else if (languages.equals("fr") == true) {
		     // Math.abs changes nothing here because nDay is positive in this branch.
		     data.sDDay = "J+" + Math.abs(nDay);
		    }
		    else {
		     data.sDDay = "D+" + nDay;
		    }

		    data.nType = 0;
		   } else if (nDay == 0) {
		    if (languages.equals(KOREAN) == true) {
		     data.sDDay = "디데이";
		    }
		    else if (languages.equals("ja") == true) {
		     // The Japanese zero-day text still puts nDay in front, so it starts with 0.
		     data.sDDay = nDay + "大事な日";
		    }
		    else {
		     // Languages without their own branch use the d_days string resource.
		     data.sDDay = mContext.getString(R.string.d_days);
		    }
		    data.nType = 1;
		   } else {
		    if (languages.equals(KOREAN) == true) {
		     data.sDDay = Math.abs(nDay) + "일 남음";
		    }
		    else if (languages.equals("ja") == true) {
		     data.sDDay = Math.abs(nDay) + "日残る";
		    }
		    else if (languages.equals("zh") == true || languages.equals("zh-rTW") == true) {
		     data.sDDay = "剩下" + Math.abs(nDay) + "天";
		    }
		    else if (languages.equals("fr") == true) {
		     data.sDDay = "J-" + Math.abs(nDay);
		    }
		    else {
		     data.sDDay = "D-" + Math.abs(nDay);
		    }

		    data.nType = 2;
		   }
		   
		   array.add(data);
		  }
		  cursor.close();
		  dbReader.close();

		  return array;
		 }
	
	// aniversary
	// 기념일 삭제
	public void deleteAniversaryByBabyId(int nBabyId) {
		// Removes every generated milestone of one child; aniversary2 is untouched.
		SQLiteDatabase dbWriter = getWritableDatabase();

		String sSql = "DELETE FROM aniversary WHERE babyId = '" + nBabyId + "';";
		dbWriter.execSQL(sSql);

		dbWriter.close();
	}

	// 기념일 추가
	public void addAniversary(aniversaryData data) {
		// Uses the same padded storage as addAniversary2 but has no repeat type. data.sDate and
		// data.nId are updated in place, and initAniversary calls this once per milestone, opening
		// and closing a handle each time.
		SQLiteDatabase dbWriter = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", data.sName);

		int mon = data.dDate.get(Calendar.MONTH) + 1;
		String sMon = "" + mon;
		if (mon < 10) {
			sMon = "0" + sMon;
		}

		int day = data.dDate.get(Calendar.DAY_OF_MONTH);
		String sDay = "" + day;
		if (day < 10) {
			sDay = "0" + sDay;
		}

		data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMon + "." + sDay;

		cv.put("date", data.sDate);
		cv.put("babyId", data.nBabyId);
		dbWriter.insert("aniversary", null, cv);

		// select
		Cursor cursor = dbWriter.rawQuery("SELECT * FROM aniversary", null);
		cursor.moveToLast();
		data.nId = cursor.getInt(0);

		cursor.close();

		dbWriter.close();
	}

	// 기념일 수정
	public void modifyAniversary(aniversaryData data) {
		// Rewrites name, date and babyId of row data.nId, using the padded date format.
		SQLiteDatabase dbReader = getReadableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("name", data.sName);

		int mon = data.dDate.get(Calendar.MONTH) + 1;
		String sMon = "" + mon;
		if (mon < 10) {
			sMon = "0" + sMon;
		}

		int day = data.dDate.get(Calendar.DAY_OF_MONTH);
		String sDay = "" + day;
		if (day < 10) {
			sDay = "0" + sDay;
		}

		data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMon + "." + sDay;

		cv.put("date", data.sDate);
		cv.put("babyId", data.nBabyId);
		dbReader.update("aniversary", cv, "_id =" + data.nId, null);

		dbReader.close();
	}

	// 기념일 삭제
	public void deleteAniversary(aniversaryData data) {
		SQLiteDatabase dbWriter = getWritableDatabase();

		String sSql = "DELETE FROM aniversary WHERE _id='" + data.nId + "';";
		dbWriter.execSQL(sSql);

		dbWriter.close();
	}

	/**
	 * Returns the first milestone of any child whose stored date equals sDate exactly, or null.
	 * sDate must use the padded yyyy.MM.dd form.
	 */
	public aniversaryData getAniversary(String sDate) {
		SQLiteDatabase dbReader = getReadableDatabase();

		aniversaryData data = null;
		String sql = "SELECT * FROM aniversary WHERE date = ?";

		Cursor cursor = dbReader.rawQuery(sql, new String[]{sDate});
		while (cursor.moveToNext()) {
			data = new aniversaryData();
			
			data.nId = cursor.getInt(0);
			data.sName = cursor.getString(1);
			data.sDate = cursor.getString(2);
			data.nBabyId = cursor.getInt(3);
			break;
		}
		cursor.close();
		dbReader.close();
		return data;
	}

	/**
	 * Same exact-date match, limited to one child.
	 */
	public aniversaryData getAniversary(String sDate, int nBabyId) {
		SQLiteDatabase dbReader = getReadableDatabase();

		aniversaryData data = null;
		String sql = "SELECT * FROM aniversary WHERE babyId = '"+nBabyId+"' AND date = ?";

		Cursor cursor = dbReader.rawQuery(sql, new String[]{sDate});
		while (cursor.moveToNext()) {
			data = new aniversaryData();
			
			data.nId = cursor.getInt(0);
			data.sName = cursor.getString(1);
			data.sDate = cursor.getString(2);
			data.nBabyId = cursor.getInt(3);
			break;
		}
		cursor.close();
		dbReader.close();
		return data;
	}
	
	// 기념일 기록 가져오기
	public synchronized ArrayList<aniversaryData> getAniversary(int nBabyId) {
		// Builds the child's full anniversary list: milestones in stored-date order with weekday
		// and day-count text, merged with the results of getAniversary2. Unlike the user
		// anniversaries, milestones keep their stored date.
		ArrayList<aniversaryData> array = new ArrayList<aniversaryData>();

		SQLiteDatabase dbReader = getReadableDatabase();

		// select
		Cursor cursor = dbReader.rawQuery("SELECT * FROM aniversary WHERE babyId = "+nBabyId+" ORDER BY date ASC", null);
		while (cursor.moveToNext()) {
			aniversaryData data = new aniversaryData();

			data.nId = cursor.getInt(0);
			data.sName = cursor.getString(1);
			data.nBabyId = nBabyId;
			data.sDate = cursor.getString(2);
			// Fills dDate so the weekday label and day count below use the stored date.
			setDateFromDB2(data.sDate, data.dDate);

			if (languages.equals(KOREAN) == true) {
				String[] weekDays = new String[]{"(일)", "(월)", "(화)", "(수)", "(목)", "(금)", "(토)"};
				String sWeek = weekDays[data.dDate.get(Calendar.DAY_OF_WEEK)-1];
				data.sDate = data.sDate + sWeek;
			}
			else if (languages.equals("ja") == true) {
				String[] weekDays = new String[]{"(日)", "(月)", "(火)", "(水)", "(木)", "(\uf90a)", "(土)"};
				String sWeek = weekDays[data.dDate.get(Calendar.DAY_OF_WEEK)-1];
				data.sDate = data.sDate + sWeek;
			}
			else if (languages.equals("zh") == true || languages.equals("zh-rTW") == true) {
				String[] weekDays = new String[]{"(日)", "(一)", "(二)", "(三)", "(四)", "(五)", "(\uf9d1)"};
				String sWeek = weekDays[data.dDate.get(Calendar.DAY_OF_WEEK)-1];
				data.sDate = data.sDate + sWeek;
			}
			else if (languages.equals("de") == true) {
				String[] weekDays = new String[]{"(So)", "(Mo)", "(Di)", "(Mi)", "(Do)", "(Fr)", "(Sa)"};
				String sWeek = weekDays[data.dDate.get(Calendar.DAY_OF_WEEK)-1];
				data.sDate = data.sDate + sWeek;
			}
			else {
				String[] weekDays = new String[]{"(Sun)", "(Mon)", "(Tue)", "(Wed)", "(Thu)", "(Fri)", "(Sat)"};
				String sWeek = weekDays[data.dDate.get(Calendar.DAY_OF_WEEK)-1];
				data.sDate = data.sDate + sWeek;
			}
			
			int nDay = BabyMCCalculator.getPassDay2(data.dDate.get(Calendar.YEAR), 
					data.dDate.get(Calendar.MONTH) + 1, data.dDate.get(Calendar.DAY_OF_MONTH)) - 1;

			if (nDay > 0) {
				if (languages.equals(KOREAN) == true) {
					data.sDDay = nDay + "일 지남";
				}
				else if (languages.equals("ja") == true) {
					data.sDDay = nDay + "日経過";
				}
				else if (languages.equals("zh") == true || languages.equals("zh-rTW") == true) {
					data.sDDay = "已過" + nDay + "天";
				}
				else if (languages.equals("fr") == true) {
					// Unlike getAniversary2, this branch prints nDay directly; the value is
					// positive here either way.
					data.sDDay = "J+" + nDay;
				}
				else {
					data.sDDay = "D+" + nDay;
				}

				data.nType = 0;
			} else if (nDay == 0) {
				if (languages.equals(KOREAN) == true) {
					data.sDDay = "디데이";
				}
				else if (languages.equals("ja") == true) {
					data.sDDay = nDay + "大事な日";
				}
				else {
					data.sDDay = mContext.getString(R.string.d_days);
				}
				data.nType = 1;
			} else {
				if (languages.equals(KOREAN) == true) {
					data.sDDay = Math.abs(nDay) + "일 남음";
				}
				else if (languages.equals("ja") == true) {
					data.sDDay = Math.abs(nDay) + "日残る";
				}
				else if (languages.equals("zh") == true || languages.equals("zh-rTW") == true) {
					data.sDDay = "剩下" + Math.abs(nDay) + "天";
				}
				else if (languages.equals("fr") == true) {
					data.sDDay = "J-" + Math.abs(nDay);
				}
				else {
					data.sDDay = "D-" + Math.abs(nDay);
				}

				data.nType = 2;
			}

			array.add(data);
		}
		cursor.close();
		dbReader.close();

		// Runs after this handle is closed, and getAniversary2 opens its own.
		ArrayList<aniversaryData> array2 = getAniversary2(nBabyId);
		for (int i=0; i<array2.size(); i++) {
			aniversaryData data2 = array2.get(i);
			
			boolean bFlag = false;
			// Each user date is inserted before the first entry with a later timestamp, or
			// appended if none is later. Example: milestones on 1 Jan and 1 Mar with a user date
			// of 10 Feb put it at index 1. Entries inserted earlier take part in later
			// comparisons.
			long del = data2.dDate.getTimeInMillis();
    	   	for (int j=0; j<array.size(); j++) {
            	aniversaryData data = array.get(j);
            	
            	long compDel = data.dDate.getTimeInMillis();
            	
	        	if (compDel > del) {
	        		bFlag = true;
	        		array.add(j, data2);
	        		
	        		break;
	        	}
           }
    	   
    	   if (bFlag == false) {
               // 더 늦은 날짜가 없으면 젤 마지막에 삽입
	           array.add(data2);
    	   }
		}
		
		return array;
	}

	/**
	 * Builds an unsaved milestone. Day 0 is the birthday itself and shares the cal object; any
	 * other day counts the birth date as day 1, so day 100 falls 99 days after birth. nType holds
	 * the day number.
	 */
	public aniversaryData getAniversaryData(Calendar cal, int day, int nBabyId) {
		aniversaryData data = new aniversaryData();

		data.nType = day;
		data.nBabyId = nBabyId;
		if (day == 0) {
			data.sName = mContext.getString(R.string.birth_day);
			data.dDate = cal;
		}
		else {
			data.sName = day + mContext.getString(R.string.day);
			Calendar bornCal = Calendar.getInstance();
			// The long literals keep the millisecond product from overflowing int. Example: day
			// 4000 adds 3999 × 86,400,000 = 345,513,600,000 ms.
			bornCal.setTimeInMillis(cal.getTimeInMillis() + (day - 1)*60L*60L*24L*1000L);
			data.dDate = bornCal;
		}

		return data;
	}

	/**
	 * Builds an unsaved yearly milestone dated years*12 months after cal, at 00:00:00;
	 * milliseconds keep what Calendar.getInstance set. Example: years 3 from 2014-05-20 gives
	 * 2017-05-20. nType 100001 to 100010 stays apart from the day milestones, which reach at most
	 * 4000 in initAniversary.
	 */
	public aniversaryData getAniversaryDataByYear(Calendar cal, int years, int nBabyId) {
		aniversaryData data = new aniversaryData();
		
		// years runs from 1 to 10. Any other value leaves sName null.
		data.nType = 100000 + years;
		data.nBabyId = nBabyId;

		if (years == 1) {
			data.sName = mContext.getString(R.string.one_year);
		}
		else if (years == 2) {
			data.sName = mContext.getString(R.string.two_year);
		}
		else if (years == 3) {
			data.sName = mContext.getString(R.string.three_year);
		}
		else if (years == 4) {
			data.sName = mContext.getString(R.string.four_year);
		}
		else if (years == 5) {
			data.sName = mContext.getString(R.string.five_year);
		}
		else if (years == 6) {
			data.sName = mContext.getString(R.string.six_year);
		}
		else if (years == 7) {
			data.sName = mContext.getString(R.string.seven_year);
		}
		else if (years == 8) {
			data.sName = mContext.getString(R.string.eight_year);
		}
		else if (years == 9) {
			data.sName = mContext.getString(R.string.nine_year);
		}
		else if (years == 10) {
			data.sName = mContext.getString(R.string.ten_year);
		}
		Calendar bornCal = Calendar.getInstance();

		bornCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// Adding months keeps the calendar date. A 29 February birth moves to 28 February in years
		// that are not leap years, because Calendar clamps the day.
		bornCal.add(Calendar.MONTH, years*12);
		data.dDate = bornCal;

		return data;
	}

	// 초기 설정
	public void initAniversary(Calendar cal, int nId) {
		// Seeds 36 milestones: days 0, 10, 30 and 50, every hundred days from 100 to 2000, days
		// 3000 and 4000, and years 1 to 10. Each one is a separate insert with its own handle.
		addAniversary(getAniversaryData(cal, 0, nId));
		addAniversary(getAniversaryData(cal, 10, nId));
		addAniversary(getAniversaryData(cal, 30, nId));
		addAniversary(getAniversaryData(cal, 50, nId));
		
		int cur = 100;
		for (int i=0; i<20; i++) {
			addAniversary(getAniversaryData(cal, cur, nId));
			cur += 100;
		}
		
		addAniversary(getAniversaryData(cal, 3000, nId));
		addAniversary(getAniversaryData(cal, 4000, nId));

		int y = 1;
		// Both branches run the same loop over years 1 to 10.
		if (languages.equals(KOREAN) == true) {
			for (int i=0; i<10; i++) {
				addAniversary(getAniversaryDataByYear(cal, y, nId));
				y++;
			}
		}
		else {
			for (int i=0; i<10; i++) {
				addAniversary(getAniversaryDataByYear(cal, y, nId));
				y++;
			}
		}
	}
	
	/**
	 * Position 10 loads the video thumbnail named by sVideoPic into bmVideoPicture; positions 0 to
	 * 9 load sImgPath[nPos] into bmPicture[nPos]. A null or empty name leaves the target as it
	 * was; a failed open clears it.
	 */
	private void setPicture(Diary diary, int nPos) {
		FileDescriptor fd = null;
		FileInputStream fis = null;
		if (nPos == 10) {
			if (diary.sVideoPic != null) {
				if (diary.sVideoPic.length() > 0) {
					try {
						fis = mContext.openFileInput(diary.sVideoPic);
						fd = fis.getFD();
					} catch (IOException e) {
						e.printStackTrace();
						diary.bmVideoPicture = null;
					}

					if (fd != null) {
						diary.bmVideoPicture = BitmapFactory.decodeFileDescriptor(fd);
						try { fis.close(); } catch (IOException e) {}
					}
				}
			}
		}
		else {
			if (diary.sImgPath[nPos] != null) {
				if (diary.sImgPath[nPos].length() > 0) {
					try {
						fis = mContext.openFileInput(diary.sImgPath[nPos]);
						fd = fis.getFD();
					} catch (IOException e) {
						e.printStackTrace();
						diary.bmPicture[nPos] = null;
					}

					if (fd != null) {
						diary.bmPicture[nPos] = BitmapFactory.decodeFileDescriptor(fd);
						try { fis.close(); } catch (IOException e) {}
					}
				}
			}
		}
	}

	public Diary getDiaryDataAll(int nDiaryId) {
		// Loads one diary in three steps: the Diary row with its main picture, then the DiaryMedia
		// names, then bitmaps for slots 1 to 9 and the video thumbnail once the handle is closed.
		Diary data = new Diary();

		SQLiteDatabase dbReader = getReadableDatabase();

		// 일기 본문
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Diary WHERE _id = " + nDiaryId, null);
		while (cursor.moveToNext()) {
			data.nId = cursor.getInt(0);
			data.nChildId = cursor.getInt(1);
			setDateFromDB(cursor.getString(2), data.dDate);
			data.sBody = cursor.getString(3);
			
			// 메인 이미지
			data.sImgPath[0] = cursor.getString(4);
			if (data.sImgPath[0] != null && data.sImgPath[0].length() > 0) {
				// Values for which BabyMCCalculator.isFolderPath is true are nulled instead of
				// opened.
				if (BabyMCCalculator.isFolderPath(data.sImgPath[0]) == false) {
					FileDescriptor fd = null;
					FileInputStream fis = null;
					try {
						fis = mContext.openFileInput(data.sImgPath[0]);
						fd = fis.getFD();
					} catch (IOException e) {
						e.printStackTrace();
						data.sImgPath[0] = null;
						data.bmPicture[0] = null;
					}

					if (fd != null) {
						data.bmPicture[0] = BitmapFactory.decodeFileDescriptor(fd);
						try { fis.close(); } catch (IOException e) {}
					}
				}
				else {
					data.sImgPath[0] = null;
					data.bmPicture[0] = null;
				}
			}
			else {
				data.sImgPath[0] = null;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		
		// 부가사진
		cursor = dbReader.rawQuery("SELECT * FROM DiaryMedia WHERE diaryId = " + data.nId, null);
		while (cursor.moveToNext()) {
			data.sImgPath[1] = cursor.getString(2);
			data.sImgPath[2] = cursor.getString(3);
			data.sImgPath[3] = cursor.getString(4);
			data.sImgPath[4] = cursor.getString(5);
			data.sImgPath[5] = cursor.getString(6);
			data.sImgPath[6] = cursor.getString(7);
			data.sImgPath[7] = cursor.getString(8);
			data.sImgPath[8] = cursor.getString(9);
			data.sImgPath[9] = cursor.getString(10);
			data.sVideoPic = cursor.getString(11);
			data.sVideoPath = cursor.getString(12);
		}
		if (cursor != null) {
			cursor.close();
		}

		dbReader.close();

		// Slot 0 was decoded above. These calls load the other nine pictures and, at position 10,
		// the video thumbnail.
		setPicture(data, 1);
		setPicture(data, 2);
		setPicture(data, 3);
		setPicture(data, 4);
		setPicture(data, 5);
		setPicture(data, 6);
		setPicture(data, 7);
		setPicture(data, 8);
		setPicture(data, 9);
		setPicture(data, 10);

		return data;
	}

	// 차일드ID 에 해당하는 육아일기 및 파일 삭제
	public void deleteDiaryData(int nChildId) {
		// Collects every diary of the child and its media names before anything is deleted,
		// because the file names exist only in these rows. Then it deletes the Diary rows, the
		// private files for all ten pictures and the video, and the DiaryMedia rows.
		ArrayList<Diary> array = new ArrayList<Diary>();

		SQLiteDatabase dbReader = getReadableDatabase();
		
		// 일기 내용 가져오기
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Diary WHERE childId = " + nChildId, null);
		while (cursor.moveToNext()) {
			Diary data = new Diary();
			data.nId = cursor.getInt(0);
			data.nChildId = cursor.getInt(1);
			setDateFromDB(cursor.getString(2), data.dDate);
			data.sBody = cursor.getString(3);
			data.sImgPath[0] = cursor.getString(4);
			array.add(data);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		// 일기 미디어 내용 가져오기
		for (int i = 0; i < array.size(); i++) {
			Diary nData = array.get(i);
			
			cursor = dbReader.rawQuery("SELECT * FROM DiaryMedia WHERE diaryId = " + nData.nId, null);
			while (cursor.moveToNext()) {
				nData.sImgPath[1] = cursor.getString(2);
				nData.sImgPath[2] = cursor.getString(3);
				nData.sImgPath[3] = cursor.getString(4);
				nData.sImgPath[4] = cursor.getString(5);
				nData.sImgPath[5] = cursor.getString(6);
				nData.sImgPath[6] = cursor.getString(7);
				nData.sImgPath[7] = cursor.getString(8);
				nData.sImgPath[8] = cursor.getString(9);
				nData.sImgPath[9] = cursor.getString(10);
				nData.sVideoPic = cursor.getString(11);
				nData.sVideoPath = cursor.getString(12);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		dbReader.close();
		
		// 데이터 삭제 
		SQLiteDatabase dbWriter = getWritableDatabase();
		
		// 일기 삭제
		String sSql;
		// All Diary rows go in one statement; DiaryMedia rows are removed per diary inside the
		// loop, using the ids collected earlier.
		sSql = "DELETE FROM Diary WHERE childId='" + nChildId + "';";
		dbWriter.execSQL(sSql);
		
		for (int i = 0; i < array.size(); i++) {
			Diary data = array.get(i);
			for (int j = 0; j < 10; j++) {
				if (data.sImgPath[j] != null) {
					if (data.sImgPath[j].length() > 0) {
						if (mContext != null) {
							// deleteFile takes a private file name; a missing file just makes it
							// return false.
							mContext.deleteFile(data.sImgPath[j]);
						}
					}
				}	
			}
			
			if (data.sVideoPath != null) {
				if (data.sVideoPath.length() > 0) {
					if (mContext != null) {
						mContext.deleteFile(data.sVideoPath);
					}
				}
			}

			// 메디어 삭제
			sSql = "DELETE FROM DiaryMedia WHERE diaryId='" + data.nId + "';";
			dbWriter.execSQL(sSql);
		}
		dbWriter.close();
	}

	// 차일드ID 에 해당하는 육아일기 리스트 가져오기
	public ArrayList<Diary> getDiaryData(int nChildId, Calendar cal) {
		// Lists a child's diaries for cal's month, newest first by date text. Only the Diary
		// columns are filled; no media or bitmaps are loaded.
		ArrayList<Diary> array = new ArrayList<Diary>();

		SQLiteDatabase dbReader = getReadableDatabase();

		// 일기 내용 가져오기
		int nMonth = cal.get(Calendar.MONTH) + 1;
		// Matches dates containing "year/month/", for example "2017/3/" for March 2017. The day
		// padding that addDiary writes keeps the descending sort right within the month, so
		// 2017/3/10 comes before 2017/3/09.
		String sData = "" + cal.get(Calendar.YEAR) + "/" + (nMonth) + "/";
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Diary WHERE childId = '" + nChildId + "'" + " AND date LIKE '%" + sData + "%' ORDER BY date DESC", null);
		while (cursor.moveToNext()) {
			Diary data = new Diary();
			data.nId = cursor.getInt(0);
			data.nChildId = cursor.getInt(1);
			setDateFromDB(cursor.getString(2), data.dDate);
			data.sBody = cursor.getString(3);
			data.sImgPath[0] = cursor.getString(4);
			array.add(data);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		dbReader.close();

		return array;
	}
    
	// 새글이 추가됬지만 아직 아무것도 없는 상태
	public void addDiaryEmpty(Diary data) {
		// Inserts a Diary row holding only childId, so a new entry has an id before its content
		// exists. data.nId is read from the last row of the table; date, body and pic stay null
		// until modifyDiary fills them.
		SQLiteDatabase dbWriter = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("childId", data.nChildId);
		dbWriter.insert("Diary", null, cv);

		// select
		Cursor cursor = dbWriter.rawQuery("SELECT * FROM Diary", null);
		cursor.moveToLast();
		data.nId = cursor.getInt(0);
		
		if (cursor != null) {
			cursor.close();
		}
		
		dbWriter.close();
	}

	// 일기 추가
	public boolean addDiary(Diary data) {
		// Inserts a complete diary and sets data.nId from the last row; the result is true in
		// every case. The date is year/month/day with only the day padded, for example 2017/3/07.
		SQLiteDatabase dbWriter = getWritableDatabase();

		ContentValues cv = new ContentValues();
		String sDate = "";
		if (data.dDate.get(Calendar.DAY_OF_MONTH) < 10) {
			sDate = data.dDate.get(Calendar.YEAR) + "/" + (data.dDate.get(Calendar.MONTH) + 1) + "/0"
					+ data.dDate.get(Calendar.DAY_OF_MONTH);
		}
		else {
			sDate = data.dDate.get(Calendar.YEAR) + "/" + (data.dDate.get(Calendar.MONTH) + 1) + "/"
					+ data.dDate.get(Calendar.DAY_OF_MONTH);
		}

		cv.put("childId", data.nChildId);
		cv.put("date", sDate);
		cv.put("body", data.sBody);

		cv.put("pic", data.sImgPath[0]);

		dbWriter.insert("Diary", null, cv);

		// select
		Cursor cursor = dbWriter.rawQuery("SELECT * FROM Diary", null);
		cursor.moveToLast();
		data.nId = cursor.getInt(0);
		
		// A DiaryMedia row is added only when picture 2 or a video thumbnail exists. Pictures 3 to
		// 10 alone, with both of those null, produce no media row.
		if (data.sImgPath[1] != null || data.sVideoPic != null) {
			ContentValues cv2 = new ContentValues();
			cv2.put("diaryId", data.nId);
			cv2.put("pic2", data.sImgPath[1]);
			cv2.put("pic3", data.sImgPath[2]);
			cv2.put("pic4", data.sImgPath[3]);
			cv2.put("pic5", data.sImgPath[4]);
			cv2.put("pic6", data.sImgPath[5]);
			cv2.put("pic7", data.sImgPath[6]);
			cv2.put("pic8", data.sImgPath[7]);
			cv2.put("pic9", data.sImgPath[8]);
			cv2.put("pic10", data.sImgPath[9]);
			
			ContentValues cv3 = new ContentValues();
			cv3.put("moviePic", data.sVideoPic);
			cv3.put("movie", data.sVideoPath);
			
			// cv3 is merged into cv2 so a single insert writes the picture and video columns
			// together.
			cv2.putAll(cv3);
			
			dbWriter.insert("DiaryMedia", null, cv2);
		}

		if (cursor != null) {
			cursor.close();
		}

		dbWriter.close();

		return true;
	}

	/**
	 * Insert-or-update of the diary's media row. It updates pic2 to pic10 and the video columns
	 * when a row exists for data.nId, otherwise it inserts one; null entries clear their columns.
	 */
	public void modifyDiaryMedia(Diary data) {
		SQLiteDatabase dbWriter = getWritableDatabase();
		
		Cursor cursor = dbWriter.rawQuery("SELECT * FROM DiaryMedia WHERE diaryId = " + data.nId, null);
		if (cursor.moveToNext()) {
			ContentValues cv = new ContentValues();
			cv.put("pic2", data.sImgPath[1]);
			cv.put("pic3", data.sImgPath[2]);
			cv.put("pic4", data.sImgPath[3]);
			cv.put("pic5", data.sImgPath[4]);
			cv.put("pic6", data.sImgPath[5]);
			cv.put("pic7", data.sImgPath[6]);
			cv.put("pic8", data.sImgPath[7]);
			cv.put("pic9", data.sImgPath[8]);
			cv.put("pic10", data.sImgPath[9]);
			
			ContentValues cv2 = new ContentValues();
			cv2.put("moviePic", data.sVideoPic);
			cv2.put("movie", data.sVideoPath);
			
			cv.putAll(cv2);
			dbWriter.update("DiaryMedia", cv, "diaryId =" + data.nId, null);
		}
		else {
			ContentValues cv = new ContentValues();
			cv.put("diaryId", data.nId);
			cv.put("pic2", data.sImgPath[1]);
			cv.put("pic3", data.sImgPath[2]);
			cv.put("pic4", data.sImgPath[3]);
			cv.put("pic5", data.sImgPath[4]);
			cv.put("pic6", data.sImgPath[5]);
			cv.put("pic7", data.sImgPath[6]);
			cv.put("pic8", data.sImgPath[7]);
			cv.put("pic9", data.sImgPath[8]);
			cv.put("pic10", data.sImgPath[9]);
			
			ContentValues cv2 = new ContentValues();
			cv2.put("moviePic", data.sVideoPic);
			cv2.put("movie", data.sVideoPath);
			
			cv.putAll(cv2);
			dbWriter.insert("DiaryMedia", null, cv);
		}
		
		if (cursor != null) {
			cursor.close();
		}
		
		dbWriter.close();
	}
	
	// 일기 수정
	public boolean modifyDiary(Diary data) {
		// Rewrites the Diary row with addDiary's date format and then always calls
		// modifyDiaryMedia. That call creates a media row even when the diary has no extra media.
		// The result is true in every case.
		SQLiteDatabase dbReader = getReadableDatabase();

		ContentValues cv = new ContentValues();

		String sDate = "";
		if (data.dDate.get(Calendar.DAY_OF_MONTH) < 10) {
			sDate = data.dDate.get(Calendar.YEAR) + "/" + (data.dDate.get(Calendar.MONTH) + 1) + "/0"
					+ data.dDate.get(Calendar.DAY_OF_MONTH);
		}
		else {
			sDate = data.dDate.get(Calendar.YEAR) + "/" + (data.dDate.get(Calendar.MONTH) + 1) + "/"
					+ data.dDate.get(Calendar.DAY_OF_MONTH);
		}

		cv.put("childId", data.nChildId);
		cv.put("date", sDate);
		cv.put("body", data.sBody);
		cv.put("pic", data.sImgPath[0]);

		dbReader.update("Diary", cv, "_id =" + data.nId, null);
		dbReader.close();

		modifyDiaryMedia(data);
		return true;
	}

	// 일기 삭제
	public boolean deleteDiary(Diary data) {
		// Deletes private files only for slots whose bitmap is loaded, and the video only when its
		// thumbnail bitmap is loaded, so the Diary should come from getDiaryDataAll. The rows are
		// then removed and true is returned.
		SQLiteDatabase dbWriter = getWritableDatabase();
		
		for (int i = 0; i < 10; i++) {
			if (data.bmPicture[i] != null) {
				if (mContext != null) {
					mContext.deleteFile(data.sImgPath[i]);
				}
			}
		}
		
		if (data.bmVideoPicture != null) {
			if (mContext != null) {
				mContext.deleteFile(data.sVideoPath);
			}
		}
		
		String sSql;
		sSql = "DELETE FROM Diary WHERE _id='" + data.nId + "';";
		dbWriter.execSQL(sSql);
		
		sSql = "DELETE FROM DiaryMedia WHERE diaryId='" + data.nId + "';";
		dbWriter.execSQL(sSql);

		dbWriter.close();

		return true;
	}

	/**
	 * Copies one private file to sPath/<name> through BabyMCBitmap.BackupFile. Null or empty names
	 * and files that cannot be opened are skipped.
	 */
	public void backupPic(String sPath, String name) {
		if (name == null) {
			return;
		}
		
		if (name.length() <= 0) {
			return;
		}

		FileInputStream is = null;

		try {
			is = mContext.openFileInput(name);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		BabyMCBitmap.BackupFile(sPath + "/" + name, is);
	}
	
	/**
	 * Returns false only when the file was opened but GDAA.createFile gave no id; missing names
	 * and unopenable files count as success. The bytes pass through UT.is2Bytes2 and UT.byte2File,
	 * and the File returned is deleted after the createFile call.
	 */
	private Boolean writeBitmap(String sPath, String name) {
		if (name == null) {
			return true;
		}
		
		if (name.length() <= 0) {
			return true;
		}
		
		FileInputStream is = null;

		try {
			is = mContext.openFileInput(name);
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		}
		
		if (is == null) {
			return true;
		}
		
		String sFileId = null;
		
		File file = UT.byte2File(UT.is2Bytes2(is), "tmp");
		if (file != null) {
			sFileId = GDAA.createFile(sPath, name, "image/jpeg", file);
			file.delete();
		}
		
		if (sFileId == null) {
			return false;
		}
		
		return true;
	}
		
	
	/**
	 * Passes every diary's main picture name and every DiaryMedia name, video and thumbnail
	 * included, to writeBitmap under sPath, and ignores its results. The returned list is always
	 * empty.
	 */
	public ArrayList<Diary> cloudBackupDiary(String sPath) {
		ArrayList<Diary> array = new ArrayList<Diary>();

		SQLiteDatabase dbReader = getReadableDatabase();

		// 일기 내용 가져오기
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Diary", null);
		while (cursor.moveToNext()) {
			writeBitmap(sPath, cursor.getString(4));
		}
		if (cursor != null) {
			cursor.close();
		}

		// 일기 미디어 내용 가져오기
		cursor = dbReader.rawQuery("SELECT * FROM DiaryMedia", null);
		while (cursor.moveToNext()) {
			writeBitmap(sPath, cursor.getString(2));
			writeBitmap(sPath, cursor.getString(3));
			writeBitmap(sPath, cursor.getString(4));
			writeBitmap(sPath, cursor.getString(5));
			writeBitmap(sPath, cursor.getString(6));
			writeBitmap(sPath, cursor.getString(7));
			writeBitmap(sPath, cursor.getString(8));
			writeBitmap(sPath, cursor.getString(9));
			writeBitmap(sPath, cursor.getString(10));
			writeBitmap(sPath, cursor.getString(11));
			writeBitmap(sPath, cursor.getString(12));
		}

		if (cursor != null) {
			cursor.close();
		}
		dbReader.close();

		return array;
	}
	
	/**
	 * Copies every diary picture and media file, video and thumbnail included, to external storage
	 * under sPath. Unopenable files are skipped, and true is returned in every case.
	 */
	public boolean copyAllPicture(String sPath) {
		SQLiteDatabase dbReader = getReadableDatabase();

		// 일기 내용 가져오기
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Diary", null);
		while (cursor.moveToNext()) {
			String sName = new String();
			sName = cursor.getString(4);
			if (sName == null) {
				continue;
			}
			if (sName.length() <= 0) {
				continue;
			}
			FileInputStream is = null;

			try {
				is = mContext.openFileInput(sName);
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}

			BabyMCBitmap.BackupFile(sPath + "/" + sName, is);
		}
		if (cursor != null) {
			cursor.close();
		}

		// 일기 미디어 내용 가져오기
		cursor = dbReader.rawQuery("SELECT * FROM DiaryMedia", null);
		while (cursor.moveToNext()) {
			backupPic(sPath, cursor.getString(2));
			backupPic(sPath, cursor.getString(3));
			backupPic(sPath, cursor.getString(4));
			backupPic(sPath, cursor.getString(5));
			backupPic(sPath, cursor.getString(6));
			backupPic(sPath, cursor.getString(7));
			backupPic(sPath, cursor.getString(8));
			backupPic(sPath, cursor.getString(9));
			backupPic(sPath, cursor.getString(10));
			backupPic(sPath, cursor.getString(11));
			backupPic(sPath, cursor.getString(12));
		}

		if (cursor != null) {
			cursor.close();
		}
		dbReader.close();

		return true;
	}
	
	/**
	 * Deletes one file from the app's files directory by its fixed path. Null, empty or absent
	 * names do nothing.
	 */
	private void deletePic(String sName) {
		if (sName == null) {
			return;
		}
		if (sName.length() <= 0) {
			return;
		}

		File fileCacheItem = new File("/data/data/pr.baby.myBabyWidget/files/" + sName);
		if (fileCacheItem != null) {
			if (fileCacheItem.exists() == true) {
				fileCacheItem.delete();
			}
		}
	}
	
	/**
	 * Deletes every file named by Diary.pic and by each DiaryMedia column. All rows and the names
	 * in them stay in place.
	 */
	public void deleteAllDiaryPicture() {
		SQLiteDatabase dbReader = getReadableDatabase();

		// 일기 내용 가져오기
		Cursor cursor = dbReader.rawQuery("SELECT * FROM Diary", null);
		while (cursor.moveToNext()) {
			String sName = new String();
			sName = cursor.getString(4);
			if (sName == null) {
				continue;
			}
			if (sName.length() <= 0) {
				continue;
			}

			File fileCacheItem = new File("/data/data/pr.baby.myBabyWidget/files/" + sName);
			if (fileCacheItem != null) {
				if (fileCacheItem.exists() == true) {
					fileCacheItem.delete();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		// 일기 미디어 내용 가져오기
		cursor = dbReader.rawQuery("SELECT * FROM DiaryMedia", null);
		while (cursor.moveToNext()) {
			deletePic(cursor.getString(2));
			deletePic(cursor.getString(3));
			deletePic(cursor.getString(4));
			deletePic(cursor.getString(5));
			deletePic(cursor.getString(6));
			deletePic(cursor.getString(7));
			deletePic(cursor.getString(8));
			deletePic(cursor.getString(9));
			deletePic(cursor.getString(10));
			deletePic(cursor.getString(11));
			deletePic(cursor.getString(12));
		}

		if (cursor != null) {
			cursor.close();
		}
		dbReader.close();
	}
		
	/**
	 * Copies <sRootPath>/PRBabyWidget/<sPath>/<name> into private storage under name; null or
	 * empty names are skipped.
	 */
	public void restorePic(String sRootPath, String sPath, String name) {
		if (name == null) {
			return;
		}
		if (name.length() <= 0) {
			return;
		}

		// 복사
		File fileCacheItem = new File(sRootPath + "/PRBabyWidget/" + sPath + "/" + name);
		BabyMCBitmap.copyFileToPeakage(mContext, fileCacheItem, name);
	}
 
	// 백업 파일 복원
	public boolean restoreDiaryPicture(String sFilePath) {
		// Restore counterpart of copyAllPicture: copies every file named in the current Diary and
		// DiaryMedia rows back from <storage>/PRBabyWidget/<sFilePath>/, so the restored rows must
		// already be in the database. It returns false when storage is not mounted.
		SQLiteDatabase dbReader = getReadableDatabase();
		Cursor cursor = null;

		// 일기 내용 가져오기
		cursor = dbReader.rawQuery("SELECT * FROM Diary", null);

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false) {
			cursor.close();
			dbReader.close();
			return false;
		}

		String sDefaultStorageLocation = null;
		sDefaultStorageLocation = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		while (cursor.moveToNext()) {
			String sName = new String();
			sName = cursor.getString(4);
			if (sName == null) {
				continue;
			}
			if (sName.length() <= 0) {
				continue;
			}

			// 복사
			File fileCacheItem = new File(sDefaultStorageLocation + "/PRBabyWidget/" + sFilePath + "/" + sName);
			BabyMCBitmap.copyFileToPeakage(mContext, fileCacheItem, sName);
		}
		if (cursor != null) {
			cursor.close();
		}

	
		// 일기 미디어 내용 가져오기
		cursor = dbReader.rawQuery("SELECT * FROM DiaryMedia", null);
		while (cursor.moveToNext()) {
			restorePic(sDefaultStorageLocation,sFilePath, cursor.getString(2));
			restorePic(sDefaultStorageLocation,sFilePath, cursor.getString(3));
			restorePic(sDefaultStorageLocation,sFilePath, cursor.getString(4));
			restorePic(sDefaultStorageLocation,sFilePath, cursor.getString(5));
			restorePic(sDefaultStorageLocation,sFilePath, cursor.getString(6));
			restorePic(sDefaultStorageLocation,sFilePath, cursor.getString(7));
			restorePic(sDefaultStorageLocation,sFilePath, cursor.getString(8));
			restorePic(sDefaultStorageLocation,sFilePath, cursor.getString(9));
			restorePic(sDefaultStorageLocation,sFilePath, cursor.getString(10));
			restorePic(sDefaultStorageLocation,sFilePath, cursor.getString(11));
			restorePic(sDefaultStorageLocation,sFilePath, cursor.getString(12));
		}

		if (cursor != null) {
			cursor.close();
		}
		dbReader.close();

		return true;
	}
}
