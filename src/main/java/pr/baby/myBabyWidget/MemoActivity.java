/*
 * Shows the stored memos as a list and opens the memo editor for a new or tapped memo. onCreate
 * loads the memo summaries from BabyDataMgrEX into dataList and attaches MyButtonListAdapter,
 * which draws each row straight from that list. Both the add button and a row tap start
 * MemoWriteActivity with request code 10. When the editor returns RESULT_OK, onActivityResult
 * reloads dataList and tells the adapter to redraw. The locale read when the activity is created
 * decides the empty-list text and whether the relative-time label is shown.
 */
package pr.baby.myBabyWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.PRAd;

public class MemoActivity extends PRAdActivity
{
	/**
	 * Created in onCreate and reused by onActivityResult to reload the summaries.
	 */
	BabyDataMgrEX dataMgrEX;

	/**
	 * Read once when the activity is constructed; languages is compared with KOREAN to choose the
	 * empty-list text and to hide the Korean time labels.
	 */
	Locale	lo           = Locale.getDefault();
	String	languages    = lo.getLanguage();
	String	KOREAN       = "ko";

	/**
	 * Stays null until onCreate fills it. The adapter and the click listener both index this list
	 * directly, so replacing the reference is enough before notifyDataSetChanged.
	 */
	ArrayList<MemoData> dataList = null;

	// 메모 어댑터
	MyButtonListAdapter					m_adapter            = null;

	/**
	 * Captured once when the activity is constructed and never refreshed, so every relative-time
	 * label is measured from that moment, not from when the row is drawn.
	 */
	Calendar							mCurCal              = Calendar.getInstance();

