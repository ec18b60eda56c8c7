/*
 * Static date helpers for the baby widget. They turn calendar dates into day counts relative to
 * now or to the current baby's birth date, split day totals into 30-day months, and map a date to
 * a Chinese zodiac index and a star-sign index. The two ...StringId methods then turn those
 * indexes into Android string resource ids. Most day counts build a Calendar at local midnight of
 * a 1-based year/month/day and divide the millisecond gap by 86,400,000, and integer division
 * truncates toward zero. getPassDayByBirth reads shared state, the birth date of BabyMC.m_curBaby,
 * which must be set before it is called.
 */
package pr.baby.myBabyWidget;

import java.util.Calendar;

public class BabyMCCalculator {
	/**
	 * Days per month for a common year, indexed by month minus one; February's leap-year 29 is
	 * handled in getDays.
	 */
	static int nDaysList[] = {31,28,31,30,31,30,31,31,30,31,30,31};
	/**
	 * Chooses the star-sign table in getConstellation: true uses the 13-sign table keyed by
	 * year%4, which includes OPHIUCHUS, and false uses the 12-sign one.
	 */
	private static boolean b13Constellation = false;
	static int getDays(int year, int month){
		int days = 0;
	
		// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; 2000 gives 29
		// and 1900 gives 28. Month is 1-based, so a month outside 1..12 indexes past the array and
		// throws.
		if((month == 2) && ((year%4 == 0 && year%100 != 0) || year%400 == 0))
			days = 29;
		else
			days = nDaysList[month-1];

		return days;
	}

	/**
	 * Returns true as soon as any '/' is found, and false for an empty string or one with no
	 * slash; a null path throws on length().
	 */
	static boolean isFolderPath(String strPath)
	{
		int length = strPath.length();
		char[]buff = new char[length];
		int i = 0;
		
		while(i < length)
		{
		buff[i] = strPath.charAt(i);
		if(buff[i] == '/')
			return true;
		i++;
		}
		return false;
	}
	static int getPassDayByBirth(int year,int month,int day)
	{
		// The birth instant comes from the shared current baby, so m_curBaby must be set first.
		long bornmillitime = BabyMC.m_curBaby.dBirthDate.getTimeInMillis();

		Calendar now = Calendar.getInstance();
		// Calendar months are 0-based, hence month-1. The clock fields are then cleared to local
		// midnight, while milliseconds keep whatever the current instant had.
		now.set(year, month-1, day);

		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);

		long nowmillitime = now.getTimeInMillis();


		// The +1 makes the birth day itself day 1: with a birth date stored at midnight, the next
		// day gives 86,400,000 / 86,400,000 + 1 = 2. The divisor fits in an int.
		int  nDay= (int)((nowmillitime - bornmillitime)/(1000*60*60*24)) + 1;
		

