/*
 * Runs the app's main screen. onCreate builds the view pager, side drawer and title bar, then
 * initApp prepares the database, theme and baby list, picks either a first-registration prompt or
 * the tutorial, and wires the top buttons. Picked images come back through onActivityResult: most
 * are downscaled, turned upright from EXIF and written to a fixed temp file, then handed to the
 * crop library, whose result goes into the shared PR.mBabyEditPopup. Back press opens an exit or
 * rating popup whose exit callback restarts alarms, refreshes home-screen widgets and finishes.
 * runShare turns the current baby's age into plain text for a share chooser.
 */
package pr.baby.myBabyWidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.DPIUtil;
import pr.lib.prapp.PRApp;
import pr.lib.prapp.PRBackPopupDialog;
import pr.lib.prapp.PRImageData;
import pr.lib.prapp.PRVideo;

/**
 * preLoadExitAd, ShowMeTheBonus, ShowMeTheBonus_CMP and prAd are not declared here, so they come
 * from the PRAdActivity superclass chain.
 */
public class MainActivity extends PRAdActivity {
	Locale lo = Locale.getDefault();
	/**
	 * Read once when the activity is constructed, so a locale change is only picked up when the
	 * activity is created again.
	 */
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	/**
	 * Source for the square widget picture: first the picked gallery URI, then replaced by the
	 * temp-file URI once createTempFileFromBitmap has run.
	 */
	Uri mImageCaptureUri = null;
    /**
     * Same role for the MAIN_PIC_PICK path, which crops at 3:2 and is replaced by
     * createTempFileFromBitmap2.
     */
    Uri mImageCaptureUri2 = null;

	/**
	 * Index 0 opens the drawer, 1 opens the diary and 2 opens a new-baby edit popup; initApp
	 * attaches these listeners.
	 */
	Button[] topBtn = { null, null, null };
	TextView tvTitle=null;
	
	ViewPager vpViewPager=null;
	MainSideMenu sideMenu=null;
	DrawerLayout dLayout=null;
	
	public ArrayList<MyBabyData> babyList;
	public BabyMCDataMgr dataMgr;
	public BabyDataMgrEX dataMgrEX;
	
	int mMonths =0;
	
	MyBabyData mCurBaby=null;
	/**
	 * Set when the loaded baby list is empty; onBackPressed uses it to choose the rating popup
	 * over the exit popup. Only resetUI sets it back to false.
	 */
	boolean mNoBaby=false;
	
	MainPager mMainPager=null;
	
	/**
	 * True between onPause and onResume.
	 */
	public boolean mAniPause=false;
	
	/**
	 * 0 while the first tutorial image is shown, 1 after the first OK click; the next click then
	 * hides the dialog.
	 */
	public int tutorialStep=0;
	
	/**
	 * Posting puts the scroll behind work already queued on the UI thread, so it is not undone by
	 * a layout that is still pending.
	 */
	public void resetScroll(final ScrollView sv) {
		sv.post(new Runnable() {
			public void run() {
				sv.scrollTo(0, 0);
			}
		});
	}

	/**
	 * Must run after setContentView and before initApp, because initApp sets listeners on topBtn
	 * and colours tvTitle.
	 */
	private void initRes() {
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		
		this.topBtn[0]=(Button)findViewById(R.id.menuBtn);
		this.topBtn[1]=(Button)findViewById(R.id.diaryBtn);
		this.topBtn[2]=(Button)findViewById(R.id.button5);
		
		this.vpViewPager=(ViewPager)findViewById(R.id.pager);
		
		dLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
		// Keeps views inside the drawer layout from taking focus themselves.
		dLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * Needs mMainPager and sideMenu, so it only works after onCreate has finished.
	 */
	public void setTheme() {
		tvTitle.setBackgroundColor(PR.theme_color);
		mMainPager.mAdapter.notifyDataSetChanged();
		sideMenu.resetTheme();
	}

	@Override
	public void onResume() {
		mAniPause=false;
		super.onResume();
	}
	
	@Override
	public void onPause() {
		mAniPause=true;
		super.onPause();
	}

	public void AddAdam() {
		ShowMeTheBonus_CMP((RelativeLayout) findViewById(R.id.ad));
	}
	
	/**
	 * Requests one native app-install ad. On success it fills the ad_app_install layout and swaps
	 * it into R.id.ad. On failure the container is cleared and ShowMeTheBonus fills it instead.
	 */
	public void setNativeAd() {
		AdLoader.Builder builder = new AdLoader.Builder(this, PR.ADMOB_NATIVE);

		builder.forAppInstallAd(
		        new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
		            @Override
		            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
		                RelativeLayout adView = (RelativeLayout) findViewById(R.id.ad);
		                NativeAppInstallAdView adView2 = (NativeAppInstallAdView)getLayoutInflater().inflate(R.layout.ad_app_install, null);
		                adView2.setHeadlineView(adView2.findViewById(R.id.appinstall_headline));
		                adView2.setBodyView(adView2.findViewById(R.id.appinstall_body));
		                ((TextView)adView2.findViewById(R.id.appinstall_body)).setTextColor(PR.theme_color);
		                adView2.setCallToActionView(adView2.findViewById(R.id.appinstall_call_to_action));
		         
		                ImageView ivIco=(ImageView)adView2.findViewById(R.id.appinstall_app_icon);
		                // From Lollipop on, the icon gets an oval background and is clipped to
		                // that outline so it shows as a circle. Older versions use the plain
		                // square icon view.
		                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
		        	    	ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		        	    	circle.getPaint().setColor(Color.parseColor("#f9f9f9"));
		        	        
		        	    	ivIco.setBackground(circle);
		        	    	ivIco.setClipToOutline(true);
		        	    	adView2.setIconView(ivIco);
		        	    }
		                else 
		                	adView2.setIconView(adView2.findViewById(R.id.appinstall_app_icon));
		                
		                
		                 // Some assets are guaranteed to be in every NativeAppInstallAd.
		                ((TextView)adView2.getHeadlineView()).setText(ad.getHeadline());
		                ((TextView)adView2.getBodyView()).setText(ad.getBody());
		                ((Button)adView2.getCallToActionView()).setText(ad.getCallToAction());
		                ((ImageView)adView2.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
	                
		                
		                  // This method tells the Google Mobile Ads SDK that you have finished populating your
		                  // native ad view with this native ad.
		                adView2.setNativeAd(ad);
		                  
		                  // Clear out old view subviews and put your new native ad view into your layout.
		                  adView.removeAllViews();
		                  adView.addView(adView2);
		              }
		            });
		
