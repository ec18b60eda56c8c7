/*
 * Shows three sine-based readings with periods of 23, 28 and 33 days for the current baby on one
 * day, plus the day before and the day after. onCreate binds every view field, builds today's
 * three date labels and calls setBio with 0, which switches to the baby's own day count. The date
 * picker listener rejects days before the birth date and passes a count from BabyMCCalculator
 * instead. setBio fills the main row, icons, title and description through getBioClass and
 * setTitle, then hands the same count to setBio2 for the two neighbour rows. The view fields are
 * shared state and must be bound before any of these run.
 */
package pr.baby.myBabyWidget;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.PRAd;

public class BioActivity extends PRAdActivity{
	
	PRAd prAd = null;
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	TextView tvName = null;
	TextView tvToday = null;
	TextView tvDate = null;
	Button btnSearch = null;
	TextView tvBodyNum = null;
	TextView tvEmotionNum = null;
	TextView tvIntelligenceNum = null;
	ImageView ivBody = null;
	ImageView ivEmotion = null;
	ImageView ivIntelligence= null; 

	TextView tvTitle = null;
	TextView tvDes = null;
	
	TextView tvDate2 = null;
	TextView tvBodyNum2 = null;
	TextView tvEmotionNum2 = null;
	TextView tvIntelligenceNum2 = null;
	
	TextView tvDate3 = null;
	TextView tvBodyNum3 = null;
	TextView tvEmotionNum3 = null;
	TextView tvIntelligenceNum3 = null;
	
	/**
	 * Holds the last accepted picked date, starting at now, so the date dialog reopens on it; the
	 * listener overwrites its year, month and day.
	 */
	Calendar mCal = Calendar.getInstance();

	
	@Override
	public void onBackPressed() {
		
		finish();
		
		// Called straight after finish() so this exit animation replaces the default one.
		overridePendingTransition(R.anim.hold, R.anim.scale_out);
	}
	
	public void AddAdam(){
		// The ad container is looked up here and passed to the inherited ShowMeTheBonus, so the
		// layout must contain R.id.ad.
		RelativeLayout rlAd = (RelativeLayout)findViewById(R.id.ad);
		ShowMeTheBonus(rlAd);
	}
	
	private void setTheme() {
		// Reads PR.theme_color at call time, and tvName, tvToday and tvTitle must already be
		// bound, which is why onCreate runs this last.
		TextView tv = (TextView)findViewById(R.id.TextView0111);
		tv.setBackgroundColor(PR.theme_color);
		tvName.setTextColor(PR.theme_color);
		tvToday.setTextColor(PR.theme_color);
		tvTitle.setTextColor(PR.theme_color);
		TextView tView06 = (TextView)findViewById(R.id.TextView06);
		tView06.setTextColor(PR.theme_color);
		
	}
	
	/**
	 * Buckets a reading from about -100 to 100 into five classes: 90 and up is 5, 50 to 89 is 4,
	 * 21 to 49 is 3, -20 to 20 is 2, below -20 is 1; for example 20 gives 2 and 21 gives 3.
	 */
	public int getBioClass(int value){
		if(value >= 90){
			return 5;
		} else if(value >= 50){
			return 4;
		} else if(value > 20){
			return 3;
		} else if(value >= -20){
			return 2;
		} else {
			return 1;
		}
	}
	
