/*
 * Drives the left navigation drawer of MainActivity. initRes looks up the drawer views and builds
 * a language-specific label list. MyLeftAdapter draws those labels with icons and adds a native-ad
 * row at the end, and onListItemClick maps each row position to an action. The locale language is
 * read once, when the object is created. The same three language branches (Korean; French,
 * Spanish, Italian and Portuguese; all others) must stay in step across getCount, getItemViewType,
 * initRes, getView and onListItemClick. Most actions publish the current baby to BabyMC.m_curBaby
 * and start another activity. The anniversary row instead sets mbBabyAdd and waits for the
 * drawer-close callback to open a dialog.
 */
package pr.baby.myBabyWidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.Locale;

import pr.lib.prapp.PRApp;

public class MainSideMenu {

	DrawerLayout dLayout;
	ListView List;
	String[] menuList;
	TextView tvTitleBack;
	ImageView ivPic;
	TextView tvName;

	MyLeftAdapter m_leftAdapter;

	MainActivity	mAct = null;
	BabyMCDataMgr   mDataMgr = null;
	BabyDataMgrEX   mDataMgrEX = null;

	/**
	 * Captured when the fields are initialised, so a locale change while this object lives does
	 * not switch the menu set.
	 */
	Locale lo = Locale.getDefault();	
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	
	/**
	 * Set by the anniversary row and consumed by onDrawerClosed, so the add dialog opens only
	 * after the drawer has finished closing.
	 */
	public boolean mbBabyAdd = false;
	