		builder.withNativeAdOptions(new NativeAdOptions.Builder()
                // Methods in the NativeAdOptions.Builder class can be
                // used here to specify individual options settings.
                .build());
		
		// Failure fallback: the slot is not left empty but handed to the superclass's
		// ShowMeTheBonus.
		builder.withAdListener(new AdListener() {
		    @Override
		    public void onAdFailedToLoad(int errorCode) {
		        // Handle the failure
		    	RelativeLayout adView = (RelativeLayout) findViewById(R.id.ad);
		    	adView.removeAllViews();
				MainActivity.this.ShowMeTheBonus(adView);
		    }
		}).build().loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();	 
		display.getWidth();
		display.getHeight();
		
		// The layout must exist before initRes looks up its views.
		setContentView(R.layout.main);

		// Stays false until onDestroy sets it to true.
		PR.mAppEnd=false;
		PR.mMainAct=this;
		
		// Starts loading the ad that the back-press exit popup will show.
		preLoadExitAd();

		initRes();
		initApp(false);
		// Built after initApp because it receives the dataMgr and dataMgrEX that initApp creates;
		// the pager is built last, after the list is loaded.
		sideMenu=new MainSideMenu(this, dataMgr, dataMgrEX);
		
		mMainPager=new MainPager(this, vpViewPager);
	}

	public void tutorialPopup() {
	    // The flag is written before the language check, so the tutorial is marked as seen in
	    // every locale even though only Korean shows the dialog.
	    dataMgr.setFlagData(BabyMCDataMgr.FLAG_TUTORIAL, 1);
		if (languages.equals(KOREAN)) {
			tutorialStep=0;
			final Dialog dialog = new Dialog(this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setOwnerActivity(this);
			dialog.setContentView(R.layout.tutorial_popup);
			
			final Button btnOk=(Button)dialog.findViewById(R.id.button1);
			final ImageView ivTutorial=(ImageView)dialog.findViewById(R.id.textView1);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Two steps: the first click swaps in the second image and changes the button
					// text, and the second click hides the dialog.
					if (tutorialStep==0) {
						tutorialStep=1;
						ivTutorial.setImageResource(R.drawable.tu2);
						btnOk.setText("확인");
					} else
						dialog.hide();
				}
			});
			
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	
	/**
	 * Not cancelable, so the user has to go through the edit popup in create mode (the true
	 * argument). Its exit callback runs whether or not anything was saved.
	 */
	public void startFirstHelloPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hello);
		builder.setMessage(R.string.register_your_baby);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PR.mBabyEditPopup=new BabyEditPopup(MainActivity.this, true, dataMgr, new BabyEditPopup.OnExitListener() {
					@Override
					public void onExit(boolean bSaved) {
						PR.mBabyEditPopup=null;
						// Takes the baby at the pager's current index as the current baby, clears
						// that page's empty flag and redraws it; the tutorial follows only if its
						// flag is still 0.
						mCurBaby=babyList.get(mMainPager.mCurIdx);
						mMainPager.mPagerData[mMainPager.mCurIdx].bEmpty=false;
						mMainPager.resetUI(mMainPager.mCurIdx);
						if (dataMgr.getFlagData(BabyMCDataMgr.FLAG_TUTORIAL, 0)==0)
							tutorialPopup();
					}
				});
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}
	
	public void initApp(boolean bEx) {
		CheckDataMgr dataMgrSD=new CheckDataMgr(this);
		// A stored version of 0 means no database yet, so the bundled copy is installed before
		// PR.CheckDBSync and BabyMCDataMgr use it.
		if (0==dataMgrSD.getVersion()) {
			dataMgrSD.copydb(this);
		} 
		PR.CheckDBSync(this);
		
		AddAdam();
		dataMgr=new BabyMCDataMgr(this);
		PR.initTheme(dataMgr);
		
		// 해상도 탐색
		DPIUtil.getInstance().init(this);
		// get a reference to SharedPreferences
		SharedPreferences preferences = this.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
		// Tells the first launch (no stored value, so 0) apart from every later launch.
		int nStart = preferences.getInt("AppStarted", 0); // 앱이 시작되어 있으면 1 아니면 0
		// First launch: records AppStarted and the current version, upgrades stored baby data and
		// starts alarms. The tutorial is not shown directly; it follows the hello popup's exit
		// callback.
		if (1 != nStart) {
			SharedPreferences.Editor e = preferences.edit();
			e.putInt("AppStarted", 1); // 앱 시작 완료
			e.commit();
			
			e.putInt("VerCheck", PR.Version);
			e.commit();

			dataMgr.upgradeBaby();
			
			PR.startAlarm(this, dataMgr);

			dataMgrEX=new BabyDataMgrEX(this);
			babyList=dataMgr.getBabyData(dataMgrEX, true);
			if (babyList.size()==0) {
				mCurBaby=null;
				mNoBaby=true;
			} else {
				mCurBaby=babyList.get(0);
			}
			
			if (mNoBaby) {
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_KEYBOARD_ON, 1);
				startFirstHelloPopup();
			}
		} else {
			dataMgrEX=new BabyDataMgrEX(this);
			babyList=dataMgr.getBabyData(dataMgrEX, true);
			if (babyList.size()==0) {
				mCurBaby=null;
				mNoBaby=true;
			} else {
				mCurBaby=babyList.get(0);
			}
			if (!mNoBaby) {
				 if (dataMgr.getFlagData(BabyMCDataMgr.FLAG_TUTORIAL, 0)==0) {
					 tutorialPopup();
				 }
			} else {
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_KEYBOARD_ON, 1);
				startFirstHelloPopup();
			}

			int nVerCheck = preferences.getInt("VerCheck", 0); // 저장된 버전과 현재 버전 비교
			// A stored version that differs from PR.Version, such as an older value after an
			// update, clears all notifications and restarts the alarm and status-bar alarm once;
			// the new version is then stored.
			if (nVerCheck != PR.Version) {
				SharedPreferences.Editor e = preferences.edit();
				e.putInt("VerCheck", PR.Version);
				e.commit();
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancelAll();

				PR.startAlarm(this, dataMgr);
				PR.barAlarmUpdate(this, dataMgr);
			}
		}
		
		 topBtn[0].setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 dLayout.openDrawer(Gravity.LEFT);
			 }
		 });
		 topBtn[2].setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // A null baby opens the popup for a new baby.
				 PR.mBabyEditPopup=new BabyEditPopup(MainActivity.this, null, dataMgr, new BabyEditPopup.OnExitListener() {
					 @Override
					 public void onExit(boolean bSaved) {
						PR.mBabyEditPopup=null;
						// The new baby's page is at the index equal to the list size. With 2
						// babies loaded that is mPagerData[2], the slot after the last baby, so
						// mPagerData must be longer than the list.
						int nBabyCount=0;
						if (MainActivity.this.babyList!=null)
							nBabyCount=MainActivity.this.babyList.size();
						
						if (mMainPager!=null) {
							mMainPager.mPagerData[nBabyCount].bEmpty=false;
							mMainPager.mAdapter.notifyDataSetChanged();
						}
					 }
				 });
			  }
		 });
		 topBtn[1].setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // The diary button does nothing until a baby exists.
				 if (mCurBaby==null)
					 return;
				 
				 Intent aint = new Intent(MainActivity.this, DiaryActivity.class);
				 MainActivity.this.startActivity(aint);
				 MainActivity.this.overridePendingTransition(R.anim.topin, R.anim.hold);
			 }
		 });

		 // Turns the body-note flag on when BabyDataMgrEX reports body data; nothing here turns it
		 // off.
		 if (dataMgrEX.isBodyData())
			 dataMgr.setFlagData(BabyMCDataMgr.FLAG_BODY_NOTE, 1);
		 
		 dataMgr.getFlagData(BabyMCDataMgr.FLAG_BODY_NOTE, 0);
		 PR.bodyNoteOn=true;
		 tvTitle.setBackgroundColor(PR.theme_color);
	}
	
	/**
	 * Rebuilds everything from storage: managers, theme, baby list and the pager. This is the path
	 * taken after a RESTORE result.
	 */
	public void resetUI() {
		dataMgr=new BabyMCDataMgr(this);
		PR.initTheme(dataMgr);

		dataMgrEX=new BabyDataMgrEX(this);
		babyList=dataMgr.getBabyData(dataMgrEX, true);
		if (babyList.size()==0) {
			mCurBaby=null;
			mNoBaby=true;
		} else {
			mCurBaby=babyList.get(0);
			mNoBaby=false;
		}
		tvTitle.setBackgroundColor(PR.theme_color);
		
		// The old pager's timer is cancelled before the pager is replaced, so its scheduled tasks
		// stop running against views that are being removed.
		if (mMainPager.mTimer!=null) {
			mMainPager.mTimer.cancel();
			mMainPager.mTimer.purge();
			mMainPager.mTimer=null;
		}
		vpViewPager.removeAllViews();
		mMainPager=new MainPager(this, vpViewPager);
		sideMenu.resetUI();
	}

	/**
	 * Picks where the crop result goes: 0 appends it to PRVideo.mSelectedImageList, 1 replaces the
	 * creating baby's picture and widget preview. It is set just before each crop is started.
	 */
	public int picType=0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		// Crop results are handled first. Control then reaches the general switch below, which
		// only acts on its own request codes.
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(intent);
			if (resultCode == RESULT_OK) {
				Uri resultUri = result.getUri();
				if (resultUri == null)
					return;
				Bitmap bmp;
				if (picType==0) {
					if (PR.mBabyEditPopup==null || PR.mBabyEditPopup.creatingBaby==null)
						return;
					
					// The crop library returns a file URI, so its path can be decoded directly.
					bmp=BitmapFactory.decodeFile(resultUri.getPath());
					if (bmp==null)
						return;
					PRImageData data=new PRImageData();
					data.mId=-2;
					data.mBitmap=bmp;
					PRVideo.mSelectedImageList.add(data);
						
					// The temp path set by createTempFileFromBitmap2 is cleared once its cropped
					// image has been added to the list.
					PR.mBabyEditPopup.mTempImgPath=null;
					PR.mBabyEditPopup.mAdapter.notifyDataSetChanged();	
				} else {
					if (PR.mBabyEditPopup==null || PR.mBabyEditPopup.creatingBaby==null)
						return;
					
					// The previous picture is kept so it can be recycled only after the new one
					// has been decoded and shown.
					Bitmap old=PR.mBabyEditPopup.creatingBaby.bmPicture;
					PR.mBabyEditPopup.creatingBaby.bmPicture=BitmapFactory.decodeFile(resultUri.getPath());
					if (PR.mBabyEditPopup.creatingBaby.bmPicture==null)
						return;
					
					// sImgPath may point at mybaby_temp.png written by createTempFileFromBitmap,
					// the source of this crop, which is deleted now that its cropped bitmap is in
					// memory.
					if (PR.mBabyEditPopup.creatingBaby.sImgPath!=null && PR.mBabyEditPopup.creatingBaby.sImgPath.length()>0) {
						File f1=new File(PR.mBabyEditPopup.creatingBaby.sImgPath);
						if (f1.exists())
							f1.delete();
					}
					
					PR.mBabyEditPopup.ivWidget.setImageBitmap(BabyMCBitmap.getRoundedProfile(this, PR.mBabyEditPopup.creatingBaby.bmPicture));
					PR.mBabyEditPopup.setWidgetImgChanged(true);
					
					if (old!=null)
						old.recycle();
				}
			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				result.getError();
			}
		}
		
		// Any cancelled or failed result drops the pending capture URI and stops here.
		if (resultCode!=RESULT_OK) {
			mImageCaptureUri=null;
			return;
		}
		
		switch (requestCode) {
		case BabyMC.requestCode.RESTORE:
			resetUI();
			break;
		case BabyMC.requestCode.PICK_FROM_GALLERY: {
			if (PR.mBabyEditPopup==null)
				return;
			
			mImageCaptureUri = intent.getData();
			
			if (mImageCaptureUri==null) {
				Toast.makeText(MainActivity.this, R.string.cannot_open_image, Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				// URIs with this content prefix are passed to the crop library unchanged. Others
				// are downscaled, rotated and rewritten to a temp file by resizeImg, which also
				// points mImageCaptureUri at that file. If resizeImg returns false before the file
				// step, the picked URI is cropped as it is.
				if (!intent.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
					resizeImg(intent);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			
			if (mImageCaptureUri==null)
				return;
			picType=1;
			// Square fixed-ratio crop for the widget picture; picType 1 sends the result to the
			// widget preview.
			CropImage.activity(mImageCaptureUri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).setFixAspectRatio(true).start(this);
			break;
		}
		case BabyMC.requestCode.MAIN_PIC_PICK: {
			if (PR.mBabyEditPopup==null)
				return;
			
			mImageCaptureUri2 = intent.getData();
				
			if (mImageCaptureUri2==null) {
				Toast.makeText(MainActivity.this, R.string.cannot_open_image, Toast.LENGTH_SHORT).show();
				return;
			}
			
			try {
				if (!intent.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
					resizeImg2(intent);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			
			if (mImageCaptureUri2==null) {
				return;
			}
			picType=0;
			// Fixed 3:2 crop; picType 0 appends the result to the selected image list.
			CropImage.activity(mImageCaptureUri2).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(3, 2).setFixAspectRatio(true).start(this);
			break;
		}
		case BabyMC.requestCode.MAIN_HELP_END:
			keyboardPopup();
			break;
		case BabyMC.requestCode.GALLERY_LIST:
			PR.mBabyEditPopup.mAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Deletes both temp images written by createTempFileFromBitmap and
		// createTempFileFromBitmap2 whenever external storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
			File myTempFile = new File(sdCard + "/myBabyW/mybaby_temp.png");
			if (myTempFile!=null && myTempFile.exists())
				myTempFile.delete();
			myTempFile = new File(sdCard + "/myBabyW/mybaby_temp2.png");
			if (myTempFile!=null && myTempFile.exists())
				myTempFile.delete();
			
		}
		mImageCaptureUri=null;
		
		
		// These four languages always get the exit popup with IsOneStore off, even with no baby
		// registered. super.onBackPressed is not called on any path, so the activity only closes
		// through a popup's exit callback.
		if (languages.equals("fr") || languages.equals("es") || languages.equals("it") || languages.equals("pt")) {
			PRBackPopupDialog.IsOneStore=false;
			PRApp.admobExitPopup(this, new PRApp.OnExitListener() {
				@Override
				public void onExit() {
					PR.startAlarm(MainActivity.this, dataMgr);
					
		        	mImageCaptureUri=null;
		        	// Drops each baby's picture reference before finishing; the bitmaps are not
		        	// recycled here.
		        	for (int i=0; i<babyList.size(); i++) {
		        		MyBabyData data=babyList.get(i);
		        		if (data.bmPicture!=null) {
		        			data.bmPicture=null;
		        		}
		        	}
		        	// Sends an explicit update broadcast to BabyMCWidget with every widget id it
		        	// owns, so all placed widgets redraw with the latest data.
		        	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(MainActivity.this);
		        	Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
		        	intent.setClass(MainActivity.this,  BabyMCWidget.class);
		        	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds(new ComponentName(MainActivity.this, BabyMCWidget.class)));
		        	sendBroadcast(intent);

					MainActivity.this.finish();
				}
	
			});
			return;
		}
		
		
		// With no baby registered the rating popup is shown, and its store URL depends on the
		// market type.
		if (mNoBaby) {
			String URL="";
			if (BoomUp.MarketType == BoomUp.ONE_STORE) {
				URL="tstore://PRODUCT_VIEW/0000282901/0";
			}
			else
				URL="market://details?id=pr.baby.myBabyWidget";
			PRApp.run5StarPopup(this, URL, new PRApp.OnExitListener() {
				@Override
				public void onExit() {
					PR.startAlarm(MainActivity.this, dataMgr);
					
		        	mImageCaptureUri=null;
		        	for (int i=0; i<babyList.size(); i++) {
		        		MyBabyData data=babyList.get(i);
		        		if (data.bmPicture!=null) {
		        			data.bmPicture=null;
		        		}
		        	}
		        	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(MainActivity.this);
		        	Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
		        	intent.setClass(MainActivity.this,  BabyMCWidget.class);
		        	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds(new ComponentName(MainActivity.this, BabyMCWidget.class)));
		        	sendBroadcast(intent);

					MainActivity.this.finish();
				}
	
			});
		} else {
			// The exit popup is told which market the build targets through the static IsOneStore
			// flag before it is shown.
			if (BoomUp.MarketType == BoomUp.ONE_STORE)
				PRBackPopupDialog.IsOneStore=true;
			else
				PRBackPopupDialog.IsOneStore=false;
			PRApp.admobExitPopup(this, new PRApp.OnExitListener() {
				@Override
				public void onExit() {
					PR.startAlarm(MainActivity.this, dataMgr);
					
		        	mImageCaptureUri=null;
		        	for (int i=0; i<babyList.size(); i++) {
		        		MyBabyData data=babyList.get(i);
		        		if (data.bmPicture!=null) {
		        			data.bmPicture=null;
		        		}
		        	}
		        	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(MainActivity.this);
		        	Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
		        	intent.setClass(MainActivity.this,  BabyMCWidget.class);
		        	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds(new ComponentName(MainActivity.this, BabyMCWidget.class)));
		        	sendBroadcast(intent);

					MainActivity.this.finish();
				}
	
			});
		}
	}
	
	@Override
	public void onDestroy() {
		// Releases the inherited ad, then stops the pager's timer and interrupts its thread so
		// neither runs on after the activity is gone.
		if (prAd!=null) {
			prAd.destroy();
			prAd=null;
		}
		if (mMainPager.mTimer!=null) {
			mMainPager.mTimer.cancel();
			mMainPager.mTimer.purge();
			mMainPager.mTimer = null;
		}
		if (mMainPager.mThread!=null) {
			mMainPager.mThread.interrupt();
			mMainPager.mThread = null;
		}
		PR.mAppEnd=true;
		
		super.onDestroy();
	}
	
	public void keyboardPopup() {
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, the second decodes with inSampleSize
	 * = longest side / 200 (integer). A 4000x3000 photo gives scale 20, about 1/20 per side;
	 * anything 200 or smaller uses 1. Returns null if decoding or rotation fails.
	 */
	public Bitmap getBitmap(String resultPath) {
		 String filePath = resultPath;
		 Bitmap bitmap=null;
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(filePath,  options);
         int photoW=options.outWidth;
         int photoH=options.outHeight;
         
         int imageScaleMax=200;
         
         int scale=1;
         int imageScale=Math.max(photoW, photoH);
   		if (imageScale>imageScaleMax)
   			scale=(imageScale/imageScaleMax);
   			
   		options.inJustDecodeBounds = false;
   		options.inSampleSize = scale;

   		bitmap = BitmapFactory.decodeFile(filePath,  options);
   		if (bitmap==null)
   			return null;
   		ExifInterface exif = null;
   		try {
   			exif = new ExifInterface(filePath);
   		} catch (IOException ex) {
   			ex.printStackTrace();
   		}
   		// EXIF를 읽지 못하면 회전하지 않는다
   		int orientation = ExifInterface.ORIENTATION_NORMAL;
   		if (exif != null)
   			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
   		int rotateAngle = exifOrientationToDegrees(orientation);
   		
   		bitmap=rotate2(bitmap, rotateAngle);
   		
   		if (bitmap==null)
   			return null;
   		
   		return bitmap;
	}
	
	/**
	 * Same two-pass decode as getBitmap but capped at 500: 3264x2448 gives scale 3264/500 = 6.
	 * Unlike getBitmap, an EXIF read failure is thrown to the caller. The result is written to
	 * mybaby_temp.png and the in-memory bitmap is recycled.
	 */
	public boolean resizeImg(Intent intent) throws FileNotFoundException, IOException {
		String pathResolver = BabyMCBitmap.getImagePath(this, mImageCaptureUri);
		Bitmap bitmap;

		BitmapFactory.Options options = new BitmapFactory.Options();
		int imageScaleMax = 500;

		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(pathResolver, options);

		int photoW = options.outWidth;
		int photoH = options.outHeight;

		int scale = 1;

		int imageScale = Math.max(photoW, photoH);
		if (imageScale > imageScaleMax)
			scale = (imageScale / imageScaleMax);

		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;

		bitmap = BitmapFactory.decodeFile(pathResolver, options);
		if (bitmap == null)
			return false;

		// Exif
		ExifInterface exif = null;
		exif = new ExifInterface(pathResolver);

		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int rotateAngle = exifOrientationToDegrees(orientation);
		
		bitmap=rotate2(bitmap, rotateAngle);
		
		if (bitmap == null)
			return false;

		boolean bResult=createTempFileFromBitmap(bitmap);
		bitmap.recycle();

		return bResult;
	}

	public boolean resizeImg2(Intent intent) throws FileNotFoundException, IOException {

		// Heap limit in MiB sets the size cap: over 256 gives 1100, over 128 up to 256 gives 800,
		// under 128 gives 500, and exactly 128 gives 600. For example, 192 MiB gives 800, and a
		// 4032-pixel side then decodes with scale 5.
		long maxMemory = Runtime.getRuntime().maxMemory()/1048576;
		int imageScaleMax;
		
		if (maxMemory > 128 && maxMemory <= 256) imageScaleMax = 800;
		else if (maxMemory > 256) imageScaleMax = 1100;
		else if (maxMemory < 128) imageScaleMax = 500;
		else imageScaleMax = 600;
		
		String pathResolver = BabyMCBitmap.getImagePath(this, mImageCaptureUri2);
		Bitmap bitmap;

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(pathResolver, options);

		int photoW = options.outWidth;
		int photoH = options.outHeight;

		int scale = 1;

		int imageScale = Math.max(photoW, photoH);
		if (imageScale > imageScaleMax)
			scale = (imageScale / imageScaleMax);

		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;

		bitmap = BitmapFactory.decodeFile(pathResolver, options);
		if (bitmap == null)
			return false;

		// Exif
		ExifInterface exif = null;
		exif = new ExifInterface(pathResolver);
		
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int rotateAngle = exifOrientationToDegrees(orientation);
		
		bitmap=rotate2(bitmap, rotateAngle);
		
		if (bitmap == null)
			return false;

		// Writes to mybaby_temp2.png and repoints mImageCaptureUri2 there, so the crop reads the
		// resized copy.
		boolean bResult=createTempFileFromBitmap2(bitmap);
		bitmap.recycle();

		return bResult;
	}
	
	/**
	 * Only the three plain rotation codes are mapped; mirrored and all other orientations give 0,
	 * so those images are left as decoded.
	 */
	public static int exifOrientationToDegrees(int exifOrientation) {
	    if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
	        return 90;
	    } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
	        return 180;
	    } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
	        return 270;
	    }
	    return 0;
	}
	
	/**
	 * Rotates about the image centre. When createBitmap returns a different bitmap (detected by
	 * comparing hash codes), the source is recycled, so callers must use only the returned bitmap.
	 * On OutOfMemoryError it returns null and the source stays unrecycled.
	 */
	public static Bitmap rotate2(Bitmap bitmap, int degrees) {
	    if ((degrees!=0) && (bitmap!=null)) {
	        Matrix m = new Matrix();
	        m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
	        try {
	    		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (bmp.hashCode() != bitmap.hashCode()) {
					bitmap.recycle();
					bitmap = bmp;
				}
	        } catch (OutOfMemoryError ex) {
				return null;
			}
	    }
	    return bitmap;
	}

	/**
	 * Returns false if external storage is not mounted or no edit popup is open. Otherwise it
	 * stores the fixed path in the popup's mTempImgPath, points mImageCaptureUri2 at it (before
	 * the copy), and returns the result of copying the bitmap there. Each call overwrites the
	 * previous temp image.
	 */
	public boolean createTempFileFromBitmap2(Bitmap bitmap) {
		File myTempFile = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
			File mFile = new File(sdCard, "myBabyW");
			if (!mFile.exists()) {
				mFile.mkdirs();
			    Log.d("test", "else");
			}
			if (PR.mBabyEditPopup==null)
				return false;
			
			PR.mBabyEditPopup.mTempImgPath=sdCard+"/myBabyW/mybaby_temp2.png";
			myTempFile = new File(sdCard + "/myBabyW/mybaby_temp2.png");
			if (myTempFile==null)
				return false;
			
			mImageCaptureUri2=Uri.fromFile(myTempFile);
		} else {
			return false;
		}
		return BabyMCBitmap.copyFile(bitmap, myTempFile);
	}
	
	/**
	 * Same as createTempFileFromBitmap2 but for mybaby_temp.png; the path goes into
	 * creatingBaby.sImgPath and mImageCaptureUri.
	 */
	public boolean createTempFileFromBitmap(Bitmap bitmap) {
		File myTempFile = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
			File mFile = new File(sdCard, "myBabyW");
			if (!mFile.exists()) {
				mFile.mkdirs();
			    Log.d("test", "else");
			}
			if (PR.mBabyEditPopup==null)
				return false;
			
			PR.mBabyEditPopup.creatingBaby.sImgPath=sdCard + "/myBabyW/mybaby_temp.png";
			myTempFile = new File(sdCard + "/myBabyW/mybaby_temp.png");
			if (myTempFile==null)
				return false;
			
			mImageCaptureUri=Uri.fromFile(myTempFile);
		} else {
			return false;
		}
		return BabyMCBitmap.copyFile(bitmap, myTempFile);
	}
	
	/**
	 * Shows notice.txt rendered as HTML in a non-cancelable themed dialog: the first button hides
	 * it and the second opens the app's store page.
	 */
	public void noticePopup() {
		Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setOwnerActivity(this);
		dialog.setContentView(R.layout.notice);
		
		Button sharebtn = (Button) dialog.findViewById(R.id.button1);
		Button button2 = (Button) dialog.findViewById(R.id.button2);
		TextView tvNotice = (TextView) dialog.findViewById(R.id.textView3);
		TextView title = (TextView) dialog.findViewById(R.id.textView2);
		title.setTextColor(PR.theme_color);
		
		
		ImageView back=(ImageView)dialog.findViewById(R.id.ivBack);
		back.setImageResource(PR.getThemeBackIcon());

		tvNotice.setText(Html.fromHtml(NursingTextData.getString(this, "notice.txt")));

		sharebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});

		button2.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pr.baby.myBabyWidget"));
				startActivity(i);
			}
		});

		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Needs a current baby. Builds the name, then days since birth split into weeks and days (45
	 * days gives 6 weeks 3 days), a month figure, and an age line that depends on the locale.
	 */
	public void runShare() {
		String text="< "+getString(R.string.app_name)+" >\n\n";
		text+=mCurBaby.sName+"\n\n";
		int nWeeks=mCurBaby.nBornedDay/7;
		int nDays=mCurBaby.nBornedDay%7;
		text+=getString(R.string.births)+mCurBaby.nBornedDay+getString(R.string.days)+", "+
				nWeeks+PR.getWeekString(MainActivity.this, nWeeks)+nDays+PR.getDayString(MainActivity.this, nDays)+"\n";
		
		SharedPreferences preferences = this.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
		int CalMethod;
		// CalMethod 1 (the default) counts calendar months through PR.getMonths and
		// PR.getMonthDays; any other value uses 30-day months.
		CalMethod=preferences.getInt("CalMethod", 1);

		
		String month="";
		if (1==CalMethod) {
			Calendar c_end=Calendar.getInstance();
			Calendar c_start=Calendar.getInstance();
			c_start.set(mCurBaby.dBirthDate.get(Calendar.YEAR), mCurBaby.dBirthDate.get(Calendar.MONTH),
					mCurBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
			int nMonths=PR.getMonths(c_end, c_start);

			Calendar c2=Calendar.getInstance();
			c2.set(mCurBaby.dBirthDate.get(Calendar.YEAR), mCurBaby.dBirthDate.get(Calendar.MONTH),
					mCurBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));

			int nMonthDays=0;
			// In the first month the leftover days are simply the days since birth.
			if (nMonths==0)
				nMonthDays=mCurBaby.nBornedDay;
			else
				nMonthDays=PR.getMonthDays(c_end, c2, nMonths);

			if (nMonthDays==0)
				month=nMonths+PR.getMonthString(MainActivity.this, nMonths);
			else
				month=nMonths+PR.getMonthString(MainActivity.this, nMonths)+nMonthDays+PR.getDayString(MainActivity.this, nMonthDays);
		} else {
			// 30-day months: 75 days gives 2 months 15 days, 60 gives just 2 months. Under 30 days
			// the text is only the months label with no number.
			if (mCurBaby.nBornedDay>=30) {
				int nMonths=mCurBaby.nBornedDay/30;
				int nMonthDays=mCurBaby.nBornedDay%30;
				
				if (nMonthDays==0)
					month=nMonths+getString(R.string.months);
				else
					month=nMonths+getString(R.string.months)+nMonthDays+getString(R.string.day);
			} else {
				month=""+getString(R.string.months);
			}
		}
		
		Calendar now = Calendar.getInstance();
		if (languages.equals(KOREAN)) {
			int day2, day3;
			
			// day2 counts age from 1 at birth and adds one each calendar year. day3 is full years,
			// reduced by one when this year's birthday has not yet come. Born in June, shared in
			// March three calendar years later: day2 = 4, day3 = 2.
			day2=now.get(Calendar.YEAR)-mCurBaby.dBirthDate.get(Calendar.YEAR)+1;
			day3=now.get(Calendar.YEAR)-mCurBaby.dBirthDate.get(Calendar.YEAR);
			
			if (day3>0) {
				if (now.get(Calendar.MONTH)<mCurBaby.dBirthDate.get(Calendar.MONTH))
					day3-=1;
				else if (now.get(Calendar.MONTH)==mCurBaby.dBirthDate.get(Calendar.MONTH)) {
					if (now.get(Calendar.DAY_OF_MONTH)<mCurBaby.dBirthDate.get(Calendar.DAY_OF_MONTH))
						day3-=1;
				}
			}
			text+=month+", "+day2+getString(R.string.age)+" (만" +day3+"세)";
			text+="\n"+getString(BabyMCCalculator.getZodiacStringId(mCurBaby.nZodiacSign))+", "+getString(BabyMCCalculator.getConstellationStringId(mCurBaby.nConstellation));
		} else {
			text+=""+month+"\n";
			int day;
			// Full years, using the same birthday-not-yet-reached adjustment as day3 above.
			day=now.get(Calendar.YEAR)-mCurBaby.dBirthDate.get(Calendar.YEAR);
			if (day>0) {
				if (now.get(Calendar.MONTH)<mCurBaby.dBirthDate.get(Calendar.MONTH))
					day-=1;
				else if (now.get(Calendar.MONTH)==mCurBaby.dBirthDate.get(Calendar.MONTH)) {
					if (now.get(Calendar.DAY_OF_MONTH)<mCurBaby.dBirthDate.get(Calendar.DAY_OF_MONTH))
						day-=1;
				}
			}
			if (languages.equals("ru")) {
				if (day==0)
					text+="";
				else if (day==1)
					text+=day+"год";			// 1 год
				else if (day<5) {					// 2 ~ 4 года
					text+=day+"года";
				} else if (day<21)
					text+=day+"лет";			// 5 ~ 20 лет
				else if (day==21 || day==31 || day==41 || day==51 || day==61)
					text+=day+"год";			// 21, 31, 41, 51, 61
				else if (day<25)
					text+=day+"года";			// 22 ~ 24 года
				else if (day<31)
					text+=day+"лет";			// 25 ~ 30 лет
				else if (day<35)
					text+=day+"года";			// 32 ~ 34 года
				else if (day<41)
					text+=day+"лет";			// 35 ~ 40 лет
				else if (day<45)
					text+=day+"года"; 		// 42 ~ 44 года
				else if (day<51)
					text+=day+"лет";			// 45 ~ 50 лет
				else if (day<55)
					text+=day+"года";			// 52 ~ 54 года
				else
					text+=day+"лет";			// 55 ~ лет
			} else 
				text+=day+PR.getYearString(MainActivity.this, day);
		}

		// The market type and language choose the trailer added to the shared text and the chooser
		// title.
		if (BoomUp.MarketType == BoomUp.ONE_STORE) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_TEXT, text.toString()+"\n\n"+"\u203B 아기의 사진과 함께 태어난 일수와 개월수를 날마다 위젯으로 확인하실수 있습니다.\n\n원스토어에서 아기 개월수 계산 위젯을 검색해주세요!");

			this.startActivity(Intent.createChooser(intent, "공유"));
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("text/plain");
			if (languages.equals(KOREAN)) {
				intent.putExtra(Intent.EXTRA_TEXT, text.toString()+"\n\n"+"\u203B 아기의 사진과 함께 태어난 일수와 개월수를 날마다 위젯으로 확인하실수 있습니다.\n\n"+
																			"[앱 다운로드]\n"+
																			"https://play.google.com/store/apps/details?id=pr.baby.myBabyWidget");
	
				this.startActivity(Intent.createChooser(intent, "공유"));
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, text.toString()+"\n\n"+
																			"[Download]\n"+
																			"https://play.google.com/store/apps/details?id=pr.baby.myBabyWidget");
	
				this.startActivity(Intent.createChooser(intent, this.getString(R.string.share)));
			}
		}
	}
}
