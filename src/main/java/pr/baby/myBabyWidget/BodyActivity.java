/*
 * Shows a child's height and weight records in a list and lets the user add, edit or delete them
 * through dialogs. onCreate reads the sex and child id from the intent, loads the records into two
 * lists that match by index, and binds both to the inner adapter. The first list holds the raw
 * measurements and the second holds the figures derived from them. Tapping a row offers modify or
 * delete. The add button and modify both go through createAddDialog, which checks the input, works
 * out the age in months and days, fetches reference growth data and saves through BabyDataMgrEX
 * before the list is redrawn.
 */
package pr.baby.myBabyWidget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.PRAd;

public class BodyActivity extends PRAdActivity
{
	/**
	 * The dialog most recently opened by createAddDialog; both date listeners find the date field
	 * through it.
	 */
	Dialog m_dialog;
	
	TextView	averageTallTV = null;
	TextView	averageWeightTV = null;
	TextView	averageMonthTV = null;
	TextView	babyTallTV = null;
	TextView	babyWeightTV = null;
	TextView	babyMonthTV = null;
	
	int		mSex = 0;
	int		mChildId = 0;		// child id in database.
	
	BabyDataMgrEX	mDataMgr = null;
	/**
	 * Raw records for the child, in the order BabyDataMgrEX returns them.
	 */
	ArrayList<BodyData> mDataList = null;
	/**
	 * Derived figures built from mDataList; the adapter, delete and edit paths all index it by the
	 * same position as mDataList, so the two lists must keep the same length and order.
	 */
	ArrayList<BodyAverData> mDataList2 = null;
	
	MyButtonListAdapter	m_adapter = null;
	
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	
	PRAd	prAd = null;
	
