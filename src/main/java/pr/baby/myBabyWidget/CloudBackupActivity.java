/*
 * Backs up or restores the app's data on Google Drive through GDAA, chosen by the BACKUP_TYPE
 * extra: 1 backs up, anything else restores. onCreate connects, asking for an account first when
 * GDAA.init fails, and onConnOK starts the work once connected. A backup first trashes the
 * existing PRBabyWidget tree in deleteTree, then createTree rebuilds PRBabyWidget/Backup and
 * uploads BabyMC.db, MYBabyWEX.db and pictures. A restore walks that tree and writes the files
 * back locally. The work runs in AsyncTasks that share the static mBusy guard and the bSuccess and
 * isDBExist fields, which onPostExecute reads to pick the toast, a retry or finish.
 */
package pr.baby.myBabyWidget;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class CloudBackupActivity extends Activity implements GDAA.ConnectCBs {
    /**
     * Request codes that let onActivityResult tell the account picker result apart from a
     * connection resolution result.
     */
    private static final int REQ_ACCPICK = 1;
    private static final int REQ_CONNECT = 2;
    /**
     * 1 means backup; onCreate sets it from the BACKUP_TYPE extra.
     */
    private int backup_type=1;
	TextView tvEmail;
	TextView tvMsg;
	/**
	 * Static, so every instance shares it. Each task sets it in doInBackground and clears it in
	 * onPostExecute, and restore, createTree and deleteTree start nothing while it is set.
	 */
	private static boolean mBusy;
	/**
	 * Outcome flag written by the background tasks and read on the UI thread in onPostExecute.
	 */
	boolean bSuccess=true;
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN="ko";
	/**
	 * Counts failed restore attempts; the restore task's onPostExecute compares it with 3.
	 */
	int retryCnt=0;
	/**
	 * Cleared by restore when Drive has no single PRBabyWidget folder or the search finds no
	 * BabyMC.db.
	 */
	boolean isDBExist=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_backup_activity);
		Intent it=getIntent();
		backup_type=it.getIntExtra("BACKUP_TYPE", 1);
		TextView tv=(TextView)findViewById(R.id.tvTitle);
		tv.setBackgroundColor(PR.theme_color);
		
		//set widget
		tvMsg=(TextView)findViewById(R.id.textView22);
		tvEmail=(TextView)findViewById(R.id.textView23);
		tvMsg.setText(getString(R.string.server_connecting));

		// Get the user's email.
		UT.init(this);
		String email = UT.AM.getEmail();
		if (email != null && email.length() > 0) {
			tvEmail.setText("Email: " + email);
		}

		// When GDAA cannot be initialised, the account picker is shown, limited to Google
		// accounts, and onActivityResult retries init with the chosen account.
		if (!GDAA.init(this)) {
			startActivityForResult( AccountPicker.newChooseAccountIntent(null, null, new String[] {"com.google"}, false, null, null, null, null), REQ_ACCPICK);
		} else {
			GDAA.connect();
		}
	}
	@Override
	public void onConnFail(ConnectionResult result) {
		// A resolvable failure hands control to Play services, and its result comes back to
		// onActivityResult under REQ_CONNECT. Any other failure ends the activity.
		if (result != null && result.hasResolution()) {
			try {result.startResolutionForResult(this, REQ_CONNECT);
			} catch (Exception e) {UT.le(e); Toast.makeText(this, "Err:" + Log.getStackTraceString(e), Toast.LENGTH_SHORT).show(); finish();}
		} else {Toast.makeText(this, getString(R.string.connect_fail), Toast.LENGTH_SHORT).show(); finish();}
	}
	@Override
	public void onConnOK() {
		tvEmail.setText("Email: " + UT.AM.getEmail());
		// A backup starts with deleteTree, which chains into createTree when it finishes.
		if(backup_type==1){
			tvMsg.setText(getString(R.string.backuping));
			deleteTree();
		}
		else{
			tvMsg.setText(getString(R.string.restoring));
			restore();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	private void restore(){
        // If a task is already running, nothing starts and no result is set.
        if (!mBusy) new AsyncTask<Void, String, Void>(){
            // Walks the Drive tree depth-first from pc. Only files named exactly BabyMC.db or
            // MYBabyWEX.db are written as databases. Titles containing babywidget or mysdiary are
            // treated as pictures and copied through a temporary file. bSuccess becomes true only
            // when a database file's contents were read.
            private void iterate(ContentValues pc) {
                ArrayList<ContentValues> list = GDAA.search(pc.getAsString("gdid"), null, null);
                if (list == null) return;
        		
                for (ContentValues c: list) {
                    String gdid = c.getAsString("gdid");
                    String titl = c.getAsString("titl");
                    if (GDAA.isFolder(c)) {
                        publishProgress(titl); // notify the UI thread
                        iterate(c);
                    } else {
                    	if (titl.equals("BabyMC.db")) {
                            byte[] byteBody=GDAA.read(gdid);
                            if (byteBody != null) {
                                dbRestore(byteBody, "BabyMC.db");
                                bSuccess=true;
                            }
                    	}
                    	else if(titl.equals("MYBabyWEX.db")){
                            byte[] byteBody=GDAA.read(gdid);
                            if (byteBody != null) {
                                dbRestore(byteBody, "MYBabyWEX.db");
                                bSuccess=true;
                            }
                    	}
                    	else if(titl.contains(new String("babywidget")) || titl.contains(new String("mysdiary"))){
                    		byte[] byteBody=GDAA.read(gdid);
                    		if (byteBody != null) {
                                publishProgress(titl);
                                // If byte2File returns null the picture is skipped; otherwise the
                                // temporary file is removed after copying.
                                File f=UT.byte2File(byteBody, "tmp");
                                if(f!=null){
                                	BabyMCBitmap.copyFileToPeakage(CloudBackupActivity.this, f, titl);
                                	f.delete();
                                }
                            }
                    	}
                	}
                }
            }
            // Returns on the first folder it meets, with that folder's answer. It also returns
            // true on a file named BabyMC.db met before any folder. An empty or failed listing
            // gives false.
            private boolean isDBExist(ContentValues pc) {
                ArrayList<ContentValues> list = GDAA.search(pc.getAsString("gdid"), null, null);
                if (list == null) return false;
                
                for (ContentValues c: list) {
                    String gdid = c.getAsString("gdid");
                    String titl = c.getAsString("titl");
                    if (GDAA.isFolder(c)) {
                        publishProgress(titl); // notify the UI thread
                        return isDBExist(c);
                    }
                    else{
                    	if(titl.equals("BabyMC.db"))
                    		return true;
                    }
                }
                return false;
            }
            // Set when a database file could not be written; the restore then counts as failed.
            private boolean bWriteFail;
            // Overwrites the database file of that name in the app's databases directory. An
            // IOException is printed and marks the restore as failed.
            private void dbRestore(byte[] byteBody, String titl){
            	FileOutputStream fos = null;
    			try {
    				File f = new File("/data/data/pr.baby.myBabyWidget/databases/" + titl);
    				f.createNewFile();
    				fos = new FileOutputStream(f);
    				fos.write(byteBody);
    				fos.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    				bWriteFail = true;
    				try {if (fos != null) fos.close();} catch (IOException e2) {}
    			}
            }
			@Override
			protected Void doInBackground(Void... params) {
                // bSuccess starts false, so an attempt counts as good only if iterate reads a
                // database file.
                mBusy = true; bSuccess=false;
				ArrayList<ContentValues> list = GDAA.search("root", "PRBabyWidget", null);
                // Only one PRBabyWidget folder at the Drive root is accepted; none or several are
                // handled like a missing backup.
                if (list != null && list.size()==1) {
                    ContentValues pc = list.get(0);
                    String titl = pc.getAsString("titl");
                    publishProgress(titl);
                    isDBExist=isDBExist(pc);//check exist DB at Google Drive
                    if(!isDBExist){
                    	// Waits 3 seconds before ending this attempt, which spaces out the
                    	// retries.
                    	try{Thread.sleep(3000);}catch(Exception e){}
                		return null;
				    }
                    else{//remove exist pictures
                    	BabyMCDataMgr mBMCDataMgr = new BabyMCDataMgr(CloudBackupActivity.this);
                    	// Existing pictures are deleted before the download so that the restored
                    	// set replaces them.
                    	mBMCDataMgr.deleteAllPicture();
                    	mBMCDataMgr.deleteAllDiaryPicture();
                        iterate(pc);
                        // A failed local write overrides any earlier success.
                        if (bWriteFail) bSuccess = false;
                    }
				}
                else{//no backup folder at Google Drive
                	isDBExist=false;
                	try{Thread.sleep(3000);}catch(Exception e){}
            		return null;
                }
				return null;
			}
			@Override
			protected void onProgressUpdate(String... progress) {
				super.onProgressUpdate(progress);
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				// Trace of the retries: failures 1 to 3 raise retryCnt to 3, and each one reruns
				// restore. The fourth failure makes it 4, shows the toast and finishes, so at most
				// four attempts run.
				if(!isDBExist){//check exist DB
					retryCnt++;
					if(retryCnt>3)
						Toast.makeText(CloudBackupActivity.this, getString(R.string.restore_not_exist), Toast.LENGTH_SHORT).show();
					bSuccess=false;
				}
				else if(bSuccess){
					//remove notification bar
					NotificationManager notificationmanager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE); 
					notificationmanager.cancelAll();
					
			    	BabyMCDataMgr db = new BabyMCDataMgr(CloudBackupActivity.this);
					PR.barAlarmUpdate(CloudBackupActivity.this, db);
					
					Toast.makeText(CloudBackupActivity.this, getString(R.string.restore_success), Toast.LENGTH_SHORT).show();
				}
				else{
					retryCnt++;
					if(retryCnt>3)
						Toast.makeText(CloudBackupActivity.this, getString(R.string.restore_fail), Toast.LENGTH_SHORT).show();
					
				}
				// mBusy must be cleared before restore is called again, because restore starts
				// nothing while it is set.
				mBusy = false;
				if(!bSuccess && retryCnt<=3){
					restore();
				}
				else
				{
					setResult(RESULT_OK);
					finish();
				}
			}
		}.execute();
	}

	private void createTree(final String titl) {
        // The title is used only in progress messages.
        if (titl == null || mBusy) return;
        
        new AsyncTask<Void, String, Void>(){
			// Reuses the first folder with this title under baseFolder, or creates one. Returns
			// null when the search or the creation fails.
			private String findOrCreateFolder(String baseFolder, String fileTitle) {
		        String msg, folder;
		        ArrayList<ContentValues> list = GDAA.search(baseFolder, fileTitle, "application/vnd.google-apps.folder");
		        if (list == null) return null;
		        if (list.size() > 0) {
		            msg = "found ";
		            folder = list.get(0).getAsString("gdid");
		        } else {
		            msg = "created ";
		            folder = GDAA.createFolder(baseFolder, fileTitle);
		        }
		        publishProgress((folder != null)? msg + fileTitle : "failed " + fileTitle); // notify UI thread.
		        return folder;
		    }
			// Uploads one internal picture file under its own name. Null or empty names, and files
			// that cannot be opened, are skipped and still return true.
			private Boolean writeBitmap(String folder, String fName){
		    	Boolean bRet=true;
		    	
		    	if(fName != null && fName.length()>0){
					FileInputStream fis = null;
			    	try {fis = openFileInput(fName);} catch (IOException e) {e.printStackTrace();}
			    	if(fis != null){
						File file=UT.byte2File(UT.is2Bytes2(fis), "tmp");
			            String fid = null;
			            if(file != null){
			            	fid = GDAA.createFile(folder, fName, "image/jpeg", file);
			            	if(file!=null)
			            		file.delete();
			            }
			            if (fid != null){
			            	publishProgress("created " + titl);
			            }
			            else{
			            	publishProgress("failed " + titl);
			            	bRet=false;
			            }						
			    	}
		    	}
	            return bRet;
		    }
			// Uploads up to 10 image paths from each baby's main image data. The per-file results
			// of writeBitmap are dropped, and the method returns the bSuccess it set to true at
			// its start.
			private Boolean backupMainPicture(String folder){
		    	bSuccess=true;
				ArrayList<MyBabyData> babyList = PR.mMainAct.babyList;
				for(int i=0; i<babyList.size(); i++){
					MyBabyData babyData=babyList.get(i);
					if(babyData.mMainImgData!=null){
			    		for(int k=0; k<10; k++)
			    			writeBitmap(folder, babyData.mMainImgData.sImgPath[k]);
					}
				}		    		
	            return bSuccess;
		    }
			private void backupBitmap(String folder){
				backupMainPicture(folder);
				
				//backup Diary
				BabyMCDataMgr db = new BabyMCDataMgr(CloudBackupActivity.this);
				db.cloudBackupDiary(folder);
			}
        	// Uploads a file from the databases directory under its own name. Returns false when the
        	// file cannot be read or the upload gives no id.
        	public Boolean backUpDB(String folder, String fName){
				bSuccess=true;

				try {
					// The whole file is read into memory and written to a temporary file before
					// the upload.
					InputStream fis=new FileInputStream("/data/data/pr.baby.myBabyWidget/databases/" + fName);
					File file=UT.byte2File(UT.is2Bytes2(fis), "tmp");

					String fid = null;
					if(file != null){
						fid = GDAA.createFile(folder, fName, "image/jpeg", file);
						if(file!=null)
							file.delete();
					}
					if (fid != null){
						publishProgress("created " + titl);
					}
					else{
						publishProgress("failed " + titl);
						bSuccess=false;
					}						

				} catch (IOException e) {
					e.printStackTrace();
					bSuccess=false;
				}
	            return bSuccess;
	        }
			@Override
			protected Void doInBackground(Void... params) {
				bSuccess = true;
	            mBusy = true;
	            // Each step runs only after the one before it succeeded. The Backup folder follows
	            // PRBabyWidget, MYBabyWEX.db follows BabyMC.db, and pictures are uploaded only
	            // after both databases.
	            String root = findOrCreateFolder("root", "PRBabyWidget");
	            if (root != null){
	            	String parent = findOrCreateFolder(root, "Backup");
	            	if(parent != null){
	            		bSuccess=backUpDB(parent, "BabyMC.db");
	            		if(bSuccess)
	            			bSuccess=backUpDB(parent, "MYBabyWEX.db");
	            		if(bSuccess)
	            			backupBitmap(parent);
	            	}
	            	else bSuccess = false;
	            }
	            else bSuccess = false;
				return null;
			}

			@Override
			protected void onProgressUpdate(String... progress) {
				super.onProgressUpdate(progress);
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if(bSuccess)
					Toast.makeText(CloudBackupActivity.this, getString(R.string.backup_success), Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(CloudBackupActivity.this, getString(R.string.backup_fail), Toast.LENGTH_SHORT).show();
        		mBusy = false;
        		finish();
			}
		}.execute();
	}

	private void deleteTree() {
        if (mBusy) return;
        new AsyncTask<Void, String, Void>(){
            // Trashes depth-first: a folder's contents are trashed before the folder itself, and
            // each result is reported as progress.
            private void iterate(ContentValues pc) {
                ArrayList<ContentValues> list = GDAA.search(pc.getAsString("gdid"), null, null);
                if (list == null) return;
                for (ContentValues c: list) {
                    String titl = c.getAsString("titl");
                    String gdid = c.getAsString("gdid");
                    if (GDAA.isFolder(c)) iterate(c);
                    publishProgress("  " + titl + (GDAA.trash(gdid)? "  DELETED":" FAIL"));
                }
            }
			@Override
			protected Void doInBackground(Void... params) {
                mBusy = true;
                ArrayList<ContentValues> list = GDAA.search("root", "PRBabyWidget", null);
                // With exactly one PRBabyWidget folder, its contents and then the folder itself
                // are trashed. Otherwise nothing is removed, and the backup still goes ahead.
                if (list != null && list.size()==1) {
                    ContentValues pc = list.get(0);
                    iterate(pc);
                    String titl = pc.getAsString("titl");
                    String gdid = pc.getAsString("gdid");
                    GDAA.trash(gdid);
                }
				return null;
			}

			@Override
			protected void onProgressUpdate(String... progress) {
				super.onProgressUpdate(progress);
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
        		// mBusy is cleared first because createTree returns at once while it is set. The
        		// title passed on comes from UT.time2Titl.
        		mBusy = false;
        		String t = UT.time2Titl(null);
        		createTree(t);
			}
        }.execute();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case REQ_ACCPICK:
			// The picked account name is stored before GDAA.init is retried. If init still fails,
			// the stored email is cleared and the activity closes.
			if (data != null && data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) != null) {
				UT.AM.setEmail(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
			}
			// After a user has chosen an account or cancelled interaction.
			if (!GDAA.init(this)) {
				UT.AM.setEmail(null);
				Toast.makeText(this, getString(R.string.connect_fail), Toast.LENGTH_SHORT).show(); finish();
			} else {
				GDAA.connect();
			}
			break;
		case  REQ_CONNECT: // connection resolution result
			// After a successful resolution the connection is tried again, ending in onConnOK or
			// onConnFail.
			if (resultCode == RESULT_OK) {
				GDAA.connect();
			} else {
				Toast.makeText(this, getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		// Back is ignored, so the screen stays until a task's onPostExecute or a connection
		// failure calls finish.
		return;
	}
}
