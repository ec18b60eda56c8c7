/*
 * Holds one diary entry: its id, body and date, up to ten image paths with bitmaps at matching
 * indexes, and an optional video.
 */
package pr.baby.myBabyWidget;

import android.graphics.Bitmap;

import java.util.Calendar;

class Diary {
	int nId;
	String sBody;
	String[] sImgPath = {null, null, null, null, null, null, null, null, null, null};
	Bitmap[] bmPicture = {null, null, null, null, null, null, null, null, null, null};
	int    nChildId = 1;
	String sVideoPath = null;		//비디오 파일 주소
	Bitmap bmVideoPicture = null;	//비디오 썸네일
	String sVideoPic = null;
	
	Calendar dDate = Calendar.getInstance();
}