	/**
	 * Chooses a title from the three classes by the first matching branch, so branch order decides
	 * overlaps. For example body 95, emotion 30, intelligence -50 give classes 5, 3, 1; the bio_t3
	 * tests all need body 1 or 2, so the second bio_t4 case matches.
	 */
	public void setTitle(int body, int emotion, int intelligence) {
		int bClass = getBioClass(body);
		int eClass = getBioClass(emotion);
		int iClass = getBioClass(intelligence);
		
		// The all-peak and all-middle cases set their own description and return early, skipping
		// the composed description below.
		if (bClass == 5 && eClass == 5 && iClass==5) {
			tvTitle.setText(R.string.bio_t1);
			tvDes.setText(R.string.bio_t1_d);
			return;
		} else if (bClass == 2 && eClass == 2 && iClass==2) {
			tvTitle.setText(R.string.bio_t2);
			tvDes.setText(R.string.bio_t2_d);
			return;
		} else if ((bClass == 1 && eClass > 2 && iClass==1) ||
				(bClass == 1 && eClass > 2 && iClass>2) ||
				(bClass == 2 && eClass > 2 && iClass==2) ||
				(bClass == 2 && eClass > 2 && iClass>2) ||
				(bClass == 2 && eClass==1 && iClass>2)) {
			tvTitle.setText(R.string.bio_t3);
		} else if ((bClass > 2 && eClass > 2 && iClass>2) ||
				(bClass > 2 && eClass > 2 && iClass==1) ||
				(bClass > 2 && eClass==1 && iClass>2) ||
				(bClass > 2 && eClass > 2 && iClass ==2)||
				(bClass > 2 && eClass ==2 && iClass ==2)) {
			tvTitle.setText(R.string.bio_t4);
		} else if ((bClass > 2 && eClass==1 && iClass==1 ) ||
				(bClass > 2 && eClass==2 && iClass==1 )||
				(bClass==2 && eClass==1 && iClass==2)) {
			tvTitle.setText(R.string.bio_t5);
		} else if ((bClass==2 && eClass==2 && iClass> 2) ||
				(bClass==1 && eClass ==2 && iClass==2)||
				(bClass==1 && eClass ==2 && iClass>2)||
				(bClass==1 && eClass ==1 && iClass>2)||
				(bClass>2 && eClass==2 && iClass>2)) {
			tvTitle.setText(R.string.bio_t6);
		} else if ((bClass==2 && eClass>2 && iClass==1) ||
				(bClass==2 && eClass==2 && iClass==1) ||
				(bClass==1 && eClass>2 && iClass==2)||
				(bClass>2 && eClass==1 && iClass==2)) {
			tvTitle.setText(R.string.bio_t7);
		} else if ((bClass==2 && eClass==2 && iClass==2) ||
				(bClass==1 && eClass==1 && iClass==2)||
				(bClass==1 && eClass==2 && iClass==1)) {
			tvTitle.setText(R.string.bio_t8);
		} else {
			tvTitle.setText(R.string.bio_t9);
		}
		
		// Outside the two early returns, the description is three lines joined by newlines: one
		// for body, emotion and intelligence, each picked from its class.
		String sDes = "";
		if(bClass==5) {
			sDes = getString(R.string.bio_s1_1);
		} else if(bClass==4) {
			sDes = getString(R.string.bio_s1_2);
		} else if(bClass==3) {
			sDes = getString(R.string.bio_s1_3);
		} else if(bClass==2) {
			sDes = getString(R.string.bio_s1_4);
		} else {
			sDes = getString(R.string.bio_s1_5);
		}

		// Emotion classes 4 and 5 share one line, so emotion has four texts while the others have
		// five.
		if(eClass==5 || eClass==4) {
			sDes = sDes + "\n" + getString(R.string.bio_s2_1);
		} else if(eClass==3) {
			sDes = sDes + "\n" + getString(R.string.bio_s2_2);
		} else if(eClass==2) {
			sDes = sDes + "\n" + getString(R.string.bio_s2_3);
		} else {
			sDes = sDes + "\n" + getString(R.string.bio_s2_4);
		}
		
		if(iClass==5) {
			sDes = sDes + "\n" + getString(R.string.bio_s3_1);
		} else if(iClass==4) {
			sDes = sDes + "\n" + getString(R.string.bio_s3_2);
		} else if(iClass==3) {
			sDes = sDes + "\n" + getString(R.string.bio_s3_3);
		} else if(iClass==2) {
			sDes = sDes + "\n" + getString(R.string.bio_s3_4);
		} else {
			sDes = sDes + "\n" + getString(R.string.bio_s3_5);
		}

		tvDes.setText(sDes);
	}
	
