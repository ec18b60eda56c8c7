/*
 * Keeps static, shared state for a media picker: MediaStore cursors over external images and
 * videos, lists of loaded PRImageData and PRVideoData, and the selected images and video. init
 * creates the lists. getImageList, getAlbumImageList or getBVideoList then run the query and load
 * all rows or a first page. getNextImg or getVideoNextImg append further pages of LOAD_MAX rows
 * from the same cursor until a load-end flag is set. copyFileToPeakage writes a selection into
 * app-private storage. closeCursors releases the cursors and lists; close does the same but leaves
 * them null until init runs again.
 */
package pr.lib.prapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

public class PRVideo {
	/**
	 * Set once the image cursor has been read to its end; getNextImg then returns mImageList
	 * without touching the cursor, and closeCursors clears it.
	 */
	public static boolean mbLoadEnd=false;
	public static boolean mbVideoLoadEnd=false;
	/**
	 * Open MediaStore cursors shared by the query and paging methods; while one is non-null its
	 * query method returns the cached list instead of querying again.
	 */
	public static Cursor mImageCursor=null;
	public static Cursor mVideoCursor=null;
	/**
	 * Selected images, read by copyFileToPeakage at positions 0 to 9.
	 */
	public static ArrayList<PRImageData> mSelectedImageList = null;
	/**
	 * Selected video: copyFileToPeakage writes its thumbnail for position 10 and copies its file
	 * for positions above 10, and closeCursors keeps its thumbnail.
	 */
	public static PRVideoData mSelectedVideo=null;
	public static ArrayList<PRImageData> mImageList = null;
	public static ArrayList<PRVideoData> mVideoList = null;
	/**
	 * Rows read per paging call; getBVideoList reads twice this many, 48, on its first pass.
	 */
	public static int LOAD_MAX = 24;
	/**
	 * Must run before any loader, since the loaders append to mImageList and mVideoList and close
	 * leaves them null.
	 */
	public static void init(){
		mbLoadEnd = false;
		mbVideoLoadEnd = false;
		mImageCursor = null;
		mVideoCursor = null;
		mSelectedImageList = new ArrayList<PRImageData>();
		mSelectedVideo = null;
		mImageList = new ArrayList<PRImageData>();
		mVideoList = new ArrayList<PRVideoData>();
	}
	
	public static void playMovie(Context context,Bitmap bitImg, String sPath) 
	{
		// Square frames count as portrait, so a 480x480 thumbnail opens the portrait player; the
		// bitmap must not be null.
		if(bitImg.getHeight() >= bitImg.getWidth() )
		{
			Intent movieIntent = new Intent(context,
					PRMoviePortraitActivity.class);
			movieIntent.putExtra("PATH", sPath);
			context.startActivity(movieIntent);
		}
		else
		{
			Intent movieIntent = new Intent(context,
					PRMovieLandscapeActivity.class);
			movieIntent.putExtra("PATH", sPath);
			context.startActivity(movieIntent);	
		}
		
	}
	