	MainSideMenu(MainActivity act, BabyMCDataMgr dataMgr, BabyDataMgrEX dataMgrEX) {
		m_leftAdapter = null;

		mAct = act;
		mDataMgr = dataMgr;
		mDataMgrEX = dataMgrEX;

		// Must run before the listener and adapter are attached, because it assigns List and the
		// other view fields used below.
		initRes();

		List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemClick(position);
			}
		});

		// The field was cleared a few lines above, so construction always takes the first branch
		// and creates a fresh adapter.
		if (m_leftAdapter == null) {
			m_leftAdapter = new MyLeftAdapter(mAct);
			List.setAdapter(m_leftAdapter);
		} else {
			m_leftAdapter.notifyDataSetChanged();
		}
		// Comes after the adapter exists, because resetUI ends by calling notifyDataSetChanged on
		// it.
		resetUI();
	}
	/**
	 * Shows an untitled, non-cancelable dialog with a transparent window background, and only for
	 * a Korean locale; other languages get nothing. The OK button is the only way to dismiss it.
	 */
	public void tutorialPopup(){
		if(languages.equals(KOREAN)){
			final Dialog dialog = new Dialog(mAct);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));        
			dialog.setOwnerActivity(mAct);

			dialog.setContentView(R.layout.tutorial_popup);
			Button okBtn = (Button)dialog.findViewById(R.id.button1);
			TextView mes = (TextView)dialog.findViewById(R.id.textView111);
			mes.setText("추가한 아기를 확인할려면?");
			okBtn.setText("확인");
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setCancelable(false);
			dialog.show();	
		}
	}
	/**
	 * Positions follow the same order as menuList and the icon table in getView. For example, in
	 * Korean position 8 opens BackUpActivity for a RESTORE result, while in the default branch the
	 * same screen is position 5. With no current baby the adapter reports zero rows, and this
	 * guard also ignores any stray click.
	 */
	public void onListItemClick(int position) {		
		if (mAct.mCurBaby == null)
			return;
		if(languages.equals(KOREAN)){
			if (position == 0)
				runBabyInfo();
			else if (position == 1)
				runBio();
			else if (position == 2)
				runBodyNote();
			else if (position == 3)
				runMemo();
			else if (position == 4)
				runShare();
			else if (position == 5) {
				Uri intentUri = Uri.parse("http://blog.example/guide/220498236658");
				Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
				mAct.startActivity(intent);
			}else if (position == 6){
				String strRun ;
				// The rating popup target depends on the market build, chosen through
				// BoomUp.MarketType.
				if (BoomUp.MarketType == BoomUp.ONE_STORE)
					strRun = "tstore://PRODUCT_VIEW/0000282901/0";
				else
					strRun = "market://details?id=pr.baby.myBabyWidget" ;

				PRApp.run5StarPopup(mAct, strRun, null);
			} else if (position == 7)
				runSetting();
			else if (position == 8) {
				Intent intent = new Intent(mAct, BackUpActivity.class);   
				mAct.startActivityForResult(intent, BabyMC.requestCode.RESTORE);
				mAct.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out );			
			}else if(position == 9){
				 // Only flags the request and closes the drawer; the dialog itself is opened from
				 // onDrawerClosed.
				 mbBabyAdd = true;
				 dLayout.closeDrawer(Gravity.LEFT);
			}else if(position == 10){
				 boolean nFlay = PR.KEYBOARD_ON;
			}
		} else if (languages.equals("fr") || languages.equals("es") || languages.equals("it") || languages.equals("pt")){
			if (position == 0)
				runMemo();
			else if (position == 1)
				runShare();
			else if(position == 2){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pr.baby.myBabyWidget"));
				mAct.startActivity(browserIntent);
			}else if (position == 3)
				runSetting();
			else if(position == 4){
				Intent intent = new Intent(mAct, BackUpActivity.class);   
				mAct.startActivityForResult(intent, BabyMC.requestCode.RESTORE);
				mAct.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out );			
			} else if(position == 5){
				mbBabyAdd = true;
				dLayout.closeDrawer(Gravity.LEFT);
			}
		}else {
			if (position == 0)
				runBio();
			else if (position == 1)
				runMemo();
			else if (position == 2)
				runShare();
			else if (position == 3)
				PRApp.run5StarPopup(mAct, "market://details?id=pr.baby.myBabyWidget", null);
			else if (position == 4)
				runSetting();
			else if(position == 5){
				Intent intent = new Intent(mAct, BackUpActivity.class);   
				mAct.startActivityForResult(intent, BabyMC.requestCode.RESTORE);
				mAct.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out );			
			} else if(position == 6){
				mbBabyAdd = true;
				dLayout.closeDrawer(Gravity.LEFT);
			}

		}
	}



	/**
	 * Rows come from menuList, and the last row of each language set is an ad row of view type 1.
	 */
	public class MyLeftAdapter extends BaseAdapter {
		Context	maincon;
		LayoutInflater	Inflater;

		String m_sTitle;
		String m_sMiniTitle;
		String m_sDescription;		
		int  m_nImgRes;

		public MyLeftAdapter(Context c) {
			maincon = c;
			Inflater = (LayoutInflater) maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getViewTypeCount() {
			// Must match the two values getItemViewType returns, so that ListView recycles ad rows
			// and menu rows separately.
			return 2;
		}
		@Override
		public int getCount() {
			// Returns one more than the menuList length for the branch. Korean has 10 labels plus
			// the ad row, making 11; the second set has 6 plus 1, making 7; the default has 7 plus
			// 1, making 8. When no baby is selected the drawer shows no rows.
			if (mAct.mCurBaby == null)
				return 0;
			
			if(languages.equals(KOREAN)){
			
				return 11;
			}else if (languages.equals("fr") || languages.equals("es") || languages.equals("it") || languages.equals("pt")){
				return 7;
			}else {
				return 8;
			}
	}

		// The last row of each menu is the native ad
		public int getItemViewType(int position){
			// The thresholds equal the menuList lengths, so type 1 is exactly the final row and
			// getView never indexes menuList past its end.
			if(languages.equals(KOREAN)){
				if (position >= 10)
					return 1;
				else
					return 0;
			}else if (languages.equals("fr") || languages.equals("es") || languages.equals("it") || languages.equals("pt")){
				if (position >= 6)
					return 1;
				else
					return 0;
			}else {
				if (position >= 7)
					return 1;
				else
					return 0;
			}
		}
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; getItem returns null, so callers rely on the
			// position alone.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View convertView1;
			int type = getItemViewType(position); 

			// A recycled view already has the layout for its type, because getViewTypeCount lets
			// ListView keep the two pools apart.
			if (convertView == null) {
				if (type == 1) {
					convertView1 = Inflater.inflate(R.layout.ad_view, parent, false);
				}else{
					convertView1 = Inflater.inflate(R.layout.left_layer, parent, false);
				}
			}
			else
			{
				convertView1 = convertView;
			}

			if (type == 1) {
				RelativeLayout mLL = (RelativeLayout) convertView1.findViewById(R.id.ad);
				// Every bind of the ad row, including each one after notifyDataSetChanged, starts
				// a new ad request into this container.
				setSideNativeAd(mLL);				
			}
			else
			{
				TextView mtitle = (TextView) convertView1.findViewById(R.id.textView4); 
				mtitle.setText(menuList[position]);
				ImageView iv = (ImageView) convertView1.findViewById(R.id.ivBack);

				ImageView img = (ImageView) convertView1.findViewById(R.id.textView3);
				// The row background follows the current theme resource, so the
				// notifyDataSetChanged in resetTheme is enough to restyle the rows.
				iv.setImageResource(PR.theme_l_back_res);

				// The icon order mirrors the action order in onListItemClick. Changing one list
				// without the others puts labels, icons and actions out of line.
				if(languages.equals(KOREAN)){

					if (position == 0)
						img.setImageResource(R.drawable.l1_icon );
					else if (position == 1)
						img.setImageResource(R.drawable.l2_icon );
					else if (position == 2)
						img.setImageResource(R.drawable.l4_icon);
					else if (position == 3)
						img.setImageResource(R.drawable.l3_icon);
					else if (position == 4)
						img.setImageResource(R.drawable.l6_icon );
					else if (position == 5)
						img.setImageResource(R.drawable.l7_icon );
					else if (position == 6)
						img.setImageResource(R.drawable.l5_icon );
					else if (position == 7)
						img.setImageResource(R.drawable.l9_icon );
					else if (position == 8)
						img.setImageResource(R.drawable.l11_icon );
					else if (position == 9)
						img.setImageResource(R.drawable.l10_icon );
					else if (position == 10)
						img.setImageResource(R.drawable.l12_icon );

				}else if (languages.equals("fr") || languages.equals("es") || languages.equals("it") || languages.equals("pt")){
					if (position == 0)
						img.setImageResource(R.drawable.l3_icon );
					else if (position == 1)
						img.setImageResource(R.drawable.l6_icon );
					else if (position == 2)
						img.setImageResource(R.drawable.l5_icon);
					else if (position == 3)
						img.setImageResource(R.drawable.l9_icon);
					else if(position == 4)
						img.setImageResource(R.drawable.l11_icon);
					else if(position == 5)
						img.setImageResource(R.drawable.l10_icon);
				} else{
					if (position == 0)
						img.setImageResource(R.drawable.l2_icon );
					else if (position == 1)
						img.setImageResource(R.drawable.l3_icon );
					else if (position == 2)
						img.setImageResource(R.drawable.l6_icon);
					else if (position == 3)
						img.setImageResource(R.drawable.l5_icon);
					else if (position == 4)
						img.setImageResource(R.drawable.l9_icon );
					else if (position == 5)
						img.setImageResource(R.drawable.l11_icon );
					else if (position == 6)
						img.setImageResource(R.drawable.l10_icon );
				}
			}
			return convertView1;
		}

	}

	/**
	 * With a current baby that has a picture, asks the data manager for a circular version by
	 * child id and shows it when the result holds a bitmap. A baby without a picture gets the
	 * default image, and having no baby also clears the name.
	 */
	public void resetUI() {
		if (mAct.mCurBaby != null && mAct.mCurBaby.bmPicture != null) {
			// If bd comes back without a bitmap, whatever image ivPic showed before stays in
			// place.
			MyBabyData bd = mDataMgr.getCircleImg(mAct.mCurBaby.nChildId, true);
			if ( bd.bmPicture != null)
				ivPic.setImageBitmap(bd.bmPicture);
		}

		if ( mAct.mCurBaby == null) {
			ivPic.setImageResource( R.drawable.widget_img_back );
			tvName.setText("" );
		}
		else
		{
			if ( mAct.mCurBaby.bmPicture == null)
				ivPic.setImageResource( R.drawable.widget_img_back );

			tvName.setText(mAct.mCurBaby.sName);
		}

		tvTitleBack.setBackgroundColor(PR.theme_color);

		m_leftAdapter.notifyDataSetChanged();
	}

	/**
	 * Does less than resetUI: it only reapplies the theme color and redraws the rows, leaving the
	 * picture and name as they are.
	 */
	public void resetTheme() {
		tvTitleBack.setBackgroundColor(PR.theme_color);

		m_leftAdapter.notifyDataSetChanged();
	}

	private void initRes() {
		tvTitleBack = (TextView) mAct.findViewById(R.id.ltextView2);
		ivPic = (ImageView) mAct.findViewById(R.id.lImageView01);
		tvName = (TextView) mAct.findViewById(R.id.lTextView26);

		// Each array has one entry fewer than getCount returns for the same branch; the missing
		// slot is the ad row.
		if(languages.equals(KOREAN)){

			menuList = new String[] {
					"\uc721\uc544 \uc815\ubcf4",
					"\ubc14\uc774\uc624 \ub9ac\ub4ec",
					"\uc2e0\uccb4 \ub178\ud2b8",
					"\uc544\uae30 \uba54\ubaa8",
					"\uacf5\uc720",
					"\uac00\uc774\ub4dc",
					"\ubcc4\uc810 5\uc810 \uc8fc\uae30",
					"\uc124\uc815",
					mAct.getString(R.string.backup_n_restore),
					"\uae30\ub150\uc77c \ucd94\uac00",
					};

		} else if (languages.equals("fr") || languages.equals("es") || languages.equals("it") || languages.equals("pt")){
			menuList = new String[] {
					mAct.getString(R.string.memo),
					mAct.getString(R.string.share),
					mAct.getString(R.string.star5),
					mAct.getString(R.string.setting),
					mAct.getString(R.string.backup_n_restore),
					mAct.getString(R.string.anniversary),
			};
		} else {
			menuList = new String[] {
					mAct.getString(R.string.bio_txt),				
					mAct.getString(R.string.memo),
					mAct.getString(R.string.share),
					mAct.getString(R.string.star5),
					mAct.getString(R.string.setting),
					mAct.getString(R.string.backup_n_restore),
					mAct.getString(R.string.anniversary),
			};
			
		}
		
		dLayout = (DrawerLayout) mAct.findViewById(R.id.drawer_layout);
		List = (ListView) mAct.findViewById(R.id.slider);  

		List.setCacheColorHint(Color.parseColor("#00000000"));

		dLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {
	
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
				
			}

			@Override
			public void onDrawerOpened(View arg0) {
			}

			@Override
			public void onDrawerClosed(View arg0) {
				// Clears the flag first, so a later close with no new request does nothing. The
				// dialog needs both a current baby and the main pager, and it receives a new
				// anniversary record tied to that baby's child id.
				if (mbBabyAdd) {
					mbBabyAdd = false;
					if (mAct.mCurBaby != null && mAct.mMainPager != null) {
						aniversaryData aniData = new aniversaryData();
						aniData.nBabyId = mAct.mCurBaby.nChildId;
						mAct.mMainPager.AddDialog(aniData );
					}
					
				}
			}
		});
	}

	/**
	 * Loads one app-install native ad with the PR.ADMOB_NATIVE unit. When it arrives, it inflates
	 * ad_app_install, binds the headline, body, call-to-action and icon views, fills them from the
	 * ad and replaces whatever mLL held.
	 */
	public void setSideNativeAd(final RelativeLayout mLL){
		AdLoader.Builder builder = new AdLoader.Builder(mAct, PR.ADMOB_NATIVE);
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
				//Ad 받으면 어떻게 처리할지 결정
				NativeAppInstallAdView adView = (NativeAppInstallAdView) mAct.getLayoutInflater().inflate(R.layout.ad_app_install, null);
				adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));

				TextView bodyView = (TextView)adView.findViewById(R.id.appinstall_body);
				bodyView.setTextColor(PR.theme_color);
				adView.setBodyView(bodyView);

				adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

				ImageView myImgView = (ImageView)adView.findViewById(R.id.appinstall_app_icon);

				// On Lollipop and later the icon is clipped to the outline of a white oval
				// background, making it round; older versions show the icon unclipped.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
				{
					ShapeDrawable circle = new ShapeDrawable(new OvalShape());

					circle.getPaint().setColor(Color.WHITE);
					myImgView.setBackground(circle);

					myImgView.setClipToOutline(true);

					adView.setIconView(myImgView);
				} 
				else 
				{
					adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
				}

				((TextView)adView.getHeadlineView()).setText(appInstallAd.getHeadline());
				((TextView)adView.getBodyView()).setText(appInstallAd.getBody());
				((Button)adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
				((ImageView)adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());
				// Registers the filled view with the ad, after all the asset views have been set.
				adView.setNativeAd(appInstallAd);
				// Clearing first keeps a single ad in the container even when repeated getView
				// calls deliver several loads.
				mLL.removeAllViews();
				mLL.addView(adView);
			}

		});

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
		.build();

		builder.withNativeAdOptions(adOptions);
		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}
	public void runBabyApp() {
	   
		
	}
	public void runBio( ) {
		// Published through the static field so the launched activity can read the selected baby.
		BabyMC.m_curBaby = mAct.mCurBaby;
		Intent intent = new Intent( mAct , BioActivity.class);
		mAct.startActivity(intent); 
		mAct.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out );
	}
	public void runMemo( ) {
		BabyMC.m_curBaby = mAct.mCurBaby;
		Intent intent = new Intent( mAct , MemoActivity.class);
		mAct.startActivity(intent); 
		mAct.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out );
	}

	public void runBodyNote() {
        BabyMC.m_curBaby = mAct.mCurBaby;

		Intent intent;
		intent = new Intent(mAct, BodyActivity.class);
		// Body notes receive the sex and child id as extras, while runBabyInfo passes the child id
		// and MainActivity's mMonths.
		intent.putExtra("SEX",  mAct.mCurBaby.nSex);
		intent.putExtra("CHILD_ID",  mAct.mCurBaby.nChildId);
		mAct.startActivity(intent);
		mAct.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

	}
	public void runBabyInfo() {
        BabyMC.m_curBaby = mAct.mCurBaby;

		Intent intent;
		intent = new Intent(mAct, BabyInfoActivity.class);
		intent.putExtra("CHILD_ID",  mAct.mCurBaby.nChildId);
		intent.putExtra("MONTH",  mAct.mMonths);
		mAct.startActivity(intent);
		mAct.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out );

	}
	public void runSetting() {
        BabyMC.m_curBaby = mAct.mCurBaby;

        Intent intent;
        intent = new Intent(mAct, BabySettingActivity.class);
        // Launched for a result with the RESTORE code, the same code the backup row uses, so
        // MainActivity gets both results under one request code.
        mAct.startActivityForResult(intent, BabyMC.requestCode.RESTORE);
        mAct.overridePendingTransition(android.R.anim.fade_in,
        android.R.anim.fade_out);
	}
	
	public void runShare() {
		// Unlike the other run methods, this one does not set BabyMC.m_curBaby before delegating
		// to MainActivity.
		mAct.runShare();
	}
}