	/**
	 * Fills the neighbour rows: the previous day goes to the *2 views and the next day to the *3
	 * views, both relative to the count given by setBio.
	 */
	public void setBio2(int days) {
	
		days = days - 1;
		// Each reading is sin(2π·days/period)·100 truncated toward zero. With days 6 and period 23
		// the angle is about 1.639 rad, sine about 0.9977, giving 99.
		int bodyValue = (int)(Math.sin((double)days/23 *2 *3.141592)*100);
		int emotionValue = (int)(Math.sin((double)days/28 *2 *3.141592)*100);
		int intelligenceValue = (int)(Math.sin((double)days/33 *2 *3.141592)*100);
		
		// Zero and positive readings show ▲ with one colour, negative ones ▼ with another,
		// followed by the absolute value, so -37 is shown as "▼37".
		String b = "▲";
		String e = "▲";
		String i = "▲";

		if (bodyValue < 0) {
			b = "▼";
			tvBodyNum2.setTextColor(Color.parseColor("#e73723"));
		} else {
			tvBodyNum2.setTextColor(Color.parseColor("#0095fe"));
		}

		if (emotionValue < 0) {
			e = "▼";
			tvEmotionNum2.setTextColor(Color.parseColor("#e73723"));
		} else {
			tvEmotionNum2.setTextColor(Color.parseColor("#0095fe"));			
		}

		if (intelligenceValue < 0) {
			i = "▼";
			tvIntelligenceNum2.setTextColor(Color.parseColor("#e73723"));
		} else {
			tvIntelligenceNum2.setTextColor(Color.parseColor("#0095fe"));		
		}
		
		int bAbs2 = Math.abs(bodyValue);
		int eAbs2 = Math.abs(emotionValue);
		int iAbs2 = Math.abs(intelligenceValue);
		
		tvBodyNum2.setText(b + bAbs2);
		tvEmotionNum2.setText(e + eAbs2);
		tvIntelligenceNum2.setText(i + iAbs2);
		

		days = days + 2;
		bodyValue = (int)(Math.sin((double)(days)/23 *2 *3.141592)*100);
		emotionValue = (int)(Math.sin((double)(days)/28 *2 *3.141592)*100);
		intelligenceValue = (int)(Math.sin((double)(days)/33 *2 *3.141592)*100);
		
		b = "▲";
		e = "▲";
		i = "▲";

		if (bodyValue < 0) {
			b = "▼";
			tvBodyNum3.setTextColor(Color.parseColor("#e73723"));
		} else {
			tvBodyNum3.setTextColor(Color.parseColor("#0095fe"));
		}

		if (emotionValue < 0) {
			e = "▼";
			tvEmotionNum3.setTextColor(Color.parseColor("#e73723"));
		} else {
			tvEmotionNum3.setTextColor(Color.parseColor("#0095fe"));			
		}

		if (intelligenceValue < 0) {
			i = "▼";
			tvIntelligenceNum3.setTextColor(Color.parseColor("#e73723"));
		} else {
			tvIntelligenceNum3.setTextColor(Color.parseColor("#0095fe"));		
		}
		
		int bAbs3 = Math.abs(bodyValue);
		int eAbs3 = Math.abs(emotionValue);
		int iAbs3 = Math.abs(intelligenceValue);
		
		tvBodyNum3.setText(b + bAbs3);
		tvEmotionNum3.setText(e + eAbs3);
		tvIntelligenceNum3.setText(i + iAbs3);
}

