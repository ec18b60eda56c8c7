/*
 * Lets the user create or edit a diary entry for the current baby: pictures and a video are picked
 * or removed in a horizontal strip, and save stores the body text and media files. onCreate reads
 * the date and entry id from the launching intent. When editing, it loads the stored pictures and
 * video into the shared PRVideo.mSelectedImageList and PRVideo.mSelectedVideo, which HAdapter and
 * the strip click listener both read and change. Pickers started with request code 11 update the
 * strip on an OK result. The save listener deletes queued removed files, renames kept pictures and
 * copies new ones into slot-numbered files, then calls BabyMCDataMgr.modifyDiary.
 */
package pr.baby.myBabyWidget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.HorizontalListView;
import pr.lib.prapp.PRAd;
import pr.lib.prapp.PRImageData;
import pr.lib.prapp.PRVideo;
import pr.lib.prapp.PRVideoData;
import pr.lib.prapp.VideoSelectActivity;

public class DiaryViewActivity extends PRAdActivity {
	/**
	 * Date parts come from the intent; mMonth arrives zero-based for Calendar and is made
	 * one-based after the calendar is set. mId 0 means a new entry, and any other value is the id
	 * of a stored entry to edit.
	 */
	int mYear = 0;
	int mMonth = 0;
	int mDay = 0;
	int mId = 0;
	
	private Calendar cur_cal = Calendar.getInstance();
	
	private Diary mDiary = null;
	
	Button mDateBtn = null;
	
	private BabyMCDataMgr mDataMgr = null;
	
	private String msMonths = null;
	
	/**
	 * mTempFilePath is set by createTempFileFromBitmap; onDestroy deletes both temp paths if they
	 * are set.
	 */
	private String mTempFilePath = null;
	private String mTempFilePath2 = null;
	private Uri mImageCaptureUri = null;
	
	private boolean newAdded = false;
	
	/**
	 * Set to the entry's first stored picture path when an existing entry is loaded.
	 */
	private String oldImgPath = null;
	
	/**
	 * The language code picks which message the save button shows when the body is empty.
	 */
	Locale locale = java.util.Locale.getDefault();
	  	String languages = locale.getLanguage();	  	
	  	String KOREAN = "ko";
	
	/**
	 * Stored media the user removed while editing. They are deleted only when save is pressed, so
	 * leaving with the back button keeps the files.
	 */
	public ArrayList<PRImageData> mDeleteResarvationImageList = null;
	public PRVideoData mDeleteResarvationVideo = null;
	  
	
	@Override
    public void onBackPressed() {
    	
		// Closes the shared PRVideo selection before finishing and plays the hold/topout exit
		// animation.
		PRVideo.close();    	
    	finish();
        overridePendingTransition(R.anim.hold,  R.anim.topout);     

    }
	
	
	/**
	 * Decodes a picture as a small strip thumbnail. The first decode reads only the bounds. The
	 * sample size is the integer quotient of the larger side by 200: 3000x2000 requests 15, while
	 * 150x100 keeps 1. The result is then turned upright from its EXIF orientation, and null is
	 * returned if decoding or rotating fails.
	 */
	public Bitmap getBitmap(String filePath) 
    { 
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    
		BitmapFactory.decodeFile(filePath, options);
	    
		int maxSize = 200;
		int max = Math.max(options.outWidth, options.outHeight);
	    int inSampleSize = 1;
	    if (max > maxSize) {
	        inSampleSize = max / maxSize;
	    }
	    
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = inSampleSize;
	    
	    Bitmap   bm = BitmapFactory.decodeFile(filePath, options);
		
		if (bm == null) {
	        return null;
		}
		
		ExifInterface exif = null;
		
		try {

			exif = new ExifInterface(filePath);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// A missing orientation tag reads as 1, which maps to 0 degrees, and rotate2 then returns
		// the bitmap unchanged.
		int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

		int exifDegree = exifOrientationToDegrees(exifOrientation);
		bm = rotate2(bm, exifDegree);

		if (bm == null) {
	        return null;
		}
		
		
		return bm;
    } 
	
	
	
	/**
	 * Rotates about the bitmap centre and recycles the source once a new bitmap replaces it. A
	 * degree of 0 or a null source comes back as given. Running out of memory returns null, which
	 * getBitmap passes on as null.
	 */
	public static Bitmap rotate2(Bitmap src, int degree) 
    { 
            if (degree == 0 || src == null) 
                    return src; 
	
            Matrix  matrix  = new Matrix(); 
           
            matrix.setRotate(degree, src.getWidth()     / (float)2, src.getHeight() / (float)2);
            
            Bitmap  dst     = null; 
            try 
            { 
                    dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),matrix, true); 
                    if (dst.hashCode() != src.hashCode()) { 
                            src.recycle(); 
                            src = dst; 
                    } 
            	
            }
            catch(OutOfMemoryError ex) 
            {
            	
                    dst = null;
                    
            		return dst;
            } 
            
