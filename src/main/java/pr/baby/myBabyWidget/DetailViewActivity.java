/*
 * Shows one diary entry whose id arrives in the launching intent: onCreate sets up the ad banner,
 * loads the Diary through BabyMCDataMgr, then calls initUI to fill the body text, the date, the
 * month label and eleven image slots, collapsing any slot with no image. Three tappable areas then
 * reopen the entry in DiaryViewActivity, share its text through a chooser, or delete it after a
 * confirmation dialog. The click handlers read mData, mYear, mMonth, mDay and msMonths, which
 * initUI sets, so initUI must run only after mData is loaded.
 */
package pr.baby.myBabyWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.DPIUtil;
import pr.lib.prapp.PRAd;
import pr.lib.prapp.PRVideo;

public class DetailViewActivity extends Activity {
	PRAd prAd = null;
	
	/**
	 * The device language is read once, when the activity is built, and compared with KOREAN to
	 * pick Korean or English text for sharing and for the delete dialog.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN= "ko";
	
	@Override
	public void onBackPressed() {
		// The loaded entry is handed to PR.releaseDiary before the screen closes with its exit
		// animation.
		PR.releaseDiary(mData);
		finish();
		overridePendingTransition(R.anim.hold, R.anim.topout);
	}
	
	public void AddAdam() {
		RelativeLayout rl_ad=(RelativeLayout)findViewById(R.id.ad);
		prAd = new PRAd(this, rl_ad);
		

		prAd.addAd(3,PR.AD_ADMOB);
		prAd.start(AdSize.SMART_BANNER);
	}
	
	BabyMCDataMgr dataMgr = null;

	/**
	 * Indexes 0 to 9 hold the ten photo slots and index 10 holds the video thumbnail slot,
	 * matching the split in setPicture.
	 */
	RelativeLayout imgRL[] = {null, null, null, null, null, null, null, null, null, null, null}; 
	ImageView ivPic[] = {null, null, null, null, null, null, null, null, null, null, null};
	TextView tvBody = null;

	int mDiaryId = 0;
	Diary mData = null;
	Button mDateBtn = null;
	Button mTimeBtn = null;
	
	int mYear = 0;
	int mMonth = 0;
	int mDay = 0;

	int mScreenWidth = 0;

	String msMonths = "";
	

