/*
 * Shows age-based baby care information for one child on a four-page ViewPager: a growth and
 * description page, a feeding page, a development checklist and a vaccination list. The month
 * index mCurId (0..29 after yearly bucketing) and the page index mCurPage are shared by every
 * page. The top buttons and swipes keep mCurPage and the tab images in step through setTapImg,
 * while the left and right buttons step mCurId and call resetUI on each attached page.
 * CustomAdapter inflates a page, records it in mPageView and fills it through resetUI. The list
 * pages pair template items from CheckDataMgr with the child's saved records from BabyMCDataMgr,
 * matched by nId against nDataId, and MemoPopup writes edits back and reloads.
 */
package pr.baby.myBabyWidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;

import pr.lib.prapp.PRAd;

public class BabyInfoActivity extends PRAdActivity {
    TextView tvTitle, tvDes1, tvDes2, tvDes3, tvMTall, tvMWeight, tvWTall, tvWWeight, tvDes2Title, tvDes3Title;
    ScrollView sv;
    Button leftBtn, rightBtn;
    Button btnCheckList, btnHome, btnInjection, btnFeed;
    /**
     * mCurId is the month index, with ages past 24 months folded to 25..29; mCurPage is the
     * selected pager position, 0..3.
     */
    int mCurId, mCurPage;
	MyListAdapter m_adapter1 = null;
	ListView lvCheckList = null;
	MyListAdapter m_adapter2 = null;
	ListView lvInjection = null;
	/**
	 * These three arrays are indexed by pager position: 0 info, 1 food, 2 checklist, 3 injections.
	 */
	TextView tvTap[] = { null, null, null, null };
	View mPageView[] = { null, null, null, null };
	Button topBtn[] = { null, null, null, null };

	/**
	 * The plain lists hold template items and the Real lists hold this child's saved records; the
	 * two are joined in getRealCheckData.
	 */
	ArrayList<CheckListData> mCheckList, mRealCheckList;
	ArrayList<CheckListData> mInjectionList, mRealInjectionList;
	CheckDataMgr mCheckDataMgr = null;
	BabyMCDataMgr mDataMgr = null;
	NursingData mData;
	FoodData mFoodData;
	ViewPager pager;
	int mChildId;

	PRAd prAd = null;