            return src; 
    } 
	
	
	
	public void AddAdam()
	{
		RelativeLayout adlayer = (RelativeLayout)findViewById(R.id.ad);
		ShowMeTheBonus(adlayer);
		
		
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled pickers change nothing. After either picker (both use code 11), the strip is
		// redrawn from the PRVideo lists, which getView reads on every call.
		if(resultCode != RESULT_OK) 
		{
			return;
		}
		
		if (requestCode == 11) {
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.memo_main2);
		
		
		AddAdam();
		
		LinearLayout bottomLayer = (LinearLayout)findViewById(R.id.bottomLayer);
		bottomLayer.setBackgroundColor(PR.theme_color);
		
		
		// Starts an empty removal queue, and PRVideo.init() runs before the stored media below are
		// added to the shared lists.
		mDeleteResarvationImageList = new ArrayList<PRImageData>();
		PRVideo.init();

		HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview);
		
		mAdapter			= new HAdapter(this);
		
        // Positions match HAdapter: 0 to size-1 are pictures, size is the image-choose button and
        // size+1 is the video slot. With 3 pictures, 0-2 remove a picture, 3 opens
        // ImageFolderActivity and 4 picks or removes the video. With 10 pictures the image button
        // is dropped, so position 10 is the video slot.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            	if (PRVideo.mSelectedImageList.size() == 10) { // image list is full
            		
            		if (PRVideo.mSelectedImageList.size() == position) {

            			
            			if (PRVideo.mSelectedVideo == null) {
            				
            				Intent intent = new Intent(DiaryViewActivity.this, VideoSelectActivity.class);
            				    		       
            				startActivityForResult(intent, 11);
            				
            			}
            			else {
                			
            				// mVideoId -1 marks the video loaded from the stored entry, so its
            				// stored path and thumbnail are queued for deletion on save. A newly
            				// picked video is just cleared.
            				if (PRVideo.mSelectedVideo != null && PRVideo.mSelectedVideo.mVideoId == -1) { //  for Edit
            					
            					mDeleteResarvationVideo = new PRVideoData();
            					mDeleteResarvationVideo.mVideoFilePath = mDiary.sVideoPath;
            					mDeleteResarvationVideo.mBitmap = mDiary.bmVideoPicture;
            					
            				}            			          			

            				PRVideo.mSelectedVideo.mBitmap = null;
            				PRVideo.mSelectedVideo = null;
            				
            				
                			
                			mAdapter.notifyDataSetChanged();
                			
            			}
            		}
            		else {


            			// mId -1 marks a stored picture. Its mWidth holds its original slot in
            			// mDiary's arrays, which locates the file path and bitmap to queue.
            			if (PRVideo.mSelectedImageList.get(position).mId == -1) { //  for Edit
            				
            				PRImageData tempData = new PRImageData();
            				
            				tempData.mFilePath = mDiary.sImgPath[PRVideo.mSelectedImageList.get(position).mWidth];
            				tempData.mBitmap = mDiary.bmPicture[PRVideo.mSelectedImageList.get(position).mWidth];

            				mDeleteResarvationImageList.add(tempData);
            			}            			



            			// The item is unselected and then dropped, which shifts every later strip
            			// position down by one.
            			PRVideo.mSelectedImageList.get(position).mbSelected = false;
            			PRVideo.mSelectedImageList.remove(position);

            			mAdapter.notifyDataSetChanged();

            		}
            		
            	}
            	else {

                	if (PRVideo.mSelectedImageList.size() == position) {

                		Intent intent = new Intent(DiaryViewActivity.this, ImageFolderActivity.class);
                		
                		
                		startActivityForResult(intent, 11);
                	}
                	else if (PRVideo.mSelectedImageList.size() < position) {    //  Video
                		
                		if (PRVideo.mSelectedVideo == null) {
                			
                			Intent intent = new Intent(DiaryViewActivity.this, VideoSelectActivity.class);
                			       
                			startActivityForResult(intent, 11);
                			
                		}
                		else {
                			
            				if (PRVideo.mSelectedVideo != null && PRVideo.mSelectedVideo.mVideoId == -1) {
            					
            					mDeleteResarvationVideo = new PRVideoData();
            					mDeleteResarvationVideo.mVideoFilePath = mDiary.sVideoPath;
            					mDeleteResarvationVideo.mBitmap = mDiary.bmVideoPicture;
            					
            				}            			


                			PRVideo.mSelectedVideo.mBitmap = null;
                			PRVideo.mSelectedVideo = null;
                			
                			
                			mAdapter.notifyDataSetChanged();
                			
                		}
                	}
                	else {

            			if (PRVideo.mSelectedImageList.get(position).mId == -1) {
            				
            				PRImageData tempData = new PRImageData();
            				
            				tempData.mFilePath = mDiary.sImgPath[PRVideo.mSelectedImageList.get(position).mWidth];
            				tempData.mBitmap = mDiary.bmPicture[PRVideo.mSelectedImageList.get(position).mWidth];

            				mDeleteResarvationImageList.add(tempData);
            			}


            			PRVideo.mSelectedImageList.get(position).mbSelected = false;
            			PRVideo.mSelectedImageList.remove(position);
            			
            			mAdapter.notifyDataSetChanged();
            			
                	}                		
            		
            		
            	}
            	
            }
        });		
        
		
		// Each missing extra defaults to 0, and Month is used as the zero-based Calendar.MONTH
		// value.
		mYear = getIntent().getIntExtra("Year", 0);
		mMonth = getIntent().getIntExtra("Month", 0);
		mDay = getIntent().getIntExtra("Day", 0);
		
		mId = getIntent().getIntExtra("ID", 0);
		
		
		cur_cal.set(Calendar.YEAR, mYear);
		cur_cal.set(Calendar.MONTH, mMonth);
		cur_cal.set(Calendar.DAY_OF_MONTH, mDay);
		
		mMonth++;
		
		msMonths = getIntent().getStringExtra("MONTHS");
		
		
		mDataMgr = new BabyMCDataMgr(this);
		
		mDiary = new Diary();
		// Without a main activity and a current baby there is no child id to store under, so the
		// screen finishes at once.
		if (PR.mMainAct == null || PR.mMainAct.mCurBaby == null) {
			finish();
			return;
		}
		mDiary.nChildId = PR.mMainAct.mCurBaby.nChildId;
		
		// The entry's date is the same Calendar object as cur_cal, not a copy.
		mDiary.dDate = cur_cal;
		
		
		
		mMonthsBtn = (Button)findViewById(R.id.button2);
		mMonthsBtn.setText(msMonths);

		bodyEditText = (EditText)findViewById(R.id.editText2);

		InputMethodManager imm1;
		imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		InputMethodManager imm = 
				(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(bodyEditText.getWindowToken(), 0);
		

		
		// When editing, the stored entry replaces the blank one, and cur_cal takes its date for
		// the date button. Each filled picture slot 0-9 becomes a PRImageData with mId -1 and
		// mWidth set to its slot, so gaps close up in the strip. Stored slots 0 and 4 become
		// positions 0 and 1, with mWidth 0 and 4.
		if (mId != 0) {
			mDiary = mDataMgr.getDiaryDataAll(mId);
			cur_cal = mDiary.dDate;
			
			for (int idx = 0; idx < 10; idx++) {
				
				if (mDiary.bmPicture[idx] != null) {
					
					
					PRImageData newData = new PRImageData();
					
					newData.mId = -1;
					newData.mBitmap = mDiary.bmPicture[idx];
					newData.mWidth = idx;
					
					PRVideo.mSelectedImageList.add(newData);
					
				}
			}
			
			// A stored video is recognised by its thumbnail and is marked with id -1, like stored
			// pictures.
			if (mDiary.bmVideoPicture != null) {
				
				PRVideo.mSelectedVideo = new PRVideoData();
				
				PRVideo.mSelectedVideo.mVideoId = -1;					
				PRVideo.mSelectedVideo.mBitmap = mDiary.bmVideoPicture;
				
			}
			
			bodyEditText.setText(mDiary.sBody);
			
			
			oldImgPath = mDiary.sImgPath[0];
			
		}
		
		// The adapter is attached only after any stored media are in the shared lists.
		listview.setAdapter(mAdapter);
		
		
		mDateBtn = (Button)findViewById(R.id.editText1);
		
		mDateBtn.setText(PR.getDisplayYMDY(this, cur_cal, true));
		
		RelativeLayout save = (RelativeLayout)findViewById(R.id.RelativeLayout03);
		
		save.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {          
            	// An empty body stops the save with a short message in Korean, German or English,
            	// chosen by the device language.
            	String body = bodyEditText.getText().toString();
            	if (body.length() <= 0) {
            		
            		
            	  if(languages.equals(KOREAN)) {
            	    	Toast.makeText(DiaryViewActivity.this, "\ub0b4\uc6a9\uc744 \uc785\ub825\ud558\uc138\uc694.", Toast.LENGTH_SHORT).show();
            	   } else if(languages.equals("de")) {
            	    	Toast.makeText(DiaryViewActivity.this, "Inhalt eingeben.", Toast.LENGTH_SHORT).show();
            	   } else {

            		   Toast.makeText(DiaryViewActivity.this, "Input Contents.", Toast.LENGTH_SHORT).show();
            		   
            	   }
            		return;
            	}
            	mDiary.sBody = body;
            	
            	
            	// For a new entry, addDiaryEmpty(mDiary) runs before the file names below are
            	// built from mDiary.nId.
            	if (mId == 0) {

            		mDataMgr.addDiaryEmpty(mDiary);

            	}
            	else {
            		
            		// The removed stored video file is deleted and its thumbnail recycled.
            		if (mDeleteResarvationVideo != null) {
            			deleteFile(mDeleteResarvationVideo.mVideoFilePath);            			
            			
            			mDeleteResarvationVideo.mBitmap.recycle();
            			mDeleteResarvationVideo.mBitmap = null;
            			
            		}
            		// Removed stored pictures are deleted before the kept ones move into their
            		// slots, so a moved picture is never deleted.
            		for (PRImageData removed : mDeleteResarvationImageList)
            			deleteFile(removed.mFilePath);

            		// Every slot path is cleared and rebuilt from the strip order below, so slots
            		// left by removed pictures point at nothing. The video fields are cleared only
            		// when no video remains, so a kept stored video keeps its paths.
            		for (int idx = 0; idx < 10; idx++) {
            			mDiary.sImgPath[idx] = null;
            		}
            		
            		if (PRVideo.mSelectedVideo == null) {
            			mDiary.sVideoPic = null;
            			mDiary.sVideoPath = null;
            		}
            		
            	}
            	
            	
            	
            	
            	// Strip position idx becomes slot idx. New pictures (mId not -1) are copied in by
            	// PRVideo.copyFileToPeakage. Stored pictures are found by bitmap identity and
            	// their file is moved from the old slot: a stored slot-4 picture at position 1 is
            	// renamed to slot 1.
            	for (int idx = 0; idx < PRVideo.mSelectedImageList.size(); idx++) {
            		
                	// "_" keeps the id apart from the slot. Example: nId 12 and idx 3 give
                	// "mysdiary_id12_3.jpg", and nId 1 with slot 10 no longer gives the name of
                	// nId 11 with slot 0.
                	mDiary.sImgPath[idx] = "mysdiary_id"+mDiary.nId+"_"+idx+".jpg";
                	if (PRVideo.mSelectedImageList.get(idx).mId != -1) {
            			PRVideo.copyFileToPeakage(DiaryViewActivity.this, idx, mDiary.sImgPath[idx]);            			
                	}
                	else {           		
            			
                		
            			int curFileIdx = getPicFileIdx(PRVideo.mSelectedImageList.get(idx).mBitmap);
            			renamePicFile(curFileIdx, idx);                		
            			
            			
            			
                	}
            	}
            	
            		            	
            		    
                if (PRVideo.mSelectedVideo != null) {
                    
                	// Only a newly picked video is copied: slot 10 holds its thumbnail and slot 11
                	// the video, with the extension taken after the last dot. For example, nId 12
                	// and "clip.mp4" give "mysdiary_id12_11.mp4".
                	if (PRVideo.mSelectedVideo.mVideoId != -1) { // for video
                    	mDiary.sVideoPic = "mysdiary_id"+mDiary.nId+"_"+10+".jpg";
                    	
                    	mDiary.sVideoPath = "mysdiary_id"+mDiary.nId+"_"+11+"."+PRVideo.mSelectedVideo.mVideoFilePath.substring(PRVideo.mSelectedVideo.mVideoFilePath.lastIndexOf(".") + 1);
                    	
                    	PRVideo.copyFileToPeakage(DiaryViewActivity.this, 10, mDiary.sVideoPic);
                		PRVideo.copyFileToPeakage(DiaryViewActivity.this, 11, mDiary.sVideoPath);
                		
                	}
                }
            	
            	
        		// Both new and edited entries are written through modifyDiary, and releaseDiary
        		// runs before the screen finishes.
        		mDataMgr.modifyDiary(mDiary);
            	
            	
            	PR.releaseDiary(mDiary);            	
            	finish();
            	
            }
        });
	}
	
	/**
	 * Moves a picture file in app storage from slot fileID to slot viewIdx. MODE_PRIVATE overwrites any
	 * file already at the target. A picture saved before the id and slot were joined with "_"
	 * still has its old name, so it is moved to the new name even when its slot stays. The
	 * source is deleted only after the whole copy has been written.
	 */
	public void renamePicFile(int fileID, int viewIdx) {
		
		// The same slot with the new-style name already present needs no move. A fileID of -1 from
		// getPicFileIdx matches no file, so the open below fails and nothing moves.
		if (fileID == viewIdx && getFileStreamPath("mysdiary_id"+mDiary.nId+"_"+fileID+".jpg").exists())
			return;
		
		String origFileName = "mysdiary_id"+mDiary.nId+"_"+fileID+".jpg";
		String targetFileName = "mysdiary_id"+mDiary.nId+"_"+viewIdx+".jpg";
		// Falls back to the name without "_": nId 12 and slot 3 give "mysdiary_id123.jpg".
		if (!getFileStreamPath(origFileName).exists())
			origFileName = "mysdiary_id"+mDiary.nId+fileID+".jpg";
		
        FileInputStream src; 
        try { 
                // If the source cannot be opened, the method returns without creating the target.
                src = this.openFileInput(origFileName); 
                src.getFD();
        } catch (IOException e) { 
                e.printStackTrace(); 
                return;
        } 

        try { 
                FileOutputStream dest = this.openFileOutput(targetFileName, Context.MODE_PRIVATE);
                try { 
                        byte[] buffer = new byte[4096]; 
                        int sz = 0; 
                        // read returns -1 at the end of the file, which ends the copy.
                        while ((sz = src.read(buffer)) >= 0) { 
                            dest.write(buffer, 0, sz); 
                        } 
                } finally { 
                        src.close(); 
                        dest.close(); 
                } 
                deleteFile(origFileName);
        } catch (IOException e) { 
                // A failed copy returns before deleteFile, so the source file stays.
                return;
        } 
	}
	
	
	/**
	 * Matches by reference (==), not by pixels, so only the exact Bitmap objects loaded into
	 * mDiary.bmPicture are found. Any other bitmap gives -1.
	 */
	public int getPicFileIdx(Bitmap curView) {
		
		int idx = -1;
		
		for (int i = 0; i < 10; i++) {
			if (mDiary.bmPicture[i] == curView) {
				idx = i;
				break;
			}
		}
		
		return idx;
	}
	
	@Override
	public void onDestroy() {
		
		// Removes the temporary files left on external storage by the temp-file helpers.
		if (mTempFilePath != null) {
			File temp = new File(mTempFilePath);
			if (temp.exists())
				temp.delete();
		}
		
		if (mTempFilePath2 != null) {
			File temp = new File(mTempFilePath2);
			if (temp.exists())
				temp.delete();
		}
		
		super.onDestroy();
	}
	
	
	/**
	 * Returns the DATA path of the first row, sorted by DATE_MODIFIED descending. A null uri
	 * queries all external images and so yields the most recently modified one. It returns null
	 * when there are no rows.
	 */
	public static String getImagePath(Context context, Uri uri) {
        String[] arrProject = { MediaStore.Images.Media.DATA };
        if (uri == null)
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor   cursor = context.getContentResolver ().query (uri, arrProject, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null || cursor.getCount () < 1) {
                if (cursor != null)
                        cursor.close ();
                return   null;
        }

        int   columnIndex = cursor.getColumnIndexOrThrow (MediaStore.Images.Media.DATA) ;

        cursor.moveToFirst ();

        String   imagePath = cursor.getString (columnIndex);
        if (cursor != null) 
                cursor.close ();

        return   imagePath;
	}
	
	/**
	 * Only the three pure rotation values map to degrees; any other orientation, including flips,
	 * gives 0.
	 */
	public static int exifOrientationToDegrees(int exifOrientation)
    {
            if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        return 0;
    }
	
	
	/**
	 * Like rotate2, but on running out of memory a bitmap wider than 720 shrinks both sides by 1%
	 * per step until the width is 720 or less. It is copied to ARGB_4444 and rotation is retried.
	 * A width of 1000 takes 33 steps to reach about 717.8. If the width is already 720 or less,
	 * the bitmap is returned unrotated.
	 */
	public static Bitmap rotate(Bitmap src, int degree) 
    { 
            if (degree == 0 || src == null) 
                    return src; 

            Matrix  matrix  = new Matrix(); 
            matrix.setRotate(degree, src.getWidth()     / (float)2, src.getHeight() / (float)2);
            
            Bitmap  dst = null; 
            try 
            { 
                    dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true); 
                    
                    if (src != dst) { 
                            src.recycle(); 
                            src = dst; 
                    } 
            }
            catch(OutOfMemoryError ex) 
            {
                    dst = null;
            		int width = src.getWidth();
            		int height = src.getHeight();
            		// shrink by 1% steps until the width fits 720, then retry
            		if(width > 720) {
            			float sar = width+0.0f;
            			float sbr = height+0.0f;
            			
            			while(sar > 720f) {
            				sar = sar - sar/100;
            				sbr = sbr - sbr/100;
            			}
            			
                        Bitmap tempBitmap = Bitmap.createScaledBitmap(src, (int)sar, (int)sbr, true);                       
                        Bitmap bit = tempBitmap.copy(Bitmap.Config.ARGB_4444, false);
                        tempBitmap = bit;
                        bit = null;
                        return rotate(tempBitmap, degree);
            		}
            } 
            return src; 
    }
	
	
	/**
	 * Decodes the image found by getImagePath(mImageCaptureUri) with a sample size of the larger
	 * side divided by 700: 2800 gives 4. It turns the image upright and writes it to the temp
	 * file. It returns false if decoding or rotation fails, and an unreadable file's IOException
	 * from ExifInterface propagates.
	 */
	public boolean resizeImg() throws IOException {
		
            
            String path = getImagePath (this, mImageCaptureUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            
            int maxSize = 700;
    		int max = Math.max(options.outWidth, options.outHeight);
    	    int scale = 1;
    	    
    	    
    	    if (max > maxSize) {
    	        scale = max / maxSize;
    	    }                       

            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            options.inPurgeable = true;
            options.inDither = false;
            
            Bitmap   bm = BitmapFactory.decodeFile(path, options);
    		
    		if (bm == null) {
                return false;
    		}
    		
            ExifInterface exif = null;
			exif = new ExifInterface(path);

            int exifOrientation = 1;

            if(exif != null) {
                    exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            }

            int exifDegree = exifOrientationToDegrees(exifOrientation);
            bm = rotate(bm, exifDegree);
    		
    		if (bm == null) {
                return false;
    		}
    		
    		boolean result = createTempFileFromBitmap(bm);
    		bm.recycle();
    		
    		return result;
		
	}
	
	
	/**
	 * Writes to "mysdiary/mysdiary_<childId>_temp.jpg" on external storage, creating the folder if
	 * needed. It returns false when storage is not mounted. mTempFilePath and mImageCaptureUri
	 * point at the file before the copy, so onDestroy can remove it and later reads use it.
	 */
	public boolean createTempFileFromBitmap(Bitmap bm) {
		
		String saveFileName = "mysdiary_"+mDiary.nChildId+"_temp.jpg";
		
		String state = Environment.getExternalStorageState();

		String externalStorage = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		File f = new File(externalStorage, "mysdiary");
		
		if (!Environment.MEDIA_MOUNTED.equals(state)) { 
			return false;
		} else if(!f.exists()) {
			f.mkdirs();
			Log.d("test", "else");
		}

		File out = new File(externalStorage + "/mysdiary/" + saveFileName);
		mTempFilePath = externalStorage + "/mysdiary/" + saveFileName;
		
			mImageCaptureUri = Uri.fromFile(out);
			boolean result = BabyMCBitmap.copyFile(bm, out);
		
		return result;
	}
	
	/**
	 * Builds only a Uri for a fixed-name file in the same folder; no file is written here. It
	 * returns null when storage is not mounted.
	 */
	public Uri createSaveTempCropFile(){
		
		Uri imgUri = null;
		
		String state = Environment.getExternalStorageState();

		String externalStorage = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		File f = new File(externalStorage, "mysdiary");
		
		if (!Environment.MEDIA_MOUNTED.equals(state)) { 
			return null;
			
		} else if(!f.exists()) {
			f.mkdirs();
			Log.d("test", "else");
		}
		
		String url = "mysdiary_0110_temp.jpg";

		File out = new File(externalStorage + "/mysdiary/" + url);
		imgUri = Uri.fromFile(out);
		
		return imgUri;
	}	
	
    
    EditText bodyEditText = null;
    
    HorizontalListView mPicList = null;
    
    HAdapter mAdapter = null;
    
    /**
     * Supplies strip views from the shared PRVideo lists, using the position layout described for
     * the strip click listener.
     */
    private class HAdapter extends BaseAdapter {
    	
    	Context maincon;
    	
    	LayoutInflater Inflater;
    	

		public HAdapter(Context c) {

    	    maincon = c;
    	     
    	    Inflater = (LayoutInflater)c.
    	               getSystemService
    	                 (Context.LAYOUT_INFLATER_SERVICE);    	     
    	    
    	}
        /**
         * For example, 3 pictures give 5 items and 10 pictures give 11: the pictures plus the
         * video slot, with the image button dropped.
         */
        public int getCount() {
        	if (PRVideo.mSelectedImageList == null)
        		return 0;
        	
        	// images plus the image and video choose buttons
        	int realCnt = PRVideo.mSelectedImageList.size() + 2;
        	
        	if (realCnt > 11)
        		return 11;
        	
            return realCnt;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new view is inflated on every call and convertView is never reused. iv2 is shown on
         * picture and chosen-video items and hidden on empty choose buttons. Picture thumbnails
         * are decoded on first display and cached in mBitmap.
         */
        public View getView(int position, View convertView, ViewGroup parent) {        
            View res = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
                                
            ImageView iv = (ImageView) res.findViewById(R.id.image);
            ImageView iv2 = (ImageView) res.findViewById(R.id.imageView1);
            iv.setOnClickListener(new View.OnClickListener()                
           
            {            
		                   public void onClick(View v)                               
		                    {                                    
		                                                               
		                    }                    
            
            }); 
            
            
            if (PRVideo.mSelectedImageList.size() == 10) {
            	
            	if (PRVideo.mSelectedImageList.size() == position) {
            		
            		
            		if (PRVideo.mSelectedVideo == null) {
            			iv2.setVisibility(ImageView.INVISIBLE);
            			iv.setImageResource(R.drawable.video_icon);
            		}
            		else {
            			iv2.setVisibility(ImageView.VISIBLE);
            			iv.setImageBitmap(PRVideo.mSelectedVideo.mBitmap);
            		}


            	}
            	else {
            		iv2.setVisibility(ImageView.VISIBLE);
            		
            		PRImageData curData = PRVideo.mSelectedImageList.get(position);
            		
            		if (curData.mBitmap == null)
            			curData.mBitmap = getBitmap(curData.mFilePath);
	            	
    	        	iv.setImageBitmap(curData.mBitmap);
            	}
            }
            else { 


            	if (PRVideo.mSelectedImageList.size() == position) { // Image Choose Btn
    	        	iv2.setVisibility(ImageView.INVISIBLE);
    	        	iv.setImageResource(R.drawable.camera_icon);
            	}
            	else if (PRVideo.mSelectedImageList.size() < position) { // Video Choose Btn
            		
            		if (PRVideo.mSelectedVideo == null) {
            			iv2.setVisibility(ImageView.INVISIBLE);
            			iv.setImageResource(R.drawable.video_icon);
            		}
            		else {
            			iv2.setVisibility(ImageView.VISIBLE);
            			iv.setImageBitmap(PRVideo.mSelectedVideo.mBitmap);
            		}

            	}
            	else {
            		iv2.setVisibility(ImageView.VISIBLE);

            		PRImageData curData = PRVideo.mSelectedImageList.get(position);
            		
            		if (curData.mBitmap == null)
            			curData.mBitmap = getBitmap(curData.mFilePath);
	            	
    	        	iv.setImageBitmap(curData.mBitmap);
            	}
            }


            
            return res;                
        }
        
    }    
    
    
    Button mMonthsBtn = null;
    
    
    PRAd prAd = null;
	
}
