package pr.baby.myBabyWidget;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the Google Drive layer, which cannot be had here. The Drive tree of each account
 * is kept in a local folder (<app data>/gdrive/<email>): every item has an id, a properties file
 * <id>.p (parent, titl, mime, trashed) and, for files, its content in <id>. "root" is the top
 * parent.
 */
public class GDAA {
	public interface ConnectCBs {
		void onConnFail(ConnectionResult r);
		void onConnOK();
	}

	static final String FOLDER_MIME = "application/vnd.google-apps.folder";
	static Activity mAct;
	static File mDir;

	// True once an account is chosen; act must implement ConnectCBs.
	public static boolean init(Activity act) {
		String email = UT.AM.getEmail();
		if (email == null || email.length() == 0)
			return false;
		mAct = act;
		mDir = new File(act.getFilesDir().getParentFile(), "gdrive/" + email);
		return mDir.isDirectory() || mDir.mkdirs();
	}

	public static void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				((ConnectCBs) mAct).onConnOK();
			}
		});
	}

	// Untrashed children of parentId, filtered by title and mime when non-null. null on failure.
	public static ArrayList<ContentValues> search(String parentId, String title, String mime) {
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		try {
			for (String f : mDir.list()) {
				if (!f.endsWith(".p"))
					continue;
				String id = f.substring(0, f.length() - 2);
				Properties p = meta(id);
				if (!parentId.equals(p.getProperty("parent")) || p.getProperty("trashed") != null
						|| (title != null && !title.equals(p.getProperty("titl")))
						|| (mime != null && !mime.equals(p.getProperty("mime"))))
					continue;
				ContentValues cv = new ContentValues();
				cv.put("gdid", id);
				cv.put("titl", p.getProperty("titl"));
				cv.put("mime", p.getProperty("mime"));
				list.add(cv);
			}
		} catch (IOException e) {
			UT.le(e);
			return null;
		}
		return list;
	}

	public static boolean isFolder(ContentValues cv) {
		return FOLDER_MIME.equals(cv.getAsString("mime"));
	}

	public static byte[] read(String gdid) {
		try {
			return UT.is2Bytes2(new FileInputStream(new File(mDir, gdid)));
		} catch (IOException e) {
			UT.le(e);
			return null;
		}
	}

	public static String createFolder(String parentId, String title) {
		return create(parentId, title, FOLDER_MIME, null);
	}

	public static String createFile(String parentId, String title, String mime, File content) {
		return create(parentId, title, mime, content);
	}

	public static boolean trash(String gdid) {
		try {
			Properties p = meta(gdid);
			p.setProperty("trashed", "1");
			save(gdid, p);
			return true;
		} catch (IOException e) {
			UT.le(e);
			return false;
		}
	}

	// New item with a fresh id; null on failure.
	private static String create(String parentId, String title, String mime, File content) {
		String id = UUID.randomUUID().toString();
		try {
			if (content != null) {
				byte[] data = UT.is2Bytes2(new FileInputStream(content));
				if (data == null)
					return null;
				FileOutputStream os = new FileOutputStream(new File(mDir, id));
				os.write(data);
				os.close();
			}
			Properties p = new Properties();
			p.setProperty("parent", parentId);
			p.setProperty("titl", title);
			p.setProperty("mime", mime);
			save(id, p);
			return id;
		} catch (IOException e) {
			UT.le(e);
			return null;
		}
	}

	private static Properties meta(String id) throws IOException {
		Properties p = new Properties();
		FileInputStream is = new FileInputStream(new File(mDir, id + ".p"));
		p.load(is);
		is.close();
		return p;
	}

	private static void save(String id, Properties p) throws IOException {
		FileOutputStream os = new FileOutputStream(new File(mDir, id + ".p"));
		p.store(os, null);
		os.close();
	}
}