	/**
	 * Needs the content view to be set already, so onCreate calls it right after setContentView.
	 */
	public void AddAdam()
	{
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.ad);
		ShowMeTheBonus_CMP(rl);
	}

	/**
	 * Requests one native app-install ad; on success it replaces the contents of the ad container
	 * with a bound ad view, and on failure it clears the container and shows ShowMeTheBonus
	 * instead.
	 */
	public void setNativeAd()
	{
		AdLoader.Builder builder = new AdLoader.Builder(this, PR.ADMOB_NATIVE);

		NativeAppInstallAd.OnAppInstallAdLoadedListener installedListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener()
		{
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd)
			{
				RelativeLayout ad = (RelativeLayout)findViewById(R.id.ad);
				NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
				adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
				adView.setBodyView(adView.findViewById(R.id.appinstall_body));
				TextView body = (TextView)adView.findViewById(R.id.appinstall_body);
				body.setTextColor(PR.theme_color);
				adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
				ImageView vImg = (ImageView)adView.findViewById(R.id.appinstall_app_icon);
				// setClipToOutline needs API 21, so only there does the icon get an oval
				// background and clipping; older versions show the plain icon.
				if (Build.VERSION.SDK_INT >= 21) {
					ShapeDrawable oval = new ShapeDrawable(new OvalShape());
					oval.getPaint().setColor(Color.parseColor("#f9f9f9"));
					vImg.setBackground(oval);
					vImg.setClipToOutline(true);
					adView.setIconView(vImg);
				}
				else
				{
					adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
				}

				((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
				((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
				((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
				((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());
				// The ad is attached after its headline, body, action and icon views are
				// registered on the ad view.
				adView.setNativeAd(appInstallAd);
				// Clearing first makes the native ad replace whatever AddAdam put in the container
				// rather than stack on it.
				ad.removeAllViews();
				ad.addView(adView);
			}
		};

		builder.forAppInstallAd(installedListener);
		builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
		builder.withAdListener(new AdListener()
		{
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				RelativeLayout rl = (RelativeLayout)findViewById(R.id.ad);
				rl.removeAllViews();
				ShowMeTheBonus(rl);
			}
		}).build().loadAd(new AdRequest.Builder().build());
	}

	/**
	 * The selected page gets the normal drawable and a theme_txt_color underline; every other page
	 * gets the "_d" drawable and a theme_color underline. Any mCurPage other than 0, 1 or 2 takes
	 * the last branch, the injection tab.
	 */
	public void setTapImg()
	{
		if (mCurPage == 0)
		{
			btnHome.setBackgroundResource(R.drawable.home);
			btnFeed.setBackgroundResource(R.drawable.food_d);
			btnCheckList.setBackgroundResource(R.drawable.check_d);
			btnInjection.setBackgroundResource(R.drawable.injection_d);
			tvTap[0].setBackgroundColor(PR.theme_txt_color);
			tvTap[1].setBackgroundColor(PR.theme_color);
			tvTap[2].setBackgroundColor(PR.theme_color);
			tvTap[3].setBackgroundColor(PR.theme_color);
		}
		else if (mCurPage == 1)
		{
			btnHome.setBackgroundResource(R.drawable.home_d);
			btnFeed.setBackgroundResource(R.drawable.food);
			btnCheckList.setBackgroundResource(R.drawable.check_d);
			btnInjection.setBackgroundResource(R.drawable.injection_d);
			tvTap[0].setBackgroundColor(PR.theme_color);
			tvTap[1].setBackgroundColor(PR.theme_txt_color);
			tvTap[2].setBackgroundColor(PR.theme_color);
			tvTap[3].setBackgroundColor(PR.theme_color);
		}
		else if (mCurPage == 2)
		{
			btnHome.setBackgroundResource(R.drawable.home_d);
			btnFeed.setBackgroundResource(R.drawable.food_d);
			btnCheckList.setBackgroundResource(R.drawable.check);
			btnInjection.setBackgroundResource(R.drawable.injection_d);
			tvTap[0].setBackgroundColor(PR.theme_color);
			tvTap[1].setBackgroundColor(PR.theme_color);
			tvTap[2].setBackgroundColor(PR.theme_txt_color);
			tvTap[3].setBackgroundColor(PR.theme_color);
		}
		else
		{
			btnHome.setBackgroundResource(R.drawable.home_d);
			btnFeed.setBackgroundResource(R.drawable.food_d);
			btnCheckList.setBackgroundResource(R.drawable.check_d);
			btnInjection.setBackgroundResource(R.drawable.injection);
			tvTap[0].setBackgroundColor(PR.theme_color);
			tvTap[1].setBackgroundColor(PR.theme_color);
			tvTap[2].setBackgroundColor(PR.theme_color);
			tvTap[3].setBackgroundColor(PR.theme_txt_color);
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.babyinfo_activity);
		AddAdam();
		// Without a CHILD_ID extra the activity closes at once; the return stops the rest of setup
		// from running with no child.
		mChildId = getIntent().getIntExtra("CHILD_ID", -1);
		if (mChildId == -1)
		{
			finish();
			return;
		}
        // A missing MONTH extra means month 0.
        mCurId = getIntent().getIntExtra("MONTH", 0);
		mCheckDataMgr = new CheckDataMgr(this);
		mDataMgr = new BabyMCDataMgr(this);
		mCheckList = new ArrayList<>();
		mInjectionList = new ArrayList<>();

		btnHome = (Button)findViewById( R.id.bodyBtn );
		btnFeed = (Button)findViewById( R.id.Button01 );
		btnInjection = (Button)findViewById( R.id.Button03 );
		btnCheckList = (Button)findViewById( R.id.checkTap );

		tvTap[0] = (TextView)findViewById( R.id.textView1 );
		tvTap[1] = (TextView)findViewById( R.id.TextView01 );
		tvTap[2] = (TextView)findViewById( R.id.TextView011 );
		tvTap[3] = (TextView)findViewById( R.id.TextView0111 );

		// These are the same buttons as btnHome, btnFeed, btnCheckList and btnInjection, ordered
		// to match pager positions.
		topBtn[0] = (Button)findViewById( R.id.bodyBtn );
		topBtn[1] = (Button)findViewById( R.id.Button01 );
		topBtn[2] = (Button)findViewById( R.id.checkTap );
		topBtn[3] = (Button)findViewById( R.id.Button03 );
		// Each tab handler ignores a tap on the page already shown; otherwise it updates mCurPage
		// and the images before moving the pager. The pager field is assigned later in onCreate,
		// which is fine because clicks only arrive after onCreate returns.
		topBtn[0].setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mCurPage == 0)
					return;
				mCurPage = 0;
				setTapImg();
				pager.setCurrentItem(mCurPage);
			}
		});
		topBtn[1].setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mCurPage == 1)
					return;
				mCurPage = 1;
				setTapImg();
				pager.setCurrentItem(mCurPage);
			}
		});
		topBtn[2].setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mCurPage == 2)
					return;
				mCurPage = 2;
				setTapImg();
				pager.setCurrentItem(mCurPage);
			}
		});
		topBtn[3].setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mCurPage == 3)
					return;
				mCurPage = 3;
				setTapImg();
				pager.setCurrentItem(mCurPage);
			}
		});

		// Ages past 24 months are shown per year as pages 25..29
		if (mCurId > 24 && mCurId < 36)
			mCurId = 25;
		else if (mCurId >= 36 && mCurId < 48)
			mCurId = 26;
		else if (mCurId >= 48 && mCurId < 60)
			mCurId = 27;
		else if (mCurId >= 60 && mCurId < 72)
			mCurId = 28;
		else if (mCurId >= 72)
			mCurId = 29;

        // Any MONTH of 0 or more now lies in 0..29, e.g. 30 becomes 25, 40 becomes 26 and 80
        // becomes 29, while 24 stays 24. initLayer must run before the two listeners below because
        // it assigns leftBtn and rightBtn.
        initLayer();

        leftBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Month 0 is the lower end; further taps do nothing.
                if(mCurId <= 0)
                    return ;
                mCurId--;

				// Only pages the pager currently has attached are refreshed here; a page inflated
				// later is filled from mCurId inside instantiateItem.
				for (int i = 0; i < pager.getChildCount(); i++) {
					View v2 = pager.getChildAt(i);
					resetUI(v2, mCurId);
				}
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 29 is the largest bucketed value, the last yearly page.
                if(mCurId >= 29)
                    return;
                mCurId++;

				for (int i = 0; i < pager.getChildCount(); i++) {
					View v2 = pager.getChildAt(i);
					resetUI(v2, mCurId);
				}
            }
        });

		pager = (ViewPager)findViewById(R.id.pager);
		CustomAdapter adapter = new CustomAdapter(getLayoutInflater());
		// mCurPage is reset before the adapter is attached so the tab images match the first page.
		mCurPage = 0;
		setTapImg();
		// When the pager populates, instantiateItem calls resetUI, which needs tvTitle from
		// initLayer and both data managers, all set above.
		pager.setAdapter(adapter);
		// Swipes change the page without the tab buttons, so this keeps mCurPage and the tab
		// images in step.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				mCurPage = position;
				setTapImg();
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}
		});
		pager.setCurrentItem(0);
    }

    /**
     * Maps an attached pager child back to its position by identity against mPageView; a view that
     * matches none is ignored.
     */
    public void resetUI(View v, int curId)
	{
		if (v == mPageView[0]) {
			resetUI(0, curId);
		}
		else if (v == mPageView[1]) {
			resetUI(1, curId);
		}
		else if (v == mPageView[2]) {
			resetUI(2, curId);
		}
		else if (v == mPageView[3]) {
			resetUI(3, curId);
		}
	}

	/**
	 * NursingData is built for curId and its title goes to the shared header on every call. A page
	 * that has not been inflated yet is skipped, and it is filled when instantiateItem runs.
	 */
	public void resetUI(int nType, int curId)
	{
		mData = new NursingData(curId);
		if(mPageView[nType] == null)
			return ;
		View v = mPageView[nType];
		tvTitle.setText(mData.sTitle);
		if (nType == 0)
		{
			// The tv* fields are shared with the food branch, which reassigns them, so they are
			// looked up again on this page's view each time.
			tvMTall = (TextView)v.findViewById(R.id.textView5);
			tvMWeight = (TextView)v.findViewById(R.id.TextView03);
			tvWTall = (TextView)v.findViewById(R.id.textView6);
			tvWWeight = (TextView)v.findViewById(R.id.TextView02);
			tvDes1 = (TextView)v.findViewById(R.id.textView4);
			tvDes2Title = (TextView)v.findViewById(R.id.TextView05);
			tvDes2 = (TextView)v.findViewById(R.id.textView44);
			tvDes3Title = (TextView)v.findViewById(R.id.TextView06);
			tvDes3 = (TextView)v.findViewById(R.id.textView444);
			TextView t = (TextView)v.findViewById(R.id.textView100);
			t.setTextColor(PR.theme_color);
			tvDes2Title.setTextColor(PR.theme_color);
			tvDes3Title.setTextColor(PR.theme_color);
			// Monthly ages below 25 get one heading; the yearly pages 25..29 get another.
			if (curId < 25)
				t.setText("월령 특징");
			else
				t.setText("신체적 성장");
			sv = (ScrollView)v.findViewById(R.id.scrollView1);

			tvMTall.setText(mData.sMTall);
			tvMWeight.setText(mData.sMWeight);
			tvWTall.setText(mData.sWTall);
			tvWWeight.setText(mData.sWWeight);
			tvDes2Title.setText(mData.sDesTitle2);
			// Optional sections collapse to height 0 and come back as WRAP_CONTENT. Both
			// directions are set because the same views are reused when the month changes, so a
			// section hidden for one month must reappear for another.
			if (mData.sDesTitle3 != null)
			{
				ViewGroup.LayoutParams lp = tvDes3Title.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tvDes3Title.setLayoutParams(lp);
				tvDes3Title.setText(mData.sDesTitle3);
			}
			else
			{
				ViewGroup.LayoutParams lp = tvDes3Title.getLayoutParams();
				lp.height = 0;
				tvDes3Title.setLayoutParams(lp);
			}
			if (mData.sDes1 != null)
			{
				ViewGroup.LayoutParams lp = tvDes1.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tvDes1.setLayoutParams(lp);
				tvDes1.setText(NursingTextData.getString(this, mData.sDes1));
			}
			else
			{
				ViewGroup.LayoutParams lp = tvDes1.getLayoutParams();
				lp.height = 0;
				tvDes1.setLayoutParams(lp);
			}
			// The second description is always shown on this page.
			tvDes2.setText(NursingTextData.getString(this, mData.sDes2));
			if (mData.sDes3 != null)
			{
				ViewGroup.LayoutParams lp = tvDes3.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tvDes3.setLayoutParams(lp);
				tvDes3.setText(NursingTextData.getString(this, mData.sDes3));
			}
			else
			{
				ViewGroup.LayoutParams lp = tvDes3.getLayoutParams();
				lp.height = 0;
				tvDes3.setLayoutParams(lp);
			}
			// Posting the scroll lets it run after the new text has been laid out, so each month
			// opens at the top.
			sv.post(new Runnable() {
             	@Override
             	public void run() {
                 	sv.scrollTo(0, 0);
             	}
         	});
		}
		else if (nType == 2)
		{
			// Both lists are keyed by the bucketed checklist id, e.g. month 20 gives id 14. This
			// uses the mCurId field; every caller shown passes mCurId as curId.
			mCheckList = mCheckDataMgr.getCheckList(getCheckListId(mCurId));
			mRealCheckList = mDataMgr.getCheckList(mChildId, getCheckListId(mCurId));
			// m_adapter1 is created in instantiateItem before it calls resetUI for this page, so
			// it exists here.
			m_adapter1.notifyDataSetChanged();
			lvCheckList.post(new Runnable() {
				@Override
				public void run() {
					lvCheckList.scrollTo(0, 0);
				}
			});
		}
		else if (nType == 3)
		{
			// The injection lists do not depend on the month, but they are reloaded on every
			// refresh.
			mInjectionList = mCheckDataMgr.getInjection();
			mRealInjectionList = mDataMgr.getInjection(mChildId);
			m_adapter2.notifyDataSetChanged();
		}
		else if (nType == 1)
		{
			// Folds the month into six feeding stages: 0..3 is 0, 4..6 is 1, 7..9 is 2, 10..12 is
			// 3, 13..15 is 4, and 16 or more, including the yearly pages, is 5. For example, month
			// 8 gives stage 2.
			int tmpId = 0;
			if (curId < 4)
				tmpId = 0;
			else if (curId < 7)
				tmpId = 1;
			else if (curId < 10)
				tmpId = 2;
			else if (curId < 13)
				tmpId = 3;
			else if (curId < 16)
				tmpId = 4;
			else
				tmpId = 5;

			mFoodData = new FoodData(tmpId);
			tvDes1 = (TextView)v.findViewById(R.id.textView4);
			tvDes2Title = (TextView)v.findViewById(R.id.TextView05);
			tvDes2 = (TextView)v.findViewById(R.id.textView44);
			tvDes3Title = (TextView)v.findViewById(R.id.TextView06);
			tvDes3 = (TextView)v.findViewById(R.id.textView444);
			TextView t = (TextView)v.findViewById(R.id.textView100);
			t.setText(mFoodData.sDesTitle1);
			tvDes1.setText(NursingTextData.getString(this, mFoodData.sDes1));
			t.setTextColor(PR.theme_color);
			tvDes2Title.setTextColor(PR.theme_color);
			tvDes3Title.setTextColor(PR.theme_color);
			sv = (ScrollView)v.findViewById(R.id.scrollView1);
			// A null second title hides sections 2 and 3 together; section 1 is always shown.
			// Heights are restored in the other branch because the views are reused across stages.
			if(mFoodData.sDesTitle2 != null)
			{
				tvDes2Title.setText(mFoodData.sDesTitle2);
				tvDes2.setText(NursingTextData.getString(this, mFoodData.sDes2));
				tvDes3Title.setText(mFoodData.sDesTitle3);
				tvDes3.setText(NursingTextData.getString(this, mFoodData.sDes3));

				ViewGroup.LayoutParams lp = tvDes2Title.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tvDes2Title.setLayoutParams(lp);

				lp = tvDes2.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tvDes2.setLayoutParams(lp);

				lp = tvDes3Title.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tvDes3Title.setLayoutParams(lp);

				lp = tvDes3.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tvDes3.setLayoutParams(lp);
			}
			else
			{
				ViewGroup.LayoutParams lp = tvDes2Title.getLayoutParams();
				lp.height = 0;
				tvDes2Title.setLayoutParams(lp);

				lp = tvDes2.getLayoutParams();
				lp.height = 0;
				tvDes2.setLayoutParams(lp);

				lp = tvDes3Title.getLayoutParams();
				lp.height = 0;
				tvDes3Title.setLayoutParams(lp);

				lp = tvDes3.getLayoutParams();
				lp.height = 0;
				tvDes3.setLayoutParams(lp);
			}
			sv.post(new Runnable() {
				@Override
				public void run() {
					sv.scrollTo(0, 0);
				}
			});
		}
	}
	/**
	 * Finds the month navigation buttons and the header title, and paints the header areas in the
	 * theme color.
	 */
	private void initLayer()
    {
        leftBtn = (Button)findViewById(R.id.Button02);
        rightBtn = (Button)findViewById(R.id.button2);
        tvTitle = (TextView)findViewById(R.id.textView2);

        TextView t = (TextView)findViewById(R.id.imageView1);
        t.setBackgroundColor(PR.theme_color);

        RelativeLayout rl = (RelativeLayout)findViewById(R.id.monthLayer);
        rl.setBackgroundColor(PR.theme_color);
    }

    @Override
    public void onBackPressed() {
        // The custom exit animation is applied right after finish.
        finish();
		overridePendingTransition(R.anim.hold, R.anim.scale_out);
    }

	/**
	 * A fixed set of four pages in which each page's view is also its key object, so
	 * isViewFromObject is a plain identity check.
	 */
	public class CustomAdapter extends PagerAdapter
	{
		LayoutInflater inflater;

		public CustomAdapter(LayoutInflater inflater)
		{
			this.inflater = inflater;
		}

		@Override
		public int getCount()
		{
			return 4;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj)
		{
			return v == obj;
		}

		/**
		 * Inflates the layout for the position. For the two list pages, it also creates a fresh
		 * ListView adapter each time and overwrites the field that the rest of the activity uses
		 * for that list.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View v = null;
			if (position == 0)
				v = inflater.inflate(R.layout.info_pager, null);
			else if (position == 1)
				v = inflater.inflate(R.layout.food_pager, null);
			else if (position == 2)
			{
				v = inflater.inflate(R.layout.check_list_pager, null);

				lvCheckList = (ListView) v.findViewById(R.id.ListView01);
				lvCheckList.setCacheColorHint(Color.parseColor("#00000000"));
				m_adapter1 = new MyListAdapter(BabyInfoActivity.this, 0);
				lvCheckList.setAdapter(m_adapter1);
				lvCheckList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
						// Row 0 is the list title, not a check item
						if (position == 0)
							return;
						// Row 1 shows mCheckList[0], hence position-1. When the child has no saved
						// record yet, a new one is built from the template with an empty memo and
						// no check, and the popup's save chooses add or update by its nId.
						CheckListData data = getRealCheckData(0, mCheckList.get(position-1));
						if (data == null) {
							data = BabyMCDataMgr.initCheckListData(mCheckList.get(position - 1), mChildId);
							data.sMemo = "";
							data.nCheckFlag = 0;
						}
						MemoPopup(data, 0);
					}
				});
			}
			else if (position == 3)
			{
				v = inflater.inflate(R.layout.check_list_pager, null);

				lvInjection = (ListView) v.findViewById(R.id.ListView01);
				lvInjection.setCacheColorHint(Color.parseColor("#00000000"));
				m_adapter2 = new MyListAdapter(BabyInfoActivity.this, 1);
				lvInjection.setAdapter(m_adapter2);
				lvInjection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
						// The injection list has no title row, so the row position indexes
						// mInjectionList directly.
						CheckListData data = getRealCheckData(1, mInjectionList.get(position));
						if (data == null) {
							data = BabyMCDataMgr.initCheckListData(mInjectionList.get(position), mChildId);
							data.sMemo = "";
							data.nCheckFlag = 0;
						}
						MemoPopup(data, 1);
					}
				});
			}
			// The view is stored before resetUI because resetUI returns early while
			// mPageView[position] is null.
			mPageView[position] = v;
			resetUI(position, mCurId);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// mPageView keeps the removed view; if the page is created again it is overwritten
			// with the new view.
			container.removeView((View)object);
		}

		@Override

		public void finishUpdate(View container)
		{
		}

		@Override

		public void startUpdate(View container)
		{
		}
	}

	/**
	 * Type 0 lists checklist items below a title row at position 0; type 1 lists injections with
	 * no title row.
	 */
	public class MyListAdapter extends BaseAdapter {
		Context maincon;
		LayoutInflater Inflater;
		int mType;

		public MyListAdapter(Context context, int nType) {
			maincon = context;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mType = nType;
		}

		/**
		 * For example, 5 checklist items give 6 rows: the title plus the items.
		 */
		public int getCount() {
			if(mType == 0)
				return mCheckList.size() + 1;
			return mInjectionList.size();
		}

		/**
		 * Two view types keep recycling correct: getView only inflates when convertView is null,
		 * so the title layout must never be handed back for an item row.
		 */
		@Override
		public int getViewTypeCount() {
			if(mType == 0)
				return 2;
			return 1;
		}

		@Override
		public int getItemViewType(int position){
			if(mType == 0)
			{
				if ( position == 0 ) {
					return 0;
				}
				return 1;
			}
			return 0;
		}

		/**
		 * Row data is read straight from the lists by position, so no item object is returned
		 * here.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
			{
				if (mType == 0)
				{
					if(getItemViewType(position) == 0)
					{
						convertView = Inflater.inflate(R.layout.check_list_title_item, parent, false);
					}
					else
					{
						convertView = Inflater.inflate(R.layout.injection_item, parent, false);
					}
				}
				else
				{
					convertView = Inflater.inflate(R.layout.injection_item, parent, false);
				}
			}

			if (mType == 0)
			{
				if (position == 0)
				{
					TextView t = (TextView)convertView.findViewById(R.id.textView1);
					t.setText(getCheckListTitle(mCurId));
				}
				else {
					CheckListData data = mCheckList.get(position - 1);
					TextView t1 = (TextView) convertView.findViewById(R.id.textView4);
					TextView t2 = (TextView) convertView.findViewById(R.id.textView5);
					TextView t3 = (TextView) convertView.findViewById(R.id.textView1);
					ImageView img = (ImageView) convertView.findViewById(R.id.textView3);

					t1.setText(data.sSubject);
					t2.setText(data.sBody);
					t2.setTextColor(PR.theme_color);
					// With no saved record, the memo line collapses and the icon is unchecked. A
					// saved record shows its memo only when it is non-empty, and its check state
					// follows nCheckFlag. Heights are set both ways because rows are recycled.
					CheckListData realData = getRealCheckData(0, data);
					if (realData == null) {
						ViewGroup.LayoutParams lp = t3.getLayoutParams();
						lp.height = 0;
						t3.setLayoutParams(lp);
						img.setImageResource(R.drawable.check_disable);
					} else {
						if (realData.sMemo == null || realData.sMemo.length() == 0) {
							ViewGroup.LayoutParams lp = t3.getLayoutParams();
							lp.height = 0;
							t3.setLayoutParams(lp);
						} else {
							ViewGroup.LayoutParams lp = t3.getLayoutParams();
							lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							t3.setLayoutParams(lp);
							t3.setText(realData.sMemo);
						}

						if (realData.nCheckFlag == 0)
							img.setImageResource(R.drawable.check_disable);
						else
							PR.setCheck(img, 1);
					}

				}
			}
			else
			{
				// Same rendering as a checklist item, but indexed without the title offset and
				// matched against the saved injections.
				CheckListData data = mInjectionList.get(position);
				TextView t1 = (TextView)convertView.findViewById(R.id.textView4);
				TextView t2 = (TextView)convertView.findViewById(R.id.textView5);
				TextView t3 = (TextView)convertView.findViewById(R.id.textView1);
				ImageView img = (ImageView)convertView.findViewById(R.id.textView3);

				t1.setText(data.sSubject);
				t2.setText(data.sBody);
				t2.setTextColor(PR.theme_color);
				CheckListData realData = getRealCheckData(1, data);
				if(realData == null)
				{
					ViewGroup.LayoutParams lp = t3.getLayoutParams();
					lp.height = 0;
					t3.setLayoutParams(lp);
					img.setImageResource(R.drawable.check_disable);
				}
				else
				{
					if(realData.sMemo == null || realData.sMemo.length() == 0)
					{
						ViewGroup.LayoutParams lp = t3.getLayoutParams();
						lp.height = 0;
						t3.setLayoutParams(lp);
					}
					else
					{
						ViewGroup.LayoutParams lp = t3.getLayoutParams();
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						t3.setLayoutParams(lp);
						t3.setText(realData.sMemo);
					}

					if(realData.nCheckFlag == 0)
						img.setImageResource(R.drawable.check_disable);
					else
						PR.setCheck(img, 1);
				}
			}
			return convertView;
		}
	}

	/**
	 * Linear search for the saved record whose nDataId equals the template's nId; the first match
	 * wins. It returns null when there is no match or when nType is neither 0 nor 1. It reads the
	 * Real lists as last loaded by resetUI or MemoPopup.
	 */
	public CheckListData getRealCheckData(int nType, CheckListData data)
	{
		if (nType == 0) {
			for (int i = 0; i < mRealCheckList.size(); i++) {
				if (data.nId == mRealCheckList.get(i).nDataId)
					return mRealCheckList.get(i);
			}
		} else if (nType == 1) {
			for (int i = 0; i < mRealInjectionList.size(); i++) {
				if (data.nId == mRealInjectionList.get(i).nDataId)
					return mRealInjectionList.get(i);
			}
		}
		return null;
	}

	/**
	 * Builds the checklist title from the bucketed id: ids up to 12 put the month number in the
	 * text, e.g. month 0 gives id 1. Ids 13..19 use fixed range or age titles, and any other id
	 * returns an empty string.
	 */
	public String getCheckListTitle(int curId)
	{
		String title = "";
		int tmpId = getCheckListId(curId);
		if (tmpId <= 12)
		{
			title = "" + tmpId + "개월 성장발달 체크리스트";
		}
		else if (tmpId == 13)
		{
			title = "13~18개월 성장발달 체크리스트";
		}
		else if (tmpId == 14)
		{
			title = "19~24개월 성장발달 체크리스트";
		}
		else if (tmpId == 15)
		{
			title = "만2세 성장발달 체크리스트";
		}
		else if (tmpId == 16)
		{
			title = "만3세 성장발달 체크리스트";
		}
		else if (tmpId == 17)
		{
			title = "만4세 성장발달 체크리스트";
		}
		else if (tmpId == 18)
		{
			title = "만5세 성장발달 체크리스트";
		}
		else if (tmpId == 19)
		{
			title = "만6세 성장발달 체크리스트";
		}
		return title;
	}
	/**
	 * Edits one record in a dialog, with a check toggle and a memo field. nSavedFlag is captured
	 * before any toggling so the close button can undo flag changes; the memo is written only on
	 * save.
	 */
	public void MemoPopup(CheckListData data, int nType){
		final int mPageType = nType;
		final CheckListData mDialogData = data;
		final int nSavedFlag = data.nCheckFlag;
		Dialog dialog = new Dialog(BabyInfoActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setOwnerActivity(BabyInfoActivity.this);
		dialog.setContentView(R.layout.check_popup);

		Button saveBtn = (Button)dialog.findViewById(R.id.button1);
		Button closeBtn = (Button)dialog.findViewById(R.id.button2);
		Button checkBtn = (Button)dialog.findViewById(R.id.button3);
		final EditText etName = (EditText)dialog.findViewById(R.id.editText1);
		final ImageView ivCheck = (ImageView)dialog.findViewById(R.id.imageView1);
		etName.setText(mDialogData.sMemo);
		checkBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The flag is changed on the record itself. For a saved record, this is the same
				// object held in the saved list, not a copy, so the close button puts it back.
				if(mDialogData.nCheckFlag == 0)
				{
					mDialogData.nCheckFlag = 1;
					PR.setCheck(ivCheck, 1);
				}
				else
				{
					mDialogData.nCheckFlag = 0;
					ivCheck.setImageResource(R.drawable.check_disable);
				}
			}
		});
		if(mDialogData.nCheckFlag == 0)
			ivCheck.setImageResource(R.drawable.check_disable);
		else
			PR.setCheck(ivCheck, 1);

		saveBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				// An empty field leaves the record's previous memo in place.
				String s = etName.getText().toString();
				if(s != null && s.length() != 0)
					mDialogData.sMemo = s;
				if(mPageType == 0)
				{
					// An nId of -1 marks a record not yet stored, so it is added; otherwise it is
					// updated. The saved list is then reloaded and the list redrawn so the row
					// shows the new state.
					if (mDialogData.nId == -1)
					{
						mDataMgr.addCheckList(mDialogData);
					}
					else
					{
						mDataMgr.updateCheckList(mDialogData);
					}
					mRealCheckList = mDataMgr.getCheckList(mChildId, getCheckListId(mCurId));
					m_adapter1.notifyDataSetChanged();
				}
				else
				{
					if (mDialogData.nId == -1)
					{
						mDataMgr.addInjection(mDialogData);
					}
					else
					{
						mDataMgr.updateInjection(mDialogData);
					}
					mRealInjectionList = mDataMgr.getInjection(mChildId);
					m_adapter2.notifyDataSetChanged();
				}
				dialog.dismiss();
			}
		});

		closeBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				mDialogData.nCheckFlag = nSavedFlag;
				dialog.dismiss();
			}
		});

		// The back key does not close the popup. Only the save and close buttons close it.
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * Maps a bucketed month to a checklist id: month 0 shares list 1, months 1..12 keep their own
	 * number, 13..18 become 13, 19..24 become 14, and the yearly pages 25..29 become 15..19. For
	 * example, month 20 gives 14. Any other value is returned unchanged.
	 */
	public int getCheckListId(int curId)
	{
		if (curId == 0)
		{
			return 1;
		}
		else if (curId >= 13 && curId <= 18)
		{
			return 13;
		}
		else if (curId >= 19 && curId <= 24)
		{
			return 14;
		}
		else
		{
			if (curId == 25)
			{
				return 15;
			}
			else if (curId == 26)
			{
				return 16;
			}
			else if (curId == 27)
			{
				return 17;
			}
			else if (curId == 28)
			{
				return 18;
			}
			else if (curId == 29)
			{
				return 19;
			}
		}

		return curId;
	}
}
