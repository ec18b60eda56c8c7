package pr.lib.prapp;

import android.graphics.Bitmap;

/**
 * One picture. mId is the MediaStore _ID for gallery picks; -1 marks a picture from an already
 * stored slot, and then mWidth holds the slot index, not a width; -2 marks a cropped bitmap held
 * only in mBitmap, with no file.
 */
public class PRImageData {
	public long mId;
	public String mFilePath;
	public Bitmap mBitmap;
	public int mWidth;
	public int mHeight;
	public boolean mbSelected;
}