	PRAd prAd = null;

	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	    // Releases the ad object, if one was set, and clears the field so it is not destroyed
	    // twice.
	    if (prAd != null) {
	        prAd.destroy();
	        prAd = null;
	    }
	}

	@Override
	public void onBackPressed() {
	    this.finish();
	    // Replaces the default back behaviour with the same hold/scale_out exit animation that the
	    // editor uses.
	    this.overridePendingTransition(R.anim.hold, R.anim.scale_out);
	}

	public void AddAdam(){
		// The ad container from memo_main is handed to the inherited ShowMeTheBonus, so
		// setContentView must already have run.
		final RelativeLayout rll = (RelativeLayout) findViewById(R.id.ad);

		ShowMeTheBonus(rll);
	}

	
	// 메모 리스너
	private AdapterView.OnItemClickListener mListListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			// The position matches the dataList index because getView reads the same list by
			// position. Only the memo's nId is sent, and the editor reloads the memo from storage.
			MemoData data = dataList.get(position);
			{
				Intent intent = new Intent(MemoActivity.this, MemoWriteActivity.class);
				intent.putExtra("ID", data.nId);
				startActivityForResult(intent, 10);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in);
			}
		}
	};


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo_main);

		// 광고
		AddAdam();
		((TextView)findViewById(R.id.TextView01)).setBackgroundColor(PR.theme_color);
		dataMgrEX = new BabyDataMgrEX(MemoActivity.this);

		dataList = dataMgrEX.getMemoSubject();

		// 메모 추가 버튼에 리스너 등록
		final Button addBtn = (Button) findViewById(R.id.addBtn);
		// ID 0 makes MemoWriteActivity build a fresh MemoData instead of loading a stored one.
		addBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MemoActivity.this, MemoWriteActivity.class);
				intent.putExtra("TYPE", 0);
				intent.putExtra("ID", 0);
				startActivityForResult(intent, 10);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in);
			}
		});

		// 메모 리스트뷰 구성 
		ListView list = (ListView) findViewById(R.id.ListView01);
		// A fully transparent cache color hint keeps the list from painting a solid color behind
		// the rows while it scrolls.
		list.setCacheColorHint(Color.parseColor("#00000000"));

		// Our view to draw when there are no rows in the ListView
		TextView empty = (TextView)findViewById(R.id.list_empty);
		// The list shows this TextView whenever getCount returns 0.
		list.setEmptyView(empty);

		// 메모 어댑터 설정
		m_adapter = new MyButtonListAdapter(this, 0);
		list.setAdapter(m_adapter);
		// 빈 list
		TextView emptyList = (TextView) findViewById(R.id.list_empty);
		// 글자 언어 확인
		if (languages.equals(KOREAN))
		{
			emptyList.setText("메모를 작성해주세요.");
		} else
		{
			emptyList.setText("Empty");
		}
		// 메모 리스트 클릭시 상세 객체로 넘어간다.
		list.setOnItemClickListener(mListListener);

	}

	// 메모 클래스
	public class MyButtonListAdapter extends BaseAdapter
	{
		Context			context;
		LayoutInflater	inflater;
		int				memoMode;

		/**
		 * itemMode is kept in memoMode; getView does not read it.
		 */
		public MyButtonListAdapter(Context context, int itemMode)
		{
			this.context = context;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			memoMode = itemMode;
		}

		@Override
		public int getCount()
		{
			return dataList.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Rows are read from dataList by position, not through this method.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// A recycled row view is reused and only its texts and color are reset below.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.memo_list_item, parent, false);
			}
			TextView tvSubject = (TextView) convertView.findViewById(R.id.textView3);
			TextView tvGapTime = (TextView) convertView.findViewById(R.id.textView2);
			tvGapTime.setTextColor(PR.theme_color);
			TextView tvDate = (TextView) convertView.findViewById(R.id.textView1);

			MemoData data = dataList.get(position);

			tvSubject.setText(data.sSubject);

			// On the same calendar day the label uses minutes or hours, and on any other day it
			// uses days from getMemoPassDay. The hour test ignores minutes: a memo from 13:59 seen
			// at 14:01 shows 1 hour, not 2 minutes.
			if (mCurCal.get(Calendar.YEAR) == data.cDate.get(Calendar.YEAR)
					&& mCurCal.get(Calendar.MONTH) == data.cDate.get(Calendar.MONTH)
					&& mCurCal.get(Calendar.DATE) == data.cDate.get(Calendar.DATE))
			{

				if (mCurCal.get(Calendar.HOUR_OF_DAY) == data.cDate.get(Calendar.HOUR_OF_DAY)) // 당일 분전
				{
					// The value can be negative when a memo is saved after mCurCal was captured,
					// for example mCurCal at 14:05 and a memo at 14:20 give -15, which is shown as
					// 0.
					int gapMinute = mCurCal.get(Calendar.MINUTE) - data.cDate.get(Calendar.MINUTE);
					if (gapMinute <= 0)
						gapMinute = 0;

					tvGapTime.setText(gapMinute + "분전");
				} else
				// 당일 시전
				{
					int gapHour = mCurCal.get(Calendar.HOUR_OF_DAY) - data.cDate.get(Calendar.HOUR_OF_DAY);
					if (gapHour <= 0)
						gapHour = 0;

					tvGapTime.setText(gapHour + "시간전");
				}
			} else
			// 일전
			{
				// The month is passed 1-based because getMemoPassDay subtracts 1 before setting
				// the Calendar.
				tvGapTime.setText(getMemoPassDay(data.cDate.get(Calendar.YEAR), (data.cDate.get(Calendar.MONTH) + 1),
						data.cDate.get(Calendar.DATE))
						+ "일전");
			}
			// The relative-time suffixes are Korean only, so for other languages the label is
			// hidden but still takes up its space.
			if (!languages.equals(KOREAN))
			{

				tvGapTime.setVisibility(View.INVISIBLE);
			}

			// The stored time string is appended as saved, with no reformatting.
			tvDate.setText(PR.getDisplayYMDY(MemoActivity.this, data.cDate, false) + "  " + data.sTime);

			return convertView;
		}
	}

	// 메모 지난 날수
	public int getMemoPassDay(int year, int month, int day)
	{
		// Measures from the real current time, not from mCurCal. set() changes only the date
		// fields, so rightNow keeps the current time of day and the difference is whole days. A
		// memo three days old gives 3 × 86,400,000 ms, which divides to 3.
		Calendar rightNow = Calendar.getInstance();
		long timePass = rightNow.getTimeInMillis();

		rightNow.set(year, month - 1, day);
		long timeComeIn = rightNow.getTimeInMillis();

		long gabMiliSecond = timePass - timeComeIn;
		// The divisor is 86,400,000 and still fits in an int; integer division drops any partial
		// day.
		long gapDay = gabMiliSecond / (1000 * 60 * 60 * 24);
		return (int) gapDay;
	}

	// 메모 결과
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any request code is accepted. A cancel, such as leaving the editor with both fields
		// empty, skips the reload.
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}
		dataList = dataMgrEX.getMemoSubject();
		m_adapter.notifyDataSetChanged();
	}

}