	/**
	 * Fills the main row for a day count, then the neighbour rows via setBio2; the date strings
	 * are only shown, never used in the calculation.
	 */
	public void setBio(int days, String currDate,String leftDate, String rightDate) {
		tvName.setText(BabyMC.m_curBaby.sName);
		tvDate.setText(currDate);
		
		// A count of 0 means "today" and takes the stored day count minus one; any other count
		// hides the today marker and two other labels, which nothing here shows again.
		if (days == 0) {
			days = BabyMC.m_curBaby.nBornedDay-1;
		} else {
			tvToday.setVisibility(View.INVISIBLE);
			TextView tv = (TextView) findViewById(R.id.textView10);
			TextView tv1 = (TextView) findViewById(R.id.TextView06);
			tv.setVisibility(View.INVISIBLE);
			tv1.setVisibility(View.INVISIBLE);
			
		}
		int bodyValue = (int) (Math.sin((double) days / 23 * 2 * 3.141592) * 100);
		int emotionValue = (int) (Math.sin((double) days / 28 * 2 * 3.141592) * 100);
		int intelligenceValue = (int) (Math.sin((double) days / 33 * 2 * 3.141592) * 100);

		String b = "▲";
		String e = "▲";
		String i = "▲";

		if (bodyValue < 0) {
			b = "▼";
			tvBodyNum.setTextColor(Color.parseColor("#e73723"));
		} else {
			tvBodyNum.setTextColor(Color.parseColor("#0095fe"));
		}

		if (emotionValue < 0) {
			e = "▼";
			tvEmotionNum.setTextColor(Color.parseColor("#e73723"));
		} else {
			tvEmotionNum.setTextColor(Color.parseColor("#0095fe"));			
		}

		if (intelligenceValue < 0) {
			i = "▼";
			tvIntelligenceNum.setTextColor(Color.parseColor("#e73723"));
		} else {
			tvIntelligenceNum.setTextColor(Color.parseColor("#0095fe"));		
		}
		
		// Same thresholds as getBioClass, but class 2 maps to s5 and class 1 to s4, so the
		// drawable order differs from the class order.
		if(bodyValue>=90){
			ivBody.setImageResource(R.drawable.s1);
		} else if (bodyValue >= 50) {
			ivBody.setImageResource(R.drawable.s2);
		} else if(bodyValue > 20){
			ivBody.setImageResource(R.drawable.s3);
		} else if(bodyValue>=-20){
			ivBody.setImageResource(R.drawable.s5);
		} else {
			ivBody.setImageResource(R.drawable.s4);
		}
		
		if(emotionValue>=90){
			ivEmotion.setImageResource(R.drawable.s1);
		} else if (emotionValue >= 50) {
			ivEmotion.setImageResource(R.drawable.s2);
		} else if(emotionValue > 20){
			ivEmotion.setImageResource(R.drawable.s3);
		} else if(emotionValue>=-20){
			ivEmotion.setImageResource(R.drawable.s5);
		} else {
			ivEmotion.setImageResource(R.drawable.s4);
		}
		
		if(intelligenceValue>=90){
			ivIntelligence.setImageResource(R.drawable.s1);
		} else if (intelligenceValue >= 50) {
			ivIntelligence.setImageResource(R.drawable.s2);
		} else if(intelligenceValue > 20){
			ivIntelligence.setImageResource(R.drawable.s3);
		} else if(intelligenceValue>=-20){
			ivIntelligence.setImageResource(R.drawable.s5);
		} else {
			ivIntelligence.setImageResource(R.drawable.s4);
		}

		
		// Receives the signed readings, not the absolute values, so the classes keep their sign.
		setTitle(bodyValue, emotionValue, intelligenceValue );
		
		int bAbs = Math.abs(bodyValue);
		int eAbs = Math.abs(emotionValue);
		int iAbs = Math.abs(intelligenceValue);
		
		tvBodyNum.setText(b + bAbs);
		tvEmotionNum.setText(e + eAbs);
		tvIntelligenceNum.setText(i + iAbs);

		tvDate2.setText(leftDate);
		tvDate3.setText(rightDate);
		// Passes the possibly replaced count, so the neighbour rows stay one day either side of
		// the main row.
		setBio2(days);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bio);

		tvName = (TextView)findViewById(R.id.textView1);
		tvToday = (TextView)findViewById(R.id.textView5);
		tvDate = (TextView)findViewById(R.id.textView6);
		tvBodyNum = (TextView)findViewById(R.id.textView3);
		tvEmotionNum = (TextView)findViewById(R.id.textView3_2);
		tvIntelligenceNum = (TextView)findViewById(R.id.textView3_3);
		
		
		tvTitle  =(TextView)findViewById(R.id.textView14);
		tvDes = (TextView)findViewById(R.id.textView15);
		
		tvDate2 = (TextView)findViewById(R.id.textView11);
		tvBodyNum2 = (TextView)findViewById(R.id.textView13);
		tvEmotionNum2 = (TextView)findViewById(R.id.TextView01);
		tvIntelligenceNum2 = (TextView)findViewById(R.id.TextView04);

		tvDate3 = (TextView)findViewById(R.id.TextView05);
		tvBodyNum3 = (TextView)findViewById(R.id.TextView07);
		tvEmotionNum3 = (TextView)findViewById(R.id.TextView12);
		tvIntelligenceNum3 = (TextView)findViewById(R.id.TextView08);
		
