/*
 * Runs the startup screen. onCreate turns off the full-screen ad flag and calls PRInit with this
 * activity and 1100. startPRActivity does the launch work in order: it deletes two temporary
 * images from external storage, starts the alarm through a BabyMCDataMgr, sets up the grow
 * database once, picks ad settings at random, resets the edit and add counters, and then calls
 * ShowMeTheMoney. onMoneyResult opens MainActivity. backupDB copies the app's BabyGrow.db into a
 * DBMake folder on external storage.
 */
package pr.baby.myBabyWidget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class LoadingActivity extends PRLoadingActivity implements OnPRLoadingListeners{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);

		PR.bFullAd = false;		// 전면광고 사용하려면 true로

		PRInit(LoadingActivity.this, 1100);
    }
	
	@Override
	public void startPRActivity() {
		Calendar mCalendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		sdf.format(mCalendar.getTime());
		
		String sd = android.os.Environment.getExternalStorageState();
		// The string "mounted" is the value of Environment.MEDIA_MOUNTED, so the temporary images
		// are deleted only when external storage is mounted for reading and writing.
		if( sd.equals("mounted") ){
			String path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
			
			File f = new File(path+"/myBabyW/mybaby_temp.png");
			if(f != null && f.exists())
				f.delete();
			
			f = new File(path+"/myBabyW/mybaby_temp2.png");
			if(f != null && f.exists())
				f.delete();
		}
		
		BabyMCDataMgr mgr = new BabyMCDataMgr(this);
		PR.startAlarm(this, mgr);
		
		// One-time setup of the grow database on first launch
		if(mgr.getFlagData(BabyMCDataMgr.FLAG_BABY_GROW, 0) == 0){
			// The flag is written before the database work, so later launches skip this block
			// whatever happens in the copy.
			mgr.setFlagData(BabyMCDataMgr.FLAG_BABY_GROW, 1);
			BabyGrowDataMgr dmgr = new BabyGrowDataMgr(this);
			dmgr.getGrowData(1, 0);
			
			dmgr.copydb(this);
		}
		
		// nextInt(2) returns 0 or 1, so about half of launches on days 1 to 20 of the month swap
		// in these ad unit IDs. From day 21 on, the swap never happens.
		int nRand = new Random().nextInt(2);
		Calendar cal = Calendar.getInstance();
		if(nRand != 0 && cal.get(Calendar.DAY_OF_MONTH) <= 20)
		{
			PR.AD_ADMOB = "ca-app-pub-0000000000000000/1111111111";
			PR.ADMOB_FULL = "ca-app-pub-0000000000000000/2222222222";
		}
		
		// Each launch has about an even chance of using native ads.
		int nRandNat = new Random().nextInt(2);
		if(nRandNat == 0)
			PR.mbNativeAd = true;
		else
			PR.mbNativeAd = false;
		
		// Both counters restart from zero on every launch.
		PR.mModifyCnt = 0;
		PR.mAddCnt = 0;
		
		ShowMeTheMoney();
	}
	
	@Override
	public void onMoneyResult(int iResult)
	{
		// The result is not used. finish() drops this screen so Back does not return to it.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void backupDB() {
        // Get the external storage directory
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        File destDir = new File (path,"DBMake");
        if (!destDir.exists()) {
            destDir.mkdirs();
            Log.d("test", "else");
        }
        // The copy goes to BabyGrow.db inside the DBMake folder at the root of external storage,
        // which is created first if it is missing.
        File backup = new File(path+"/DBMake", "BabyGrow.db");

        // Get the directory of the database
        String currentDB = "/data/data/pr.baby.myBabyWidget/databases/"
                +"BabyGrow.db";

        try{
            // Read the source file
            InputStream is = new FileInputStream(currentDB);
            // The buffer is sized from available(), which on a file stream is the number of bytes
            // left, so the whole database is copied in one read and one write.
            long size = is.available();
            byte[] buffer = new byte[(int)size];
            
            is.read(buffer);
            is.close();
            
            // Write the copy
            backup.createNewFile();
            FileOutputStream fos = new FileOutputStream(backup);
            fos.write(buffer);
            fos.close();
        }catch(IOException e) {
            e.printStackTrace();
        }
    }

}
