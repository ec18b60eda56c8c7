package pr.baby.myBabyWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture file helpers. Files named *.png are written as PNG, any other name as JPEG. The given
 * bitmaps are never recycled.
 */
public class BabyMCBitmap {
	// Longest side of the widget picture, kept small for RemoteViews.
	static final int WIDGET_MAX = 200;

	// Saves bmp in the app files dir.
	public static void copyFileToPeakage(Context context, Bitmap bmp, String name) {
		try {
			write(bmp, name, context.openFileOutput(name, Context.MODE_PRIVATE));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Copies src into the app files dir. A missing or unreadable src is skipped.
	public static void copyFileToPeakage(Context context, File src, String name) {
		try {
			FileInputStream is = new FileInputStream(src);
			FileOutputStream os = context.openFileOutput(name, Context.MODE_PRIVATE);
			byte[] buffer = new byte[1024 * 4];
			int nRead;
			while ((nRead = is.read(buffer)) > 0)
				os.write(buffer, 0, nRead);
			os.close();
			is.close();
		} catch (IOException e) {
			// nothing to copy
		}
	}

	// Saves the widget picture (mybaby_<id>w.png), scaled down to WIDGET_MAX.
	public static void widgetFile(Context context, Bitmap bmp, String name) {
		int nMax = Math.max(bmp.getWidth(), bmp.getHeight());
		if (nMax <= WIDGET_MAX) {
			copyFileToPeakage(context, bmp, name);
			return;
		}
		Bitmap small = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * WIDGET_MAX / nMax, bmp.getHeight() * WIDGET_MAX / nMax, true);
		copyFileToPeakage(context, small, name);
		small.recycle();
	}

	// Saves the circular picture (mybaby_<id>c.png) with transparent corners.
	public static void getRoundedCornerBitmap(Context context, Bitmap bmp, String name) {
		Bitmap round = circle(bmp);
		copyFileToPeakage(context, round, name);
		round.recycle();
	}

	public static boolean BackupFile(String path, FileInputStream is) {
		return BabyMCDataMgr.BackupFile(path, is);
	}

	// Circle-cropped copy for the profile preview.
	public static Bitmap getRoundedProfile(Context context, Bitmap bmp) {
		return circle(bmp);
	}

	public static String getImagePath(Context context, Uri uri) {
		if (uri != null && "file".equals(uri.getScheme()))
			return uri.getPath();
		return DiaryViewActivity.getImagePath(context, uri);
	}

	// Writes bmp to file, replacing it. True on success.
	public static boolean copyFile(Bitmap bmp, File file) {
		try {
			return write(bmp, file.getName(), new FileOutputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean write(Bitmap bmp, String name, OutputStream os) throws IOException {
		boolean bRet = bmp.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, os);
		os.close();
		return bRet;
	}

	// Centre square of bmp inside a circle, outside it transparent.
	private static Bitmap circle(Bitmap bmp) {
		int size = Math.min(bmp.getWidth(), bmp.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, (size - bmp.getWidth()) / 2f, (size - bmp.getHeight()) / 2f, paint);
		return out;
	}
}