		btnSearch = (Button)findViewById(R.id.button1);
		
		// The dialog opens on mCal's date and reports back to m_DateSetListener.
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DatePickerDialog(BioActivity.this, m_DateSetListener, mCal.get(Calendar.YEAR),
						mCal.get(Calendar.MONTH), mCal.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		ivBody = (ImageView)findViewById(R.id.imageView1);
		ivEmotion = (ImageView)findViewById(R.id.imageView2);
		ivIntelligence = (ImageView)findViewById(R.id.imageView3);
		
		AddAdam();
		
		// Builds the three labels from one Calendar: today, then day minus 1, then that plus 2,
		// which is tomorrow. Calendar is lenient by default, so day 0 of a month rolls back to the
		// last day of the previous month.
		Calendar cal = Calendar.getInstance();
		int nStartMonth = cal.get(Calendar.MONTH) + 1;
		int nStartDay = cal.get(Calendar.DAY_OF_MONTH);
		String currDate = PR.getDisplayYMDY(BioActivity.this, cal, false);
		
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) - 1, 0, 0, 0);
		int nStartMonth2 = cal.get(Calendar.MONTH) + 1;
		int nStartDay2 = cal.get(Calendar.DAY_OF_MONTH);
		String leftDate = PR.getDisplayYMDY(BioActivity.this, cal, false);
		
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) + 2, 0, 0, 0);
		int nStartMonth3 = cal.get(Calendar.MONTH) + 1;
		int nStartDay3 = cal.get(Calendar.DAY_OF_MONTH);
		String rightDate = PR.getDisplayYMDY(BioActivity.this, cal, false);
		
		// Runs after every view is bound; setTheme follows because it also dereferences bound
		// fields.
		setBio(0, currDate,leftDate,rightDate);
		setTheme();
	}
	
	/**
	 * Accepts a picked date only when it is not before the stored birth date, then redraws every
	 * row for it.
	 */
	DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// dates before the baby's birth date are ignored
			if (BabyMC.m_curBaby.dBirthDate.get(Calendar.YEAR) >= year ) {
				if (BabyMC.m_curBaby.dBirthDate.get(Calendar.YEAR) > year)
					return;
				if (BabyMC.m_curBaby.dBirthDate.get(Calendar.MONTH) == monthOfYear) {
					if (BabyMC.m_curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH) > dayOfMonth)
						return;
				} else if (BabyMC.m_curBaby.dBirthDate.get(Calendar.MONTH) > monthOfYear)
					return;
			}
			
			// Stored only after validation, so a rejected pick leaves mCal and the dialog's next
			// start date unchanged.
			mCal.set(Calendar.YEAR, year);
			mCal.set(Calendar.MONTH, monthOfYear);
			mCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			int nStartMonth = mCal.get(Calendar.MONTH) + 1;
			int nStartDay = mCal.get(Calendar.DAY_OF_MONTH);
			String currDate = PR.getDisplayYMDY(BioActivity.this, mCal, false);
			
			Calendar cal = Calendar.getInstance();

			
			// A fresh Calendar gives the neighbour dates, keeping mCal on the picked day; the same
			// minus 1 then plus 2 rollover as in onCreate applies.
			cal.set(mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH), mCal.get(Calendar.DAY_OF_MONTH) - 1, 0, 0, 0);
			int nStartMonth2 = cal.get(Calendar.MONTH) + 1;
			int nStartDay2 = cal.get(Calendar.DAY_OF_MONTH);
			String leftDate = PR.getDisplayYMDY(BioActivity.this, cal, false);
			
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) + 2, 0, 0, 0);
			int nStartMonth3 = cal.get(Calendar.MONTH) + 1;
			int nStartDay3 = cal.get(Calendar.DAY_OF_MONTH);
			String rightDate = PR.getDisplayYMDY(BioActivity.this, cal, false);
			
			int totalday = 0;
			// The calculator receives a 1-based month, unlike Calendar.MONTH.
			totalday = BabyMCCalculator.getPassDayByBirth(mCal.get(Calendar.YEAR),
					mCal.get(Calendar.MONTH) + 1,mCal.get(Calendar.DAY_OF_MONTH));
			
			setBio(totalday, currDate,leftDate,rightDate);
		}
	};
}
