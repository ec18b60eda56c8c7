/*
 * Extends the base child record with display fields and builds a Korean "months and days since
 * birth" label from the birth date.
 */
package pr.baby.myBabyWidget;

import android.graphics.Bitmap;

import java.util.Calendar;

public class MyBabyData extends MyBabyBaseData 
{
	public int nItemType;
	public int nMonth;			// 출생일 Month
	public int nDay;			// 출생일 Day
	public int nBornedDay;		
	public Bitmap bmPicture;	// 사진
	public int nZodiacSign;		// 띠
	public int nConstellation;	// 별자리
	public int nSex;			// 성별
	public int nABO;			// 혈액형
	public MainImgData mMainImgData;

	MyBabyData()
	{
		nItemType = 0; 
		bmPicture = null; 
		nZodiacSign = -1; 
		nConstellation = -1; 
		nSex = 0; 
		nABO = 1;
		mMainImgData = null;
	}
	
	/**
	 * PR.getMonths gives the whole months from birth to now. In the first month, nBornedDay is
	 * used as the day count; after that, PR.getMonthDays gives the days past the last whole month.
	 * A zero day part is dropped: months 3 and days 25 give "3개월 25일", and 3 and 0 give "3개월".
	 */
	public String getMonthString()
	{
		Calendar tCal = Calendar.getInstance();
		Calendar rCal = Calendar.getInstance();
		// Only the date is copied, so rCal keeps the current time of day.
		rCal.set(dBirthDate.get(Calendar.YEAR), dBirthDate.get(Calendar.MONTH), dBirthDate.get(Calendar.DAY_OF_MONTH));
		
		// 생후 달수 
		int index = PR.getMonths(tCal, rCal);
		int day = 0;
		
		Calendar cal = Calendar.getInstance();
		cal.set(dBirthDate.get(Calendar.YEAR), dBirthDate.get(Calendar.MONTH), dBirthDate.get(Calendar.DAY_OF_MONTH));

		if (index == 0)
		{
			day = nBornedDay;
		}
		else
		{
			day = PR.getMonthDays(tCal, cal, index);
		}

		// 생후 달수 표시. ex. 3개월 25일 
		String monthString = null;
		if (day == 0)
		{
			monthString = index +  "개월";
		}
		else
		{
			monthString = index + "개월" +  " "  + day + "일";
		}
		
		return monthString;
	}
}
