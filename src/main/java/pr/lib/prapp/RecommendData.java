package pr.lib.prapp;

import android.graphics.Bitmap;

/**
 * One recommended app: its image file name on the server and the downloaded image.
 */
class RecommendData {
	String sImgSrc;
	Bitmap bmpImg;
}
