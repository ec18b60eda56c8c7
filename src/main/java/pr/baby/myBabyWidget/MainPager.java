package pr.baby.myBabyWidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import pr.lib.prapp.PRApp;

/**
 * The main screen's ViewPager: one page per baby of act.babyList, or a single "register a baby"
 * page when there is none.
 */
class MainPager {
	MainActivity act;
	ViewPager vp;
	PagerAdapter mAdapter;
	int mCurIdx = 0;
	// BabyEditPopup allows at most 100 babies, and MainActivity writes the slot after the last one.
	MainPagerData[] mPagerData = new MainPagerData[101];
	// Drives the slideshow of the shown page; MainActivity cancels it.
	Timer mTimer = null;
	// No background thread is needed (the slideshow runs on mTimer); MainActivity stops it if set.
	Thread mThread = null;

	MainPager(MainActivity act, ViewPager vp) {
		this.act = act;
		this.vp = vp;
		for (int i = 0; i < mPagerData.length; i++)
			mPagerData[i] = new MainPagerData();

		mAdapter = new MyPagerAdapter();
		vp.setAdapter(mAdapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurIdx(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
		vp.setCurrentItem(0);
		setCurIdx(0);

		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (act.mAniPause)
					return;
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						nextPic();
					}
				});
			}
		}, 5000, 5000);
	}

	/**
	 * Makes page idx the current baby and refreshes the side menu.
	 */
	private void setCurIdx(int idx) {
		mCurIdx = idx;
		if (idx < act.babyList.size()) {
			act.mCurBaby = act.babyList.get(idx);
			act.mMonths = getAge(act.mCurBaby)[0];
		}
		act.sideMenu.resetUI();
	}

	/**
	 * Months and leftover days, counted as the CalMethod setting says (see MainActivity.runShare).
	 */
	private int[] getAge(MyBabyData b) {
		if (PR.isFuture(b.dBirthDate))
			return new int[] {0, 0};
		SharedPreferences preferences = act.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
		if (1 == preferences.getInt("CalMethod", 1)) {
			Calendar c_end = Calendar.getInstance();
			Calendar c_start = Calendar.getInstance();
			c_start.set(b.dBirthDate.get(Calendar.YEAR), b.dBirthDate.get(Calendar.MONTH),
					b.dBirthDate.get(Calendar.DAY_OF_MONTH));
			int nMonths = PR.getMonths(c_end, c_start);
			if (nMonths == 0)
				return new int[] {0, b.nBornedDay};
			return new int[] {nMonths, PR.getMonthDays(c_end, c_start, nMonths)};
		}
		return new int[] {b.nBornedDay / 30, b.nBornedDay % 30};
	}

	/**
	 * Progress from the last passed birth-based anniversary (or the birth; for a baby not yet born,
	 * the start of the pregnancy) to the next one. Custom anniversaries (nRepeatType 0/1) are
	 * skipped. dEndDate stays null when none is ahead.
	 */
	private PerDate getPerDate(MyBabyData b, ArrayList<aniversaryData> list) {
		PerDate per = new PerDate();
		per.dStartDate = b.dBirthDate;
		if (PR.isFuture(b.dBirthDate)) {
			// Start of pregnancy is taken as 280 days before the due date, as in PR.barAlarm.
			per.dStartDate = (Calendar) b.dBirthDate.clone();
			per.dStartDate.add(Calendar.DATE, -280);
		}
		for (int i = 0; i < list.size(); i++) {
			aniversaryData data = list.get(i);
			if (data.nRepeatType != -1)
				continue;
			if (data.nType == 0) {
				per.dStartDate = data.dDate;
				continue;
			}
			per.dEndDate = data.dDate;
			per.sAniversaryName = data.sName;
			per.nRemainDay = BabyMCCalculator.getBornDay(data.dDate);
			// Days since the start; getBornDay rounds a past date one day short.
			int nPast = BabyMCCalculator.getPassDay2(per.dStartDate.get(Calendar.YEAR),
					per.dStartDate.get(Calendar.MONTH) + 1, per.dStartDate.get(Calendar.DAY_OF_MONTH)) - 1;
			int nTotal = per.nRemainDay + nPast;
			per.nDayPer = nTotal > 0 ? nPast * 100 / nTotal : 100;
			break;
		}
		return per;
	}

	/**
	 * Rebinds page idx from act.babyList; for the shown page also the current baby and side menu.
	 */
	public void resetUI(int idx) {
		bindPage(idx);
		if (idx == mCurIdx)
			setCurIdx(idx);
	}

	private void bindPage(int idx) {
		MainPagerData d = mPagerData[idx];
		d.bEmpty = idx >= act.babyList.size();
		d.rlAdd.setVisibility(d.bEmpty ? View.VISIBLE : View.GONE);
		d.rlBaby.setVisibility(d.bEmpty ? View.GONE : View.VISIBLE);
		d.addBtn.setBackgroundColor(PR.theme_color);
		if (d.bEmpty)
			return;

		MyBabyData b = act.babyList.get(idx);
		d.tvName.setText(b.sName);
		d.tvName.setTextColor(PR.theme_color);
		d.tvBirth.setText(PR.getDisplayYMDY(act, b.dBirthDate, true));

		String sSex = act.getString(b.nSex == 0 ? R.string.man : R.string.woman);
		String sABO = new String[] {"", "A", "B", "O", "AB"}[b.nABO];
		if (act.languages.equals("ko") || act.languages.equals("ja") || act.languages.equals("zh"))
			d.tvABO.setText(sSex + "   " + sABO + act.getString(R.string.ABO_TYPE));
		else
			d.tvABO.setText(sSex + "   " + act.getString(R.string.ABO_TYPE) + " " + sABO);

		if (PR.isFuture(b.dBirthDate))
			d.tvDayName.setText("D-" + BabyMCCalculator.getBornDay(b.dBirthDate));
		else
			d.tvDayName.setText(act.getString(R.string.births) + b.nBornedDay + act.getString(R.string.days));

		int[] age = getAge(b);
		d.nMonth = age[0];
		d.tvMonth[0].setText("" + age[0]);
		d.tvMonth[0].setTextColor(PR.theme_color);
		d.tvMonth[1].setText(PR.getMonthString(act, age[0]));
		d.tvMonth[2].setText(age[1] == 0 ? "" : age[1] + PR.getDayString(act, age[1]));

		d.mList = act.dataMgr.getAniversary(b.nChildId);
		d.adapter = new MyListAdapter(d);
		d.listview.setAdapter(d.adapter);
		setListHeight(d.listview);

		PerDate per = getPerDate(b, d.mList);
		d.perLayout.setVisibility(per.dEndDate == null ? View.GONE : View.VISIBLE);
		d.tvPerInfo.setText(per.sAniversaryName + "  D-" + per.nRemainDay);
		d.tvPercent.setText(per.nDayPer + "%");
		d.tvPercent.setTextColor(PR.theme_color);
		d.imgPer1.setBackgroundColor(PR.theme_color);
		((LinearLayout.LayoutParams) d.imgPer1.getLayoutParams()).weight = per.nDayPer;
		((LinearLayout.LayoutParams) d.imgPer2.getLayoutParams()).weight = 100 - per.nDayPer;
		d.imgPer1.requestLayout();

		// First picture: shuffled order for a slideshow, else slot 0; the profile photo if none.
		MainImgData mid = b.mMainImgData;
		d.bmMain = b.bmPicture;
		if (mid != null && mid.getCount() > 0)
			d.bmMain = act.dataMgr.getMainPic(mid, mid.nSlideShow == 1 ? d.makeRandomNumList(mid) : 0);
		d.ivMain.setImageBitmap(d.bmMain);
		d.ivMain2.setImageDrawable(null);
		d.ivMain.setVisibility(d.bmMain == null ? View.GONE : View.VISIBLE);
		d.ivMain2.setVisibility(d.bmMain == null ? View.GONE : View.VISIBLE);

		act.resetScroll(d.sv);
	}

	/**
	 * Slideshow step for the shown page: the old picture stays behind while the next fades in.
	 */
	private void nextPic() {
		MainPagerData d = mPagerData[mCurIdx];
		// mTimer is null once MainActivity dropped this pager; a step may still be queued.
		if (mTimer == null || d.view == null || d.bEmpty)
			return;
		MainImgData mid = act.babyList.get(mCurIdx).mMainImgData;
		if (mid == null || mid.nSlideShow != 1 || mid.getCount() < 2)
			return;
		Bitmap bmp = act.dataMgr.getMainPic(mid, d.getNextPicIdx());
		if (bmp == null)
			return;
		d.ivMain2.setImageBitmap(d.bmMain);
		d.ivMain.setImageBitmap(bmp);
		d.bmMain = bmp;
		AlphaAnimation ani = new AlphaAnimation(0, 1);
		ani.setDuration(1000);
		d.ivMain.startAnimation(ani);
	}

	/**
	 * The list sits in a ScrollView, so it is given the full height of its rows.
	 */
	private void setListHeight(ListView lv) {
		int nCount = lv.getAdapter().getCount();
		int h = 0;
		for (int i = 0; i < nCount; i++) {
			View item = lv.getAdapter().getView(i, null, lv);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			h += item.getMeasuredHeight();
		}
		lv.getLayoutParams().height = h + lv.getDividerHeight() * Math.max(nCount - 1, 0);
		lv.requestLayout();
	}

	/**
	 * Adds a custom anniversary for data.nBabyId, or edits data when it is an existing one
	 * (nId set). Repeat: 0 yearly, 1 monthly.
	 */
	public void AddDialog(final aniversaryData data) {
		View v = act.getLayoutInflater().inflate(R.layout.aniversary_add, null);
		final EditText etName = (EditText) v.findViewById(R.id.etAniName);
		final DatePicker dp = (DatePicker) v.findViewById(R.id.dpAniDate);
		final RadioButton rbMonth = (RadioButton) v.findViewById(R.id.rbMonth);
		if (data.nId != -1) {
			// The list holds the next repeat; the form shows the stored date.
			Calendar cal = act.dataMgr.getAniversary2Date(data.nId);
			etName.setText(data.sName);
			dp.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			rbMonth.setChecked(data.nRepeatType != 0);
		}

		new AlertDialog.Builder(act)
			.setTitle(R.string.anniversary)
			.setView(v)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (etName.getText().toString().trim().length() == 0) {
						Toast.makeText(act, R.string.Please_enter_name, Toast.LENGTH_SHORT).show();
						return;
					}
					// Commits a value still being typed into the spinner.
					dp.clearFocus();
					data.sName = etName.getText().toString();
					data.dDate.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
					data.nRepeatType = rbMonth.isChecked() ? 1 : 0;
					if (data.nId == -1)
						act.dataMgr.addAniversary2(data);
					else
						act.dataMgr.modifyAniversary2(data);
					resetUI(mCurIdx);
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}

	/**
	 * Anniversaries of the current baby in the given year and month (1 to 12).
	 */
	public ArrayList<aniversaryData> getCalendarList(int year, int month) {
		ArrayList<aniversaryData> list = new ArrayList<aniversaryData>();
		ArrayList<aniversaryData> all = act.dataMgr.getAniversary(act.mCurBaby.nChildId);
		for (int i = 0; i < all.size(); i++) {
			aniversaryData data = all.get(i);
			if (data.dDate.get(Calendar.YEAR) == year && data.dDate.get(Calendar.MONTH) == month - 1)
				list.add(data);
		}
		return list;
	}

	private void editBaby() {
		PR.mBabyEditPopup = new BabyEditPopup(act, act.babyList.get(mCurIdx), act.dataMgr, new BabyEditPopup.OnExitListener() {
			@Override
			public void onExit(boolean isNew) {
				PR.mBabyEditPopup = null;
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void deleteBaby() {
		new AlertDialog.Builder(act)
			.setMessage(R.string.do_you_want_delete)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					act.dataMgr.deleteBaby(act.babyList, mCurIdx);
					act.resetUI();
				}
			})
			.setNegativeButton(R.string.no, null)
			.show();
	}

	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// One "register a baby" page when there is no baby.
			return Math.max(act.babyList.size(), 1);
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page is rebuilt on notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// The list may have changed under the shown page (add, edit).
			setCurIdx(vp.getCurrentItem());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = act.getLayoutInflater().inflate(R.layout.main_pager, null);
			final MainPagerData d = mPagerData[position];
			d.view = v;
			d.sv = (ScrollView) v.findViewById(R.id.svMain);
			d.rlBaby = (RelativeLayout) v.findViewById(R.id.rlBaby);
			d.rlAdd = (RelativeLayout) v.findViewById(R.id.rlAdd);
			d.addBtn = (Button) v.findViewById(R.id.addBtn);
			d.ivMain = (ImageView) v.findViewById(R.id.ivMain);
			d.ivMain2 = (ImageView) v.findViewById(R.id.ivMain2);
			d.tvName = (TextView) v.findViewById(R.id.tvName);
			d.tvBirth = (TextView) v.findViewById(R.id.tvBirth);
			d.tvABO = (TextView) v.findViewById(R.id.tvABO);
			d.tvDayName = (TextView) v.findViewById(R.id.tvDayName);
			d.tvMonth[0] = (TextView) v.findViewById(R.id.tvMonth1);
			d.tvMonth[1] = (TextView) v.findViewById(R.id.tvMonth2);
			d.tvMonth[2] = (TextView) v.findViewById(R.id.tvMonth3);
			d.perLayout = (RelativeLayout) v.findViewById(R.id.perLayout);
			d.tvPerInfo = (TextView) v.findViewById(R.id.tvPerInfo);
			d.tvPercent = (TextView) v.findViewById(R.id.tvPercent);
			d.imgPer1 = (ImageView) v.findViewById(R.id.imgPer1);
			d.imgPer2 = (ImageView) v.findViewById(R.id.imgPer2);
			d.listview = (ListView) v.findViewById(R.id.lvAniversary);

			d.addBtn.setText(R.string.register_your_baby);
			d.addBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The same add popup as the top "add" button.
					act.topBtn[2].performClick();
				}
			});
			v.findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PRApp.editDelPopup(act, new PRApp.OnEditDelListener() {
						@Override
						public void onEdit() {
							editBaby();
						}

						@Override
						public void onDel() {
							deleteBaby();
						}
					});
				}
			});
			d.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					final aniversaryData data = d.mList.get(pos);
					// Only custom anniversaries (from aniversary2) have a repeat type.
					if (data.nRepeatType == -1)
						return;
					PRApp.editDelPopup(act, new PRApp.OnEditDelListener() {
						@Override
						public void onEdit() {
							AddDialog(data);
						}

						@Override
						public void onDel() {
							act.dataMgr.deleteAniversary2(data);
							resetUI(mCurIdx);
						}
					});
				}
			});

			bindPage(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Rows of one page's anniversary list; colours by nType (0 past, 1 today, 2 upcoming).
	 */
	class MyListAdapter extends BaseAdapter {
		MainPagerData mData;

		MyListAdapter(MainPagerData data) {
			mData = data;
		}

		public int getCount() {
			return mData.mList.size();
		}

		public Object getItem(int position) {
			return mData.mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = act.getLayoutInflater().inflate(R.layout.main_pager_item, parent, false);
			aniversaryData data = mData.mList.get(position);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvAniName);
			TextView tvDate = (TextView) convertView.findViewById(R.id.tvAniDate);
			TextView tvDDay = (TextView) convertView.findViewById(R.id.tvAniDDay);
			tvName.setText(data.sName);
			tvDate.setText(data.sDate);
			tvDDay.setText(data.sDDay);
			int color = PR.theme_txt_color;
			if (data.nType == 0)
				color = Color.parseColor("#aaaaaa");
			else if (data.nType == 1)
				color = PR.theme_color;
			tvName.setTextColor(color);
			tvDDay.setTextColor(color);
			return convertView;
		}
	}
}