		return nDay;
	}

	/**
	 * Days between now and a given date: a past date counts from 1 on its own day, a future date
	 * comes out zero or negative, and bpast == 1 subtracts one more.
	 */
	static int getPassDay(int year,int month,int day, int bpast)
	{
		Calendar yymmddnow = Calendar.getInstance();
		// The current instant is read before the same Calendar is moved to the target date, so the
		// gap uses the real time of day, not midnight.
		long nowmillitime = yymmddnow.getTimeInMillis();
		
		yymmddnow.set(year, month-1, day);
		yymmddnow.set(Calendar.HOUR_OF_DAY, 0);
		yymmddnow.set(Calendar.MINUTE, 0);
		yymmddnow.set(Calendar.SECOND, 0);
		long bornmillitime = yymmddnow.getTimeInMillis();

		int  nDay = 0;

		// Only past dates get +1, and division truncates toward zero. At 15:00, today's date gives
		// 0 + 1 = 1, tomorrow's (9 hours ahead) gives 0, and the day after gives -1.
		if(bornmillitime < nowmillitime) // past
			nDay= (int)((nowmillitime - bornmillitime)/(1000*60*60*24)) + 1;
		else
			nDay = (int)((nowmillitime - bornmillitime)/(1000*60*60*24));
		


		if(bpast == 1)
			nDay--;
		return nDay;
	}
	
	/**
	 * Whole days from today to the given date: positive ahead, zero for today, negative behind.
	 */
	static int getBornDay(Calendar yymmddnow)
	{
		Calendar today = Calendar.getInstance();

		// Today is taken at local midnight, the start of the span.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);

		long nowmillitime = today.getTimeInMillis();

		Calendar now = Calendar.getInstance();
		now.set(yymmddnow.get(Calendar.YEAR), yymmddnow.get(Calendar.MONTH), yymmddnow.get(Calendar.DAY_OF_MONTH));

		// The target sits at 02:00 rather than midnight, so a date D days ahead is about D days
		// plus 2 hours away. It still truncates to D even when a day in between is an hour short
		// or the millisecond fields differ. Behind today the 2 hours pull toward zero: yesterday
		// is -22 hours and gives 0, and two days back gives -1.
		now.set(Calendar.HOUR_OF_DAY, 2);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);

		long bornmillitime = now.getTimeInMillis();

		
		int  nDay= (int)((bornmillitime - nowmillitime)/(1000*60*60*24));
		

		return nDay;
	}
	/**
	 * Works like the four-argument overload but always adds 1, so today gives 1 and tomorrow also
	 * gives 1 (0 from truncation, plus 1).
	 */
	static int getPassDay(int year,int month,int day)
	{
		Calendar now = Calendar.getInstance();
		long nowmillitime = now.getTimeInMillis();

		now.set(year, month-1, day);
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);

		long bornmillitime = now.getTimeInMillis();

		int  nDay= (int)((nowmillitime - bornmillitime)/(1000*60*60*24)) + 1;
		

		return nDay;
	}
	/**
	 * Uses the same past/future split as getPassDay with bpast, without the extra decrement.
	 */
	static int getPassDay2(int year,int month,int day)
	{
		Calendar now = Calendar.getInstance();
		long nowmillitime = now.getTimeInMillis();

		now.set(year, month-1, day);
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);

		long bornmillitime = now.getTimeInMillis();

		int  nDay = 0;
		
		if(bornmillitime < nowmillitime) // past
			nDay= (int)((nowmillitime - bornmillitime)/(1000*60*60*24)) + 1;
		else
			nDay = (int)((nowmillitime - bornmillitime)/(1000*60*60*24));

		return nDay;
	}


	/**
	 * Counts whole 30-day blocks, not calendar months: 75 days gives 2. Pairs with
	 * getPassDayMinusMonth for the remainder.
	 */
	static int getPassMonth(long nTotalDay)
	{
		int nPastMonth = (int)(nTotalDay/30);
		return nPastMonth;
	}
	
	static int getPassDayMinusMonth(long nTotalDay)
	{
		
		// Remainder after the 30-day blocks: 75 gives 15. Java's % keeps the sign, so -5 gives -5
		// (with 0 months).
		long nPassDay = nTotalDay%30;
		return (int)nPassDay;
	}
	static int getZodiac(int year,int month,int day)
	{
		int nZodiacType;

		// Only the year is used, with 1900 as index 0 (RAT): 2024 gives 124 % 12 = 4 (DRAGON).
		// Month and day are ignored, and years before 1900 give a negative index that matches no
		// case in getZodiacStringId.
		nZodiacType = (year - 1900)%12;
	
		return nZodiacType;
	}	
	/**
	 * Returns a sign index 0..12 in the order used by getConstellationStringId. Each else-if chain
	 * is tested top to bottom and the first match wins, so each sign's start day must follow the
	 * previous sign's end day.
	 */
	static int getConstellation(int year,int month,int day)
	{
		int constellation = 0;
	

		if(b13Constellation)
		{
			// In 13-sign mode the boundary days shift with the year's position in the four-year
			// leap cycle, so each remainder 0..3 has its own table.
			int byear = year%4;
			
			switch(byear)
			{
					case 0:
					{
						if( (month == 1) && (day>=21) || (month == 2) && ( day <=16 ) )
						{ constellation = 0;}// CAPRICORN
						else if( (month == 2) && (day>=17) || (month == 3) && ( day <=11 ) )
						{ constellation = 1;}// AQUARIUS
						else if( (month == 3) && (day>=12) || (month == 4) && ( day <=18 ) )
						{ constellation = 2;}// PISCES
						else if( (month == 4) && (day>=19) || (month == 5) && ( day <=13 ) )
						{ constellation = 3;}// ARIES
						else if( (month == 5) && (day>=14) || (month == 6) && ( day <=21 ) )
						{ constellation = 4;}// TAURUS
						else if( (month == 6) && (day>=22) || (month == 7) && ( day <=20 ) )
						{ constellation = 5;}// GEMINI
						else if( (month == 7) && (day>=21) || (month == 8) && ( day <=10 ) )
						{ constellation = 6;}// CANCER
						else if( (month == 8) && (day>=11) || (month == 9) && ( day <=16 ) )
						{ constellation = 7;}// LEO
						else if( (month == 9) && (day>=17) || (month == 10) && ( day <=30 ) )
						{ constellation = 8;}// VIRGO
						else if( (month == 10) && (day>=31) || (month == 11) && ( day <=22 ) )
						{ constellation = 9;}// LIBRA
						else if( (month == 11) && (day>=23) && (month == 11) && ( day <=29 ) )
						{ constellation = 10;}// SCORPIO
						else if( (month == 11) && (day>=30) || (month == 12) && ( day <=17 ) )
						{ constellation = 11;}// OPHIUCHUS
						else if( (month == 12) && (day>=18) || (month == 1) && ( day <=20 ) )
						{ constellation = 12;}// SAGITTARIUS
					}
					break;

					case 1:
					{
						if( (month == 1) && (day>=20) || (month == 2) && ( day <=16 ) )
						{ constellation = 0;}// CAPRICORN
						else if( (month == 2) && (day>=17) || (month == 3) && ( day <=12 ) )
						{ constellation = 1;}// AQUARIUS
						else if( (month == 3) && (day>=13) || (month == 4) && ( day <=18 ) )
						{ constellation = 2;}// PISCES
						else if( (month == 4) && (day>=19) || (month == 5) && ( day <=14 ) )
						{ constellation = 3;}// ARIES
						else if( (month == 5) && (day>=15) || (month == 6) && ( day <=21 ) )
						{ constellation = 4;}// TAURUS
						else if( (month == 6) && (day>=22) || (month == 7) && ( day <=20 ) )
						{ constellation = 5;}// GEMINI
						else if( (month == 7) && (day>=21) || (month == 8) && ( day <=10 ) )
						{ constellation = 6;}// CANCER
						else if( (month == 8) && (day>=11) || (month == 9) && ( day <=16 ) )
						{ constellation = 7;}// LEO
						else if( (month == 9) && (day>=17) || (month == 10) && ( day <=31 ) )
						{ constellation = 8;}// VIRGO
						else if( (month == 11) && (day>=1) && (month == 11) && ( day <=23 ) )
						{ constellation = 9;}// LIBRA
						else if( (month == 11) && (day>=24) && (month == 11) && ( day <=30 ) )
						{ constellation = 10;}// SCORPIO
						else if( (month == 12) && (day>=1) && (month == 12) && ( day <=18 ) )
						{ constellation = 11;}// OPHIUCHUS
						else if( (month == 12) && (day>=19) || (month == 1) && ( day <=19 ) )
						{ constellation = 12;}// SAGITTARIUS
					}
					break;

					case 2:
					{
						if( (month == 1) && (day>=20) || (month == 2) && ( day <=16 ) )
						{ constellation = 0;}// CAPRICORN
						else if( (month == 2) && (day>=17) || (month == 3) && ( day <=12 ) )
						{ constellation = 1;}// AQUARIUS
						else if( (month == 3) && (day>=13) || (month == 4) && ( day <=19 ) )
						{ constellation = 2;}// PISCES
						else if( (month == 4) && (day>=20) || (month == 5) && ( day <=14 ) )
						{ constellation = 3;}// ARIES
						else if( (month == 5) && (day>=15) || (month == 6) && ( day <=21 ) )
						{ constellation = 4;}// TAURUS
						else if( (month == 6) && (day>=22) || (month == 7) && ( day <=20 ) )
						{ constellation = 5;}// GEMINI
						else if( (month == 7) && (day>=21) || (month == 8) && ( day <=10 ) )
						{ constellation = 6;}// CANCER
						else if( (month == 8) && (day>=11) || (month == 9) && ( day <=16 ) )
						{ constellation = 7;}// LEO
						else if( (month == 9) && (day>=17) || (month == 10) && ( day <=31 ) )
						{ constellation = 8;}// VIRGO
						else if( (month == 11) && (day>=1) && (month == 11) && ( day <=23 ) )
						{ constellation = 9;}// LIBRA
						else if( (month == 11) && (day>=24) && (month == 11) && ( day <=30 ) )
						{ constellation = 10;}// SCORPIO
						else if( (month == 12) && (day>=1) && (month == 12) && ( day <=18 ) )
						{ constellation = 11;}// OPHIUCHUS
						else if( (month == 12) && (day>=19) || (month == 1) && ( day <=19 ) )
						{ constellation = 12;}// SAGITTARIUS
					}
					break;

					case 3:
					{
						if( (month == 1) && (day>=21) || (month == 2) && ( day <=16 ) )
						{ constellation = 0;}// CAPRICORN
						else if( (month == 2) && (day>=17) || (month == 3) && ( day <=12 ) )
						{ constellation = 1;}// AQUARIUS
						else if( (month == 3) && (day>=13) || (month == 4) && ( day <=19 ) )
						{ constellation = 2;}// PISCES
						else if( (month == 4) && (day>=20) || (month == 5) && ( day <=14 ) )
						{ constellation = 3;}// ARIES
						else if( (month == 5) && (day>=15) || (month == 6) && ( day <=22 ) )
						{ constellation = 4;}// TAURUS
						else if( (month == 6) && (day>=23) || (month == 7) && ( day <=21 ) )
						{ constellation = 5;}// GEMINI
						else if( (month == 7) && (day>=22) || (month == 8) && ( day <=11 ) )
						{ constellation = 6;}// CANCER
						else if( (month == 8) && (day>=12) || (month == 9) && ( day <=17 ) )
						{ constellation = 7;}// LEO
						else if( (month == 9) && (day>=18) || (month == 10) && ( day <=31 ) )
						{ constellation = 8;}// VIRGO
						else if( (month == 11) && (day>=1) && (month == 11) && ( day <=23 ) )
						{ constellation = 9;}// LIBRA
						else if( (month == 11) && (day>=24) && (month == 11) && ( day <=30 ) )
						{ constellation = 10;}// SCORPIO
						else if( (month == 12) && (day>=1) && (month == 12) && ( day <=18 ) )
						{ constellation = 11;}// OPHIUCHUS
						else if( (month == 12) && (day>=19) || (month == 1) && ( day <=20 ) )
						{ constellation = 12;}// SAGITTARIUS
					}
					break;
				}
		}
		else
		{
			// The 12-sign table starts at AQUARIUS. A date from December 25 to January 19 matches
			// no branch and keeps the initial 0, which getConstellationStringId maps to CAPRICORN.
			if( (month == 1) && (day>=20) || (month == 2) && ( day <=18 ) )
					{ constellation = 1;}// AQUARIUS
			else if( (month == 2) && (day>=19) || (month == 3) && ( day <=20 ) )
			{ constellation = 2;}// PISCES
			else if( (month == 3) && (day>=21) || (month == 4) && ( day <=19 ) )
			{ constellation = 3;}// ARIES
			else if( (month == 4) && (day>=20) || (month == 5) && ( day <=20 ) )
			{ constellation = 4;}// TAURUS
			else if( (month == 5) && (day>=21) || (month == 6) && ( day <=20 ) )
			{ constellation = 5;}// GEMINI
			else if( (month == 6) && (day>=21) || (month == 7) && ( day <=22 ) )
			{ constellation = 6;}// CANCER
			else if( (month == 7) && (day>=23) || (month == 8) && ( day <=22 ) )
			{ constellation = 7;}// LEO
			else if( (month == 8) && (day>=23) || (month == 9) && ( day <=22 ) )
			{ constellation = 8;}// VIRGO
			else if( (month == 9) && (day>=23) || (month == 10) && ( day <=22 ) )
			{ constellation = 9;}// LIBRA
			else if( (month == 10) && (day>=23) || (month == 11) && ( day <=22 ) )
			{ constellation = 10;}// SCORPIO
			else if( (month == 11) && (day>=23) || (month == 12) && ( day <=24 ) )
			{ constellation = 12;}// SAGITTARIUS
		}
		
		return constellation;
	}


	
	
	/**
	 * Maps a sign index to its string resource; any value outside 0..12 returns 0.
	 */
	static int getConstellationStringId(int nConstellationType)
	{
		int stringid = 0;
		switch(nConstellationType)
		{
			case 0:	stringid = R.string.CAPRICORN;	break;
			case 1:	stringid = R.string.AQUARIUS;	break;
			case 2:	stringid = R.string.PISCES;	break;
			case 3:	stringid = R.string.ARIES;	break;
			case 4:	stringid = R.string.TAURUS;	break;
			case 5:	stringid = R.string.GEMINI;	break;
			case 6:	stringid = R.string.CANCER;	break;
			case 7:	stringid = R.string.LEO;	break;
			case 8:	stringid = R.string.VIRGO;	break;
			case 9:	stringid = R.string.LIBRA; 	break;
			case 10:	stringid = R.string.SCORPIO;	break;
			case 11:	stringid = R.string.OPHIUCHUS;	break;
			case 12:	stringid = R.string.SAGITTARIUS;	break;
		}

		return stringid;
	}
	/**
	 * Maps a zodiac index 0..11 from getZodiac to its animal string; anything else, such as a
	 * negative index, returns 0.
	 */
	static int getZodiacStringId(int nZodiacType)
	{
		int stringid = 0;
		switch(nZodiacType)
		{
			case 0:	stringid = R.string.RAT;	break;
			case 1:	stringid = R.string.CATTLE;	break;
			case 2:	stringid = R.string.TIGER;	break;
			case 3:	stringid = R.string.RABBIT;	break;
			case 4:	stringid = R.string.DRAGON;	break;
			case 5:	stringid = R.string.SNAKE;	break;
			case 6:	stringid = R.string.HORSE;	break;
			case 7:	stringid = R.string.SHEEP;	break;
			case 8:	stringid = R.string.MONKEY;	break;
			case 9:	stringid = R.string.CHICKEN;	break;
			case 10:	stringid = R.string.DOG;	break;
			case 11:	stringid = R.string.PIG;	break;
		}

		return stringid;
	}
}
