/*
 * Holds up to ten image paths and their bitmaps, with a slideshow setting and an id.
 */
package pr.baby.myBabyWidget;

import android.graphics.Bitmap;

class MainImgData
{
	String[] sImgPath = { 
			null, null, null, null, null, 
			null, null, null, null, null};

	Bitmap[] bmPicture = { 
			null, null, null, null, null, 
			null, null, null, null, null};

	int nSlideShow = 1;
	int nId;
	/**
	 * Counts the paths in order and stops at the first null. For example, paths at slots 0, 1 and
	 * 3 give 2.
	 */
	public int getCount() {
		int ret = 0;
		for (int i = 0; i < 10; i++) {
			if (sImgPath[i] != null)
				ret++;
			else
				break;
		}
		return ret;
	}

}
