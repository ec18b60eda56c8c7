package pr.baby.myBabyWidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the cloud backup. init must run before AM is used.
 */
public class UT {
	static Context mContext;
	static SharedPreferences mPref;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
		mPref = mContext.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
	}

	/**
	 * The chosen account name, kept in the app preferences. null clears it.
	 */
	public static class AM {
		public static String getEmail() {
			return mPref.getString("AccountEmail", null);
		}

		public static void setEmail(String email) {
			mPref.edit().putString("AccountEmail", email).commit();
		}
	}

	public static void le(Throwable e) {
		Log.e("UT", Log.getStackTraceString(e));
	}

	/**
	 * Writes data to a file of this name in the cache dir. Returns null on failure.
	 */
	public static File byte2File(byte[] data, String name) {
		if (data == null)
			return null;
		try {
			File file = new File(mContext.getCacheDir(), name);
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
			return file;
		} catch (IOException e) {
			le(e);
			return null;
		}
	}

	/**
	 * Reads the whole stream and closes it. Returns null on failure.
	 */
	public static byte[] is2Bytes2(InputStream is) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024 * 4];
			int nRead;
			while ((nRead = is.read(buffer)) > 0)
				bos.write(buffer, 0, nRead);
			return bos.toByteArray();
		} catch (IOException e) {
			le(e);
			return null;
		} finally {
			try {is.close();} catch (IOException e) {}
		}
	}

	/**
	 * Timestamp title such as 240131-235959; null means now.
	 */
	public static String time2Titl(Long millis) {
		return new SimpleDateFormat("yyMMdd-HHmmss", Locale.US).format(millis == null ? new Date() : new Date(millis));
	}
}
