package pr.lib.prapp;

import android.graphics.Bitmap;

/**
 * One video row from MediaStore, with its thumbnail. mVideoId -1 marks the video already stored
 * with a diary entry.
 */
public class PRVideoData {
	public long mVideoId;
	public String mVideoFilePath;
	public Bitmap mBitmap;
	public String mVideoAddDate;
	public long mVideoDuration;
	public long mVideoSize;
	public String mVideoTitle;
	public String mVideoName;
	public String mVideoResolution;
	public int mVideoWidth;
	public int mVideoHeight;
}
