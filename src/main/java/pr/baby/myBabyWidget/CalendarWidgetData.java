/*
 * Holds a year and month pair as plain package-private fields.
 */
package pr.baby.myBabyWidget;

class CalendarWidgetData
{
	int		year, month;	
}