	/**
	 * Writes selection number position into a private app file named newFileName and returns
	 * whether it worked. 0 to 9 are decoded, downscaled, EXIF-rotated images re-encoded as JPEG at
	 * quality 100; 10 is the selected video's thumbnail as JPEG; anything above 10 is a byte copy
	 * of the selected video file.
	 */
	public static boolean copyFileToPeakage(Context context, int position, String newFileName ){
		int nPreference = 0  ;
		// Target longest side in pixels, chosen from the heap limit in MB: above 256 gives 1100,
		// 129 to 256 gives 800, below 128 gives 500, and exactly 128 falls through to 600.
		int maxMem = (int)(Runtime.getRuntime().maxMemory()/(1024*1024));

		if(maxMem > 128 && maxMem <= 256 ){
			nPreference = 800;
		}
		else if(maxMem > 256 ){
			nPreference = 1100;
		}			
		else if(maxMem < 128 ){
			nPreference = 500;		
		}			
		else{
			nPreference = 600;
		}	
				
		if(position < 10){
			if(mSelectedImageList.size() <= position)
				return false;

			String imgFilePath = mSelectedImageList.get(position).mFilePath ;

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first pass reads only the image size, so the sample factor is known before any
			// pixels are allocated.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgFilePath, opts);

			int originSize = Math.max(opts.outWidth, opts.outHeight);
			int nSampleSize = 1 ;
			if(originSize > nPreference  )
				nSampleSize = originSize/nPreference;
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = nSampleSize;
			opts.inPurgeable = true ;
			opts.inDither    = false ;
			Bitmap DownBitmap = BitmapFactory.decodeFile(imgFilePath, opts);

			if (DownBitmap == null) {
				return false ;
			}

			ExifInterface exif = null;
			int    nOrientation = ExifInterface.ORIENTATION_UNDEFINED ; 
			try{
				exif = new ExifInterface(imgFilePath);		
			}
			catch(IOException IOE)
			{
				// An unreadable EXIF block makes the whole copy return false even though the
				// bitmap decoded.
				return false ;
			}


			// A missing orientation tag defaults to 1 (normal), which maps to 0 degrees and leaves
			// the bitmap unchanged.
			nOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);		
			// If rotation runs out of memory it yields null; the compress call below then throws
			// inside the try, so the method returns false.
			DownBitmap = rotate( DownBitmap, exifOrientationToDegrees(nOrientation)  );


			FileOutputStream fos    = null ;
			boolean bRet            = false ;

			try {

				// MODE_PRIVATE replaces any existing file with the same name.
				fos = context.openFileOutput(newFileName , context.MODE_PRIVATE);
				DownBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				bRet = true ;

			} catch (Exception e) {
				bRet = false ;
				e.printStackTrace();
			}finally			{
				try {
					if(fos != null)
						fos.close();
					fos = null ;
				} catch (IOException e) {
					// A failed close turns an otherwise successful write into false.
					bRet = false ;
					e.printStackTrace();
				}
			}		
			// The bitmap was only needed for the JPEG, so its pixels are freed whether or not
			// writing succeeded; rotate leaves none when it ran out of memory.
			if (DownBitmap != null)
				DownBitmap.recycle();
			return bRet ;
		}else if(position == 10){

			FileOutputStream fos    = null ;
			// Starts true here; a missing selected video or thumbnail throws inside the try and
			// turns it false.
			boolean bRet            = true ;

			try {
				fos = context.openFileOutput(newFileName , context.MODE_PRIVATE);
				mSelectedVideo.mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);		
			} catch (Exception e) {
				bRet = false ;
				e.printStackTrace();
			}finally			{
				try {
					if(fos != null)
						fos.close();
					fos = null ;
				} catch (IOException e) {
					bRet = false ;
					e.printStackTrace();
				}
			}
			return bRet;
			
		}else{	
			// Requires a selected video: this line is outside the try, so a null selection throws
			// instead of returning false.
			File file = new File( mSelectedVideo.mVideoFilePath );
			
			InputStream is = null; 
			FileOutputStream os = null; 

			try {
				is = new FileInputStream(file); 
				os = context.openFileOutput(newFileName , context.MODE_PRIVATE);
				try { 
					byte[] buffer = new byte[4096]; 
					int read; 
					// read returns -1 at end of file; a 0-byte read simply loops again.
					while ((read = is.read(buffer)) >= 0) { 
						os.write(buffer, 0, read); 
					} 
				} finally {					
					// The nested finally closes the output even when closing the input throws.
					try {
						is.close();
					} finally {
						os.close();
					}
				} 
				
				return true ;
			}catch(IOException e){
				// The input is still open when opening the output failed.
				try {
					if(is != null)
						is.close();
				} catch (IOException e2) {}
				return false ;			
			}			
		}
	}
	/**
	 * Drops every thumbnail reference, empties and nulls all lists and the selection, then closes
	 * both cursors. init must run again before loading.
	 */
	public static void close(){
		if(mImageList!=null){
			int len = mImageList.size();
			for(int jloop=0;jloop<len;jloop++)
				mImageList.get(jloop).mBitmap=null;
			// removeAll with the list itself as argument removes every element.
			mImageList.removeAll(mImageList);
			mImageList=null;
		}
		if(mSelectedImageList!=null){
			mSelectedImageList.removeAll(mSelectedImageList);
			mSelectedImageList=null;
		}
		if(mSelectedVideo!=null){
			mSelectedVideo.mBitmap=null;
			mSelectedVideo=null;
		}
		if(mVideoList!=null){
			int len = mVideoList.size();
			for(int jloop=0;jloop<len;jloop++)
				mVideoList.get(jloop).mBitmap=null;
			mVideoList.removeAll(mVideoList);
			mVideoList=null;
		}
		closeVideoCursor();
		closeImageCursor();
	}
	/**
	 * Resets paging so a fresh query can run. Thumbnails of unselected items are dropped, while
	 * those of images with mbSelected set and of mSelectedVideo are kept. Both lists are replaced
	 * with new empty ones and both load-end flags cleared; the selection fields themselves are
	 * left as they are.
	 */
	public static void closeCursors(){
		if(mImageList!=null){
			int len = mImageList.size();
			for(int jloop=0;jloop<len;jloop++){
				PRImageData data = mImageList.get(jloop);
				if(data.mbSelected==false)
					data.mBitmap=null;
			}
			mImageList.removeAll(mImageList);
			mImageList=null;
		}
		if(mVideoList!=null){
			int len = mVideoList.size();
			for(int jloop=0;jloop<len;jloop++){
				PRVideoData data = mVideoList.get(jloop);
				if(data!=mSelectedVideo)
					data.mBitmap=null;
			}
			mVideoList.removeAll(mVideoList);
			mVideoList=null;
		}
		closeVideoCursor();
		closeImageCursor();
		mbLoadEnd = false;
		mbVideoLoadEnd = false;
		mImageCursor=null;
		mVideoCursor=null;
		mImageList = new ArrayList<PRImageData>();
		mVideoList = new ArrayList<PRVideoData>();
	}
	public static void closeVideoCursor(){
		// Errors from closing are ignored and the field is cleared regardless, so a second call or
		// a call with no cursor does nothing further.
		try{
			if(mVideoCursor!=null)
				mVideoCursor.close();
		}
		catch(Exception e){}
		mVideoCursor=null;
	}
	public static void closeImageCursor(){
		try{
			if(mImageCursor!=null)
				mImageCursor.close();
		}
		catch(Exception e){}
		mImageCursor=null;
	}
	/**
	 * Appends the next page of up to LOAD_MAX videos from mVideoCursor to mVideoList and returns
	 * the whole list, continuing from wherever the cursor stands, normally just after
	 * getBVideoList's first page. It returns null when there is no cursor or when mVideoCursor
	 * turns null between steps, so callers must read null as closed rather than empty.
	 */
	public static ArrayList<PRVideoData> getVideoNextImg(Activity activity){
		if(mbVideoLoadEnd==true)
			return mVideoList;
		int count=0;
		if(mVideoCursor==null)
			return null;
		int idColumnIndex = mVideoCursor.getColumnIndex(MediaStore.Video.Media._ID);
		if(mVideoCursor==null)
			return null;
		int displyaColumnIndex = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
		if(mVideoCursor==null)
			return null;
		int sizeColumnIndex = mVideoCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
		if(mVideoCursor==null)
			return null;
		int videoTitleIndex = mVideoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
		if(mVideoCursor==null)
			return null;
		int videoPathIndex = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
		if(mVideoCursor==null)
			return null;
		int videoDurationIndex = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
		if(mVideoCursor==null)
			return null;
		int videoAddedDateIndex = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
		if(mVideoCursor==null)
			return null;
		int videoResolutionIndex = mVideoCursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION);
		if(mVideoCursor==null)
			return null;
		while(mVideoCursor!=null&&mVideoCursor.moveToNext()){
			PRVideoData data = new PRVideoData();

			if(mVideoCursor==null)
				return null;
			// DATE_ADDED is in seconds, so it is multiplied by 1000 for Date: 1500000000 becomes
			// 1500000000000 ms.
			long zDate = mVideoCursor.getLong(videoAddedDateIndex) ;

			if(mVideoCursor==null)
				return null;
			data.mVideoId=mVideoCursor.getLong(idColumnIndex);
			if(mVideoCursor==null)
				return null;
			data.mVideoFilePath=mVideoCursor.getString(videoPathIndex);
			if(mVideoCursor==null)
				return null;
			data.mVideoAddDate=(new Date(zDate*1000)).toString();
			if(mVideoCursor==null)
				return null;
			data.mVideoDuration=mVideoCursor.getLong(videoDurationIndex);
			if(mVideoCursor==null)
				return null;
			data.mVideoSize=mVideoCursor.getLong(sizeColumnIndex);
			if(mVideoCursor==null)
				return null;
			data.mVideoTitle=mVideoCursor.getString(videoTitleIndex);
			if(mVideoCursor==null)
				return null;
			data.mVideoName=mVideoCursor.getString(displyaColumnIndex);
			if(mVideoCursor==null)
				return null;
			data.mVideoResolution=mVideoCursor.getString(videoResolutionIndex);
			if(mVideoCursor==null)
				return null;
			// Micro thumbnail, null when MediaStore has none; the width and height stored below
			// come from this thumbnail, not from the video.
			data.mBitmap=mGetVideoThumnailImg(activity,data.mVideoId);
			if(mVideoCursor==null)
				return null;
			// Added before the size check, so entries without a thumbnail stay in the list with
			// width and height unset.
			mVideoList.add(data);
			if(mVideoCursor==null)
				return null;			
			if(data.mBitmap!=null)
			{
				data.mVideoWidth = data.mBitmap.getWidth();
				if(mVideoCursor==null)
					return null;			
				data.mVideoHeight = data.mBitmap.getHeight();
			}
			if(mVideoCursor==null)
				return null;
			count++;
			// Stops after 24 new rows, leaving the cursor on the last row read so the next call's
			// moveToNext resumes after it.
			if(count>=LOAD_MAX)
				return mVideoList;
		}
		if(mVideoCursor==null)
			return null;
		// Reached only when moveToNext returned false, so the flag means every row has been read.
		mbVideoLoadEnd=true;
		return mVideoList;
	}
	/**
	 * Image counterpart of getVideoNextImg: appends up to LOAD_MAX rows with rotated micro
	 * thumbnails to mImageList, sets mbLoadEnd at the cursor's end, and returns null when
	 * mImageCursor is or becomes null. After getImageList or getAlbumImageList, which set
	 * mbLoadEnd, it returns the list unchanged.
	 */
	public static ArrayList<PRImageData> getNextImg(Activity activity){
		if(mbLoadEnd==true)
			return mImageList;
		int count=0;
		if(mImageCursor==null)
			return null;
        int idCol = mImageCursor.getColumnIndex(Media._ID);
        if(mImageCursor==null)
        	return null;
        int dataCol = mImageCursor.getColumnIndex(Media.DATA);
        if(mImageCursor==null)
        	return null;
        while(mImageCursor!=null&&mImageCursor.moveToNext()){
			PRImageData data = new PRImageData();
            data.mId = mImageCursor.getLong(idCol);
            if(mImageCursor==null)
            	return null;
            data.mFilePath = mImageCursor.getString(dataCol);
            if(mImageCursor==null)
            	return null;
            data.mBitmap =  getImagesThumnailImg(activity,data.mId, data.mFilePath);
            if(mImageCursor==null)
            	return null;
            mImageList.add(data);
            if(mImageCursor==null)
            	return null;	
            if(data.mBitmap!=null)
            {
                if(mImageCursor==null)
                	return null;
                data.mWidth  = data.mBitmap.getWidth();
                data.mHeight = data.mBitmap.getHeight();
                if(mImageCursor==null)
                	return null;
            }
            if(mImageCursor==null)
            	return null;
			count++;
			if(count >= LOAD_MAX) // 이미지 목록 사전 다운 개수
				return mImageList;
		}
		if(mImageCursor==null)
			return null;
		mbLoadEnd=true;
		return mImageList;
	}

	/**
	 * Queries every external image, newest first, and adds each id and file path to mImageList in
	 * one pass, without thumbnails or sizes. It sets mbLoadEnd even when the query returns null or
	 * no rows. While mImageCursor stays open a later call returns the existing list, so
	 * closeCursors is needed before a fresh query.
	 */
	public static ArrayList<PRImageData> getImageList(Activity activity){
		if(mImageCursor!=null)
			return mImageList;
		
		String columnList[] = new String[4];
		columnList[0] = Media._ID ;
		columnList[1] = Media.DATA;
		columnList[2] = Media.DISPLAY_NAME ;
		columnList[3] = Media.SIZE ;


		
		mImageCursor = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, columnList, null, null, "date_added desc");
		if(mImageCursor!=null){
            // moveToFirst is false for an empty result, and the do-while then never runs.
            if(mImageCursor.moveToFirst()){
                int idCol = mImageCursor.getColumnIndex(Media._ID);
                int nameCol = mImageCursor.getColumnIndex(Media.DISPLAY_NAME);
		        int sizeCol = mImageCursor.getColumnIndex(Media.SIZE);
                int dataCol = mImageCursor.getColumnIndex(Media.DATA);
			    do{
				    PRImageData data = new PRImageData();
                    data.mId = mImageCursor.getLong(idCol);
                    data.mFilePath = mImageCursor.getString(dataCol);
                    mImageList.add(data);
                } while (mImageCursor.moveToNext());
            }
        }
		mbLoadEnd=true;
		return mImageList;	
		
	}

	
	/**
	 * Like getImageList, but limited to images whose bucket display name equals
	 * sImagesDisplayName, which must not be null.
	 */
	public static ArrayList<PRImageData> getAlbumImageList(Activity activity, String sImagesDisplayName){
		if(mImageCursor!=null)
			return mImageList;
		
		String columnList[] = new String[2];
		columnList[0] = Media._ID ;
		columnList[1] = Media.DATA;
		
		// Double single quotes so the name can sit inside an SQL string literal
		String sFixedDisplayName ="" ;
		char[]  charDisplyName ;
        int nDisplyNameLength = sImagesDisplayName.length() ;
        charDisplyName = new char[nDisplyNameLength] ; 
       	
       	for( int a=0 ; a< nDisplyNameLength ; a++){
       		charDisplyName[a] = sImagesDisplayName.charAt(a);

       		if(charDisplyName[a] == '\'' ){
       			// Example: an album named Kid's Room becomes Kid''s Room, giving the selection
       			// BUCKET_DISPLAY_NAME='Kid''s Room'.
       			sFixedDisplayName += "\'\'" ;			
       		}
       		else{
       			sFixedDisplayName += charDisplyName[a] ;			
       		}
       	}
		
		mImageCursor = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, columnList, Media.BUCKET_DISPLAY_NAME+"='"+sFixedDisplayName+"'", null, "date_added desc");
		if(mImageCursor!=null){
            if(mImageCursor.moveToFirst()){
                int idCol = mImageCursor.getColumnIndex(Media._ID);
                int dataCol = mImageCursor.getColumnIndex(Media.DATA);
           		do{
                    PRImageData data = new PRImageData();
                    data.mId = mImageCursor.getLong(idCol);
                    data.mFilePath = mImageCursor.getString(dataCol);
                    mImageList.add(data);
                } while (mImageCursor.moveToNext()) ;
            }
        }
		mbLoadEnd=true;
		return mImageList;	
		
	}
	
	
	
	/**
	 * Fetches the MediaStore micro thumbnail for imageId and rotates it by the EXIF orientation of
	 * the file at sFilePath. Returns null when no thumbnail exists, when EXIF cannot be read, or
	 * when rotation runs out of memory.
	 */
	public static Bitmap getImagesThumnailImg(Activity activity,long imageId, String sFilePath){
	    Bitmap retBitmap = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
	    if(retBitmap != null){
	    	
	    	ExifInterface exif = null;
			int    nOrientation = ExifInterface.ORIENTATION_UNDEFINED ; 
			try{
				exif = new ExifInterface(sFilePath);		
			}
			catch(IOException IOE)
			{
				return null ;
			}


			nOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);		
			retBitmap = rotate( retBitmap, exifOrientationToDegrees(nOrientation)  );
	    	
	    	
	    }
	    return retBitmap;
	}
	/**
	 * Returns the MediaStore micro thumbnail for videoId, or null if none is available; the micro
	 * kind constant is taken from the image thumbnails class.
	 */
	public static Bitmap mGetVideoThumnailImg(Activity activity,long videoId){
		ContentResolver CR = activity.getContentResolver();
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inSampleSize = 1;

		Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
				CR,videoId,MediaStore.Images.Thumbnails.MICRO_KIND,options);

        return bitmap;
	}

	/**
	 * Queries all external videos, newest first, and fills mVideoList with metadata and micro
	 * thumbnails for up to LOAD_MAX * 2 rows, 48 at the default. If it stops at that limit, the
	 * cursor stays on the 48th row and mbVideoLoadEnd stays false, so getVideoNextImg continues
	 * with row 49; otherwise the flag is set. While mVideoCursor is open a later call returns the
	 * existing list.
	 */
	public static ArrayList<PRVideoData> getBVideoList(Activity activity){
		if(mVideoCursor!=null)
			return mVideoList;
		String columnList[] = new String[8];
		columnList[0] = MediaStore.Video.Media._ID ;
		columnList[1] = MediaStore.Video.Media.DATA ; //path
		columnList[2] = MediaStore.Video.Media.DISPLAY_NAME ;
		columnList[3] = MediaStore.Video.Media.SIZE ;
		columnList[4] = MediaStore.Video.Media.TITLE ;      
		columnList[5] = MediaStore.Video.Media.DURATION ;
		columnList[6] = MediaStore.Video.Media.DATE_ADDED ;		
		columnList[7] = MediaStore.Video.VideoColumns.RESOLUTION ;	
		
		int count=0;
		
		mVideoCursor = activity.getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI, columnList, null, null, "date_added desc");
		if(mVideoCursor!=null){
            if(mVideoCursor.moveToFirst()){
                int idColumnIndex = mVideoCursor.getColumnIndex(Video.Media._ID);
                int displyaColumnIndex = mVideoCursor.getColumnIndex(Video.Media.DISPLAY_NAME);
                int sizeColumnIndex = mVideoCursor.getColumnIndex(Video.Media.SIZE);
                int videoTitleIndex = mVideoCursor.getColumnIndex(Video.Media.TITLE);
                int videoPathIndex = mVideoCursor.getColumnIndex(Video.Media.DATA);
                int videoDurationIndex = mVideoCursor.getColumnIndex(Video.Media.DURATION);
                int videoAddedDateIndex = mVideoCursor.getColumnIndex(Video.Media.DATE_ADDED);
                int videoResolutionIndex = mVideoCursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION);
			do{
					PRVideoData data = new PRVideoData();

					long zDate = mVideoCursor.getLong(videoAddedDateIndex) * 1000;
					Date Dt = new Date(zDate);
                    data.mVideoId=mVideoCursor.getLong(idColumnIndex);
                    data.mVideoFilePath=mVideoCursor.getString(videoPathIndex);
                    data.mVideoAddDate= Dt.toString();
                    data.mVideoDuration=mVideoCursor.getLong(videoDurationIndex);
					data.mVideoSize=mVideoCursor.getLong(sizeColumnIndex);
                    data.mVideoTitle=mVideoCursor.getString(videoTitleIndex);
                    data.mVideoName=	mVideoCursor.getString(displyaColumnIndex);
                    data.mVideoResolution=	mVideoCursor.getString(videoResolutionIndex);
                    data.mBitmap =	mGetVideoThumnailImg(activity,data.mVideoId);
					mVideoList.add(data);	
					
					if(data.mBitmap!=null )
					{					
						data.mVideoWidth = data.mBitmap.getWidth();
						data.mVideoHeight = data.mBitmap.getHeight();
					}
					count++;
					if(count >= LOAD_MAX * 2 )
						return mVideoList;
                } while (mVideoCursor.moveToNext()) ;
            }
        }
		mbVideoLoadEnd=true;
		return mVideoList;	
	}
	
	/**
	 * Returns bitmap turned clockwise by degrees about its centre, with filtering; 0 degrees or a
	 * null bitmap returns the input as is. A 320x240 bitmap at 90 degrees comes back as 240x320.
	 * When a new bitmap is made the input is recycled, so callers must use only the returned one;
	 * out of memory yields null and leaves the input unrecycled.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees){
		if ( degrees != 0 && bitmap != null ){
			Matrix m = new Matrix();
			m.setRotate(degrees, ((float)bitmap.getWidth()/2) , ((float)bitmap.getHeight()/2) );		
			try{
					Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
					// createBitmap may return the source object itself; the hash-code comparison
					// keeps the bitmap about to be returned from being recycled.
					if(converted.hashCode() != bitmap.hashCode()){
							bitmap.recycle();
							bitmap = converted ;
					}				
			} catch ( OutOfMemoryError ex ){
					return null ;
			}
		}
		
		return bitmap;
	}
	/**
	 * Maps only the three pure rotation tags to clockwise degrees; normal, undefined and every
	 * mirrored or transposed tag give 0.
	 */
	public static int exifOrientationToDegrees(int exifOrientation)  {
		   if( exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 )  {
			   return 90;
		   }
		   else if( exifOrientation == ExifInterface.ORIENTATION_ROTATE_180 )  {
			   return 180;
		   }
		   else if( exifOrientation == ExifInterface.ORIENTATION_ROTATE_270 )  {
			   return 270;
		   }
		   return 0;
		}	
	
}
