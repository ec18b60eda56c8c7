/*
 * Stores a calendar entry's date, description and holiday flag, all set by the constructor.
 */
package pr.baby.myBabyWidget;

class CalendarAniverData
{
	int		year, month, day;
	String	sDes;
	boolean	bHoliday;
	
	CalendarAniverData(int y, int m, int d, String s, boolean bh)
	{
		year	= y;
		month	= m;
		day		= d;
		sDes	= s;
		bHoliday= bh;
	}
}