	/**
	 * Passes the layout's ad container to ShowMeTheBonus; onCreate calls it right after
	 * setContentView so the container exists.
	 */
	public void AddAdam()
    {
		RelativeLayout backView = (RelativeLayout) findViewById(R.id.ad);
		
        ShowMeTheBonus(backView);
    }

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Releases prAd only if one was set, then clears the reference so it cannot be destroyed a
		// second time.
		if (prAd != null)
		{
			prAd.destroy();
			prAd = null;
		}
	}	
    
	@Override
	public void onBackPressed() 
	{
		finish();
		// Called after finish so the close uses the hold and scale-out animations instead of the
		// default transition.
		overridePendingTransition(R.anim.hold, R.anim.scale_out);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.body_main);
        
        AddAdam();
        
        TextView txtView = (TextView) findViewById(R.id.TextView01);
        txtView.setBackgroundColor(PR.theme_color);
        
        averageTallTV	= (TextView) findViewById(R.id.textView4);
        averageWeightTV	= (TextView) findViewById(R.id.TextView03);
        averageMonthTV	= (TextView) findViewById(R.id.textView5);
        babyTallTV		= (TextView) findViewById(R.id.TextView05);
        babyWeightTV	= (TextView) findViewById(R.id.TextView07);
        babyMonthTV		= (TextView) findViewById(R.id.textView6);
        
        // Both extras default to -1 when absent; mSex feeds getBodyData2, and mChildId selects the
        // records and the baby loaded in getPassDay.
        mSex		= getIntent().getIntExtra("SEX", -1);
        mChildId	= getIntent().getIntExtra("CHILD_ID", -1);

        mDataMgr = new BabyDataMgrEX(this);
        
        mDataList	= mDataMgr.getBodyData(mChildId);
        // Built from the list just loaded, so it must come after getBodyData.
        mDataList2	= mDataMgr.getBodyData2(mDataList, mSex);
       
        ListView lv1 = (ListView)findViewById(R.id.ListView01);
        // A transparent cache colour hint turns off the solid-colour scrolling cache so the
        // background shows through.
        lv1.setCacheColorHint(Color.parseColor("#00000000"));
        
        TextView ev;
        ev = (TextView) findViewById(R.id.list_empty);
        // Shown in place of the list whenever the adapter reports zero rows.
        lv1.setEmptyView(ev);

        m_adapter = new MyButtonListAdapter(this, 0);
        lv1.setAdapter(m_adapter);
        
        lv1.setOnItemClickListener(mListListener);

        Button btn;
        btn = (Button) findViewById(R.id.addBtn);
        btn.setOnClickListener(new View.OnClickListener()
		{
            public void onClick(View v) 
            {
            	// -1 opens the dialog in add mode.
            	createAddDialog(BodyActivity.this, -1);
            }
		});	
    }
    
    private AdapterView.OnItemClickListener mListListener = new AdapterView.OnItemClickListener()
	{
		// mPos is the tapped row; it is captured so the menu callback acts on that same index in
		// both lists.
		@Override
		public void onItemClick(AdapterView<?> av, View v, final int mPos, long id)
		{
			FlipVerticalSwingEnter flipVerticalSwingEnter = new FlipVerticalSwingEnter();
			final String[] stringItems = {getString(R.string.modify), getString(R.string.delete)};
			final NormalListDialog dialog = new NormalListDialog(BodyActivity.this, stringItems);
			dialog.isTitleShow(false).cornerRadius(0).dividerColor(Color.parseColor("#dddddd")).dividerHeight(0.5f).widthScale(0.6f).showAnim(flipVerticalSwingEnter).show();
			dialog.setOnOperItemClickL(new OnOperItemClickL()
			{
				public void onOperItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					dialog.dismiss();
					if (position == 0)		// modify
					{
						createAddDialog(BodyActivity.this, mPos);
					}
					else					// delete
					{
						// Deletes by the record's database id first, then drops the same index
						// from both lists so they stay aligned before the list is redrawn.
						mDataMgr.deleteBodyData(mDataList.get(mPos).nId);
						mDataList.remove(mPos);
						mDataList2.remove(mPos);
						m_adapter.notifyDataSetChanged();
					}
				}
			});
		}
	};
	
	/**
	 * Returns the day count from the birth date to the given date, counting the birthday as day 1;
	 * month is 1-based. The birth time is set to 00:00:00 and the target time to 23:59:59, so
	 * whole-day division gives the days elapsed, and then one is added. Example: birth 2020-03-01
	 * and target 2020-03-11 give 10 days and 86399 seconds, which divides to 10 and becomes 11.
	 * Results below zero are raised to 0.
	 */
	public int getPassDay(int year, int month, int day)
	{
		Calendar cal = Calendar.getInstance();
		// The baby is loaded by mChildId; the time fields set below change the birth date of the
		// object returned here.
		MyBabyData	baby = (new BabyMCDataMgr(this)).getBabyData(mChildId); 
		
		baby.dBirthDate.set(Calendar.HOUR_OF_DAY, 0);
		baby.dBirthDate.set(Calendar.MINUTE, 0);
		baby.dBirthDate.set(Calendar.SECOND, 0);
		long nBirthDateTime = baby.dBirthDate.getTimeInMillis();            // 생일의 시간을 유닉스 타임으로
		
		// Calendar months are 0-based, hence month-1.
		cal.set(year, month-1, day);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		long nCurDateTime = cal.getTimeInMillis();

		long nTime = nCurDateTime - nBirthDateTime;		// 날짜 간격을 유닉스 타임으로
		nTime = nTime / (1000 * 60 * 60 * 24);			// 날짜 갭
		nTime++;
		if (nTime < 0)
			nTime = 0;
		
		return (int) nTime;
	}
	
	/**
	 * Builds the add/edit dialog: mPos -1 means add, and any other value edits that row of both
	 * lists. In edit mode it fills the fields first. The date field opens a date picker. On save
	 * it checks the input, rebuilds the derived figures and writes them through mDataMgr.
	 */
	public void createAddDialog(final Activity a, final int mPos)
	{
		m_dialog = new Dialog(a);
		final Dialog dialog = m_dialog;

		// The measurement date. It starts as today and is loaded from the record in edit mode.
		final Calendar dBodyDate	= Calendar.getInstance();

		// Both date listeners write the chosen date into the date field as year/month/day with a
		// 1-based month and copy it into dBodyDate, which the save step reads instead of parsing
		// the text.
		final DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() { 
	        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
				EditText et = (EditText)m_dialog.findViewById (R.id.EditText01);
				et.setText(Integer.toString(year) + "/" + Integer.toString(monthOfYear + 1) + "/" + Integer.toString(dayOfMonth)); 
				dBodyDate.set(Calendar.YEAR, year);
				dBodyDate.set(Calendar.MONTH, monthOfYear);
				dBodyDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	        } 
	    };
	    
		// Same work as m_DateSetListener, for the spinner picker used from Lollipop on.
		final com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener m_DateHoloListener = new com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener() {
			public void onDateSet(com.tsongkha.spinnerdatepicker.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				EditText et = (EditText)m_dialog.findViewById (R.id.EditText01);
				et.setText(Integer.toString(year) + "/" + Integer.toString(monthOfYear + 1) + "/" + Integer.toString(dayOfMonth)); 
				dBodyDate.set(Calendar.YEAR, year);
				dBodyDate.set(Calendar.MONTH, monthOfYear);
				dBodyDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);            	
	        } 
	    };

        // Must come before setContentView, because Android requires window features to be
        // requested first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	//hide title
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setOwnerActivity(a);
        dialog.setContentView(R.layout.add_body);

        final EditText et1 = (EditText) dialog.findViewById(R.id.editText1); 
        final EditText et2 = (EditText) dialog.findViewById(R.id.childEditText1); 
        final EditText et3 = (EditText) dialog.findViewById(R.id.childEditText2); 
        final EditText et4 = (EditText) dialog.findViewById(R.id.EditText01); 
        
        // In edit mode the memo comes from the derived list, and height and weight come from the
        // raw record. The stored date text is parsed into dBodyDate.
        if (mPos != -1)
        {
        	BodyData	body = mDataList.get(mPos);
        	et1.setText(mDataList2.get(mPos).sMemo);
        	et2.setText(body.sTall);
        	et3.setText(body.sWeight);
        	mDataMgr.setBodyDateFromDB(body.sDate, dBodyDate);		// 이벤트 날짜
        }
        
        // Shows today in add mode or the stored date in edit mode, in the same year/month/day form
        // the picker listeners write.
        et4.setText( dBodyDate.get(Calendar.YEAR) + "/" + (dBodyDate.get(Calendar.MONTH)+1) + "/" + dBodyDate.get(Calendar.DATE)); 
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(et4.getWindowToken(),0); 

        // The picker opens on focus as well as on click, so it appears on the tap that gives the
        // field focus and on later taps while the field keeps focus.
        et4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Below Lollipop the platform picker is used; otherwise the spinner picker,
					// bounded from 1900-01-01 to 2200-01-01 with 0-based months.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						new DatePickerDialog(BodyActivity.this, m_DateSetListener, dBodyDate.get(Calendar.YEAR), dBodyDate.get(Calendar.MONTH), dBodyDate.get(Calendar.DATE)).show();
					} else {
						new SpinnerDatePickerDialogBuilder()
								.context(BodyActivity.this)
								.callback(m_DateHoloListener)
								.spinnerTheme(R.style.NumberPickerStyle)
								.defaultDate(dBodyDate.get(Calendar.YEAR), dBodyDate.get(Calendar.MONTH), dBodyDate.get(Calendar.DATE))
								.maxDate(2200, 0, 1)
								.minDate(1900, 0, 1)
								.build().show();
					}
				}
			}
        });
        
        et4.setOnClickListener (new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					new DatePickerDialog(BodyActivity.this, m_DateSetListener, dBodyDate.get(Calendar.YEAR), dBodyDate.get(Calendar.MONTH), dBodyDate.get(Calendar.DATE)).show();
				} else {
					new SpinnerDatePickerDialogBuilder()
							.context(BodyActivity.this)
							.callback(m_DateHoloListener)
							.spinnerTheme(R.style.NumberPickerStyle)
							.defaultDate(dBodyDate.get(Calendar.YEAR), dBodyDate.get(Calendar.MONTH), dBodyDate.get(Calendar.DATE))
							.maxDate(2200, 0, 1)
							.minDate(1900, 0, 1)
							.build().show();
				}
			}
		});        
        
        Button btn;
        btn = (Button) dialog.findViewById(R.id.childAddBtn);
        btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// Checks run in this order: date, height, weight, then birth date. Each failure
				// shows a toast and returns with the dialog still open.
				String sDate	= et4.getText().toString();
				
				if (sDate == null || sDate.length() == 0)
				{
					Toast.makeText(BodyActivity.this, "날짜를 입력하세요.", Toast.LENGTH_SHORT).show();	
					return;
				}        			
				
				String sTall = et2.getText().toString();

				if (sTall == null || sTall.length() == 0)
				{
					Toast.makeText(BodyActivity.this, "키를 입력하세요.", Toast.LENGTH_SHORT).show();	
					return;
				}        			

				
				try
				{
					// Parsed only to check the format; the entered text itself is what gets
					// stored.
					Float.parseFloat(sTall);  
				}
				 catch(NumberFormatException nfe) 
				{		
					Toast.makeText(BodyActivity.this, "키가 잘못입력되었습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}        			

				String sWeight	= et3.getText().toString();

				if (sWeight == null || sWeight.length() == 0)
				{
					Toast.makeText(BodyActivity.this, "몸무게를 입력하세요.", Toast.LENGTH_SHORT).show();	
					return;
				}        					
				
        		try
        		{
        			Float.parseFloat(sWeight);  
        		}
        		 catch(NumberFormatException nfe) 
        		{		
        			Toast.makeText(BodyActivity.this, "몸무게가 잘못입력되었습니다.", Toast.LENGTH_SHORT).show();	
        			return;
        		}
        		
				// 날짜 에러처리
				MyBabyData	baby = PR.mMainAct.mCurBaby;

				// Rejects a date before the current baby's birthday by comparing year, then month,
				// then day; the same day passes. Example: birthday 2020-03-05 rejects 2020-03-04
				// and accepts 2020-03-05.
				int nYear	= dBodyDate.get(Calendar.YEAR);
				int nMonth	= dBodyDate.get(Calendar.MONTH);
				int nDay	= dBodyDate.get(Calendar.DAY_OF_MONTH);
				int nBYear	= baby.dBirthDate.get(Calendar.YEAR);
				int nBMonth	= baby.dBirthDate.get(Calendar.MONTH);
				int nBDay	= baby.dBirthDate.get(Calendar.DAY_OF_MONTH);
				
				if (nYear > nBYear)
					;
				else if (nYear == nBYear)
				{
					if (nMonth > nBMonth)
						;
					else if (nMonth == nBMonth)
					{
						if (nDay >= nBDay)
							;
						else
						{
							Toast.makeText(BodyActivity.this, "생일보다 작을수 없습니다.", Toast.LENGTH_SHORT).show();	
							return;
						}
					}
					else
					{
						Toast.makeText(BodyActivity.this, "생일보다 작을수 없습니다.", Toast.LENGTH_SHORT).show();	
						return;
					}
				}
				else
				{
					Toast.makeText(BodyActivity.this, "생일보다 작을수 없습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}        		
				
				
				BodyData	body;
				// Add mode builds a new record for this child; edit mode changes the listed object
				// in place, so mDataList already holds the new values.
				if (mPos == -1)
				{
					body = new BodyData();
					body.nChildId	= mChildId;
				}
				else
				{
					body = mDataList.get(mPos);
				}
				
				// Stored with dots and a 1-based month, e.g. 5 March 2020 becomes 2020.3.5.
				body.sDate		= dBodyDate.get(Calendar.YEAR) + "." + (dBodyDate.get(Calendar.MONTH)+1) + "." + dBodyDate.get(Calendar.DATE);			
				body.sTall		= sTall;
				body.sWeight	= sWeight;
				// getPassDay takes a 1-based month, hence MONTH+1.
				body.nDay		= getPassDay(dBodyDate.get(Calendar.YEAR), dBodyDate.get(Calendar.MONTH)+1, dBodyDate.get(Calendar.DATE));
						
				Calendar from	= Calendar.getInstance();
				Calendar to		= Calendar.getInstance();
				
		        // from is the measurement date and to is the birth date; both keep the current
		        // time of day from getInstance.
		        from.set(dBodyDate.get(Calendar.YEAR), dBodyDate.get(Calendar.MONTH), dBodyDate.get(Calendar.DATE));
		        to.set(baby.dBirthDate.get(Calendar.YEAR), baby.dBirthDate.get(Calendar.MONTH), baby.dBirthDate.get(Calendar.DATE));
		        int nMonth1 = PR.getMonths(from, to);		// 선택한 날짜와 아기 생일 사이의 개월 수
		        
		        Calendar to2 = Calendar.getInstance();
		        to2.set(baby.dBirthDate.get(Calendar.YEAR), baby.dBirthDate.get(Calendar.MONTH), baby.dBirthDate.get(Calendar.DATE));
		        int nDay1;
		        
		        // With zero whole months the day count is body.nDay, which counts the birthday as
		        // day 1; otherwise getMonthDays supplies the days past nMonth1 months.
		        if (nMonth1 == 0)
		        	nDay1 = body.nDay;
		        else
		        	nDay1 = PR.getMonthDays(from, to2, nMonth1);
	        	
		        String	sMonth;

				// A zero day count leaves only the month part in the label.
				if (nDay1 == 0)
					sMonth = "" + nMonth1 + "개월";
				else
					sMonth = "" + nMonth1 + "개월 " + nDay1 + "일";

				// 평균 유도
				BabyGrowDataMgr	mgr = new BabyGrowDataMgr(BodyActivity.this);
				BabyGrowData tallData, weightData;
				// Uses the current baby's sex: 0 reads growth tables 1 and 2, and any other value
				// reads 3 and 4. In each pair the first table is height and the second is weight,
				// both looked up by whole months.
				if (baby.nSex == 0)
				{
					tallData	= mgr.getGrowData(1, nMonth1);
					weightData	= mgr.getGrowData(2, nMonth1);
				}
				else
				{
					tallData	= mgr.getGrowData(3, nMonth1);
					weightData	= mgr.getGrowData(4, nMonth1);
				}
				
				// Builds the derived figures from the reference data and the entered height and
				// weight text.
				BodyAverData	averData = BabyGrowDataMgr.getAverData(tallData, weightData, body.sTall, body.sWeight);
				
				averData.sMemo	= et1.getText().toString();
				averData.nBodyId	= body.nId;
				averData.sMonths	= sMonth;
				
				if (mPos == -1)		// Add mode
				{
					mDataMgr.addBodyData(body);
					// Set again after addBodyData, so the derived record gets body.nId as it
					// stands after that call.
					averData.nBodyId	= body.nId;
					mDataMgr.addBodyData2(averData);
					
					// Both lists are reloaded rather than appended to, so their order and
					// alignment follow what BabyDataMgrEX returns.
					mDataList	= mDataMgr.getBodyData(mChildId);
					mDataList2	= mDataMgr.getBodyData2(mDataList, mSex);
				}
				else		// Edit mode
				{
					// Edit mode copies the new figures into the listed derived object instead of
					// reloading; its nBodyId and nId stay as they were.
					BodyAverData aver = mDataList2.get(mPos);
					
					aver.sAverTall		= averData.sAverTall;
					aver.sAverWeight	= averData.sAverWeight;
					aver.sMemo			= averData.sMemo;
					aver.sMonths		= averData.sMonths;
					aver.sTallPer		= averData.sTallPer;
					aver.sWeightPer		= averData.sWeightPer;
					
					mDataMgr.editBodyData(body, averData);
				}

				// Runs in both modes; the adapter reads the outer list fields directly, so it also
				// sees lists replaced by the reload.
				m_adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});		
        
        btn = (Button) dialog.findViewById(R.id.childAddCancelBtn);
        btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{	
				dialog.dismiss();
			}
		});			
        
        dialog.show();
	}
	
	/**
	 * Binds each row from mDataList and the entry of mDataList2 at the same position.
	 */
	public class MyButtonListAdapter extends BaseAdapter
	{
		LayoutInflater	Inflater;
		Context		maincon;
		int			memoMode;
		
		public MyButtonListAdapter(Context c, int nMode)
		{
			maincon	= c;
			Inflater = (LayoutInflater)maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			memoMode = nMode;
		}
		@Override
		public int getCount()
		{
			// Row count follows mDataList alone, so mDataList2 must be at least as long.
			return mDataList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			// Inflates a new row only when no recycled view is passed in; otherwise the recycled
			// view is refilled.
			if (view == null)
			{
				view = Inflater.inflate(R.layout.body_list_item, parent, false);
			}
			
			TextView sDate, sTall, sWeight, sMonths, sAverTall, sAverWeight, sTallPer, sWeightPer;
			
			sDate		= (TextView) view.findViewById(R.id.textView2);   /* 날짜 */
			sTall		= (TextView) view.findViewById(R.id.textView5);   /* 키 */
			sWeight	= (TextView) view.findViewById(R.id.textView6);       /* 몸무게 */
			sTall.setTextColor(PR.theme_color);
			sWeight.setTextColor(PR.theme_color);

			sMonths 	= (TextView) view.findViewById(R.id.textView8);   /* 개월 */
			sAverTall 	= (TextView) view.findViewById(R.id.TextView01);
			sAverWeight 	= (TextView) view.findViewById(R.id.TextView02);

			sTallPer 	= (TextView) view.findViewById(R.id.TextView03);
			sWeightPer 	= (TextView) view.findViewById(R.id.TextView04);
			sTallPer.setTextColor(PR.theme_color);
			sWeightPer.setTextColor(PR.theme_color);
			
			RelativeLayout	memoLayer = (RelativeLayout)view.findViewById(R.id.memo);
			TextView		sMemo = (TextView)view.findViewById(R.id.textView7);
			
			BodyData		bodyData = mDataList.get(position);
			BodyAverData	averData = mDataList2.get(position);
			
			sDate.setText(bodyData.sDate);
			// Units are added only for display; the stored text has none.
			sTall.setText(bodyData.sTall + "㎝");
			sWeight.setText(bodyData.sWeight + "㎏");
			
			sMonths.setText(averData.sMonths);
			sAverTall.setText(averData.sAverTall);
			sAverWeight.setText(averData.sAverWeight);
			
			sTallPer.setText(averData.sTallPer);
			sWeightPer.setText(averData.sWeightPer);
			
			// The memo area wraps its content when there is a memo and gets height 0 otherwise.
			// Both branches set the height because a recycled row may carry the other state.
			if (averData.sMemo != null && averData.sMemo.length() != 0)			// 메모가 있을 경우
			{
				View mv = memoLayer;
				ViewGroup.LayoutParams lparams;
				lparams = mv.getLayoutParams();
				lparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				mv.setLayoutParams(lparams);
				
				sMemo.setText(averData.sMemo);
			}
			else
			{
				View mv = memoLayer;
				ViewGroup.LayoutParams lparams;
				lparams = mv.getLayoutParams();
				lparams.height = 0;
				mv.setLayoutParams(lparams);
			}

			return view;
		}
	} 
}