	public void initUI() {
		WindowManager mgr = (WindowManager) getSystemService(WINDOW_SERVICE);
		// This pixel width is what setPicture uses to size each photo, so it must be read before
		// the setPicture calls.
		mScreenWidth = mgr.getDefaultDisplay().getWidth();
		tvBody = (TextView)findViewById(R.id.textView1);
		imgRL[0] = (RelativeLayout)findViewById(R.id.imgRL1);
		imgRL[1] = (RelativeLayout)findViewById(R.id.imgRL2);
		imgRL[2] = (RelativeLayout)findViewById(R.id.imgRL3);
		imgRL[3] = (RelativeLayout)findViewById(R.id.imgRL4);
		imgRL[4] = (RelativeLayout)findViewById(R.id.imgRL5);
		imgRL[5] = (RelativeLayout)findViewById(R.id.imgRL6);
		imgRL[6] = (RelativeLayout)findViewById(R.id.imgRL7);
		imgRL[7] = (RelativeLayout)findViewById(R.id.imgRL8);
		imgRL[8] = (RelativeLayout)findViewById(R.id.imgRL9);
		imgRL[9] = (RelativeLayout)findViewById(R.id.imgRL10);
		imgRL[10] = (RelativeLayout)findViewById(R.id.imgRL11);
		ivPic[0] = (ImageView)findViewById(R.id.imageView1);
		ivPic[1] = (ImageView)findViewById(R.id.imageView22);
		ivPic[2] = (ImageView)findViewById(R.id.imageView3);
		ivPic[3] = (ImageView)findViewById(R.id.imageView44);
		ivPic[4] = (ImageView)findViewById(R.id.imageView5);
		ivPic[5] = (ImageView)findViewById(R.id.imageView6);
		ivPic[6] = (ImageView)findViewById(R.id.imageView7);
		ivPic[7] = (ImageView)findViewById(R.id.imageView8);
		ivPic[8] = (ImageView)findViewById(R.id.imageView9);
		ivPic[9] = (ImageView)findViewById(R.id.imageView10);
		ivPic[10] = (ImageView)findViewById(R.id.imageView11);


		// Every slot from 0 to 10 is filled or collapsed here, after the arrays above are
		// assigned.
		setPicture(0);
		setPicture(1);
		setPicture(2);
		setPicture(3);
		setPicture(4);
		setPicture(5);
		setPicture(6);
		setPicture(7);
		setPicture(8);
		setPicture(9);
		setPicture(10);
		
		tvBody.setText(mData.sBody);
		mTimeBtn = (Button)findViewById(R.id.button2);
		// The caller's month label is shown on the button, added to the shared text and passed on
		// to DiaryViewActivity.
		msMonths = getIntent().getStringExtra("MONTHS");
		mTimeBtn.setText(msMonths);
		

		mDateBtn = (Button)findViewById(R.id.editText1);
		mYear = mData.dDate.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added for display; for March, MONTH is 2 and
		// mMonth is 3.
		mMonth = mData.dDate.get(Calendar.MONTH) + 1;
		mDay = mData.dDate.get(Calendar.DAY_OF_MONTH);
		mDateBtn.setText(PR.getDisplayYMDY(DetailViewActivity.this,mData.dDate, true));
		
		//칸 누르면 해당 일기 화면으로 이동
		RelativeLayout btn = (RelativeLayout)findViewById(R.id.RelativeLayout03);
		btn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent intent = new Intent(DetailViewActivity.this, DiaryViewActivity.class);
				intent.putExtra("ID", mData.nId);
				intent.putExtra("Year", mYear);
				// One is taken away again, so DiaryViewActivity gets the zero-based month (March
				// is sent as 2).
				intent.putExtra("Month", mMonth - 1);
				intent.putExtra("Day", mDay);
				intent.putExtra("MONTHS", msMonths);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				// This screen closes so that it is not left under the opened diary view.
				finish();
			}
			
		});
		
		//다이어리 보내기
		RelativeLayout btn2 = (RelativeLayout)findViewById(R.id.RelativeLayout01);
		btn2.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
				emailIntent.setType("text/*");
				// The shared text is the baby's name and month label in brackets, then the body,
				// then a download line whose heading follows the language.
				if(languages.equals(KOREAN))
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "[ "+PR.mMainAct.mCurBaby.sName + "  " + msMonths + " ]\n\n" + mData.sBody+"\n\n"+"[앱 다운로드]\nhttps://play.google.com/store/apps/details?id=pr.baby.myBabyWidget");
				else
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "[ "+PR.mMainAct.mCurBaby.sName + "  " + msMonths + " ]\n\n" + mData.sBody+"\n\n"+"[Download]\nhttps://play.google.com/store/apps/details?id=pr.baby.myBabyWidget");
				startActivity(Intent.createChooser(emailIntent, "Share")); 
				
			}
			
		});
		
		//다이어리 삭제
		btn2 = (RelativeLayout)findViewById(R.id.button4);
		btn2.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(DetailViewActivity.this);
				if(languages.equals(KOREAN))
					dialog.setTitle("알림");
				else
					dialog.setTitle("Notice");
				if(languages.equals(KOREAN))
					dialog.setMessage("정말 삭제하시겠어요?");
				else
					dialog.setMessage("Are you sure you want to delete?");
				String yes="Yes", no="No";
				if(languages.equals(KOREAN)) {
					yes = "네";
					no = "아니요";
				}
				
				dialog.setPositiveButton(yes, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	// The entry is deleted through the data manager and the screen closes at
		            	// once.
		            	dataMgr.deleteDiary(mData);
		            	DetailViewActivity.this.finish();
		            }
		        });
		        dialog.setNegativeButton(no, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            
		            }
		        });
		        dialog.setCancelable(false);	// 뒤로가기로 팝업창이 닫히지 않는다
		        dialog.show();
			}
			
		});
		
	}

	public void setPicture(int id) {
		// Ids 0 to 9 take photos from bmPicture; any higher id is treated as the video slot.
		if (id < 10) {
			if (mData.bmPicture[id] != null) {
				// Each photo fills the screen width less 20dp, and its height is scaled to keep
				// the bitmap's aspect ratio; for a 1080px screen at 3x density the width is 1020,
				// so an 800x600 bitmap gets height 600*1020/800 = 765, multiplied first so integer
				// division loses less.
				int width = mScreenWidth - (int)DPIUtil.getInstance().dp2px(20.0F);
				int height = mData.bmPicture[id].getHeight() * width / mData.bmPicture[id].getWidth();
				ViewGroup.LayoutParams param =  ivPic[id].getLayoutParams();
				param.width = width;
				param.height = height;
				ivPic[id].setLayoutParams(param);
				ivPic[id].setImageBitmap(mData.bmPicture[id]);
			} else {
				// A slot with no picture gets zero height, so it takes no space in the layout.
				ViewGroup.LayoutParams parentParam =  imgRL[id].getLayoutParams();
				parentParam.height = 0;
				imgRL[id].setLayoutParams(parentParam);
			}
		} else {
			if (mData.bmVideoPicture != null) {
				ivPic[id].setImageBitmap(mData.bmVideoPicture);
				ivPic[10].setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// Tapping the thumbnail plays the entry's video from its stored path, with
						// the thumbnail also passed along.
						PRVideo.playMovie(DetailViewActivity.this, mData.bmVideoPicture, mData.sVideoPath);
					}
				});
			} else {
				ViewGroup.LayoutParams parentParam =  imgRL[id].getLayoutParams();
				parentParam.height = 0;
				imgRL[id].setLayoutParams(parentParam);
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.detail_view);
		
		AddAdam();
		
		LinearLayout bottom = (LinearLayout)findViewById(R.id.bottomLayer);
		bottom.setBackgroundColor(PR.theme_color);
		
		
		// A missing ID extra gives -1.
		mDiaryId = getIntent().getIntExtra("ID", -1);
		dataMgr = new BabyMCDataMgr(this);
		mData = dataMgr.getDiaryDataAll(mDiaryId);
		initUI();

	}
}
