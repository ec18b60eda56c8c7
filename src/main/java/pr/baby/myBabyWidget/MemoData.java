/*
 * A memo record. An nId of -1 marks an unsaved memo, and cDate starts at the current time.
 */
package pr.baby.myBabyWidget;

import java.util.Calendar;

class MemoData
{
	int nId;
	String sSubject;
	String sBody;
	String sDate;
	String sTime;
	Calendar cDate;
	
	MemoData()
	{
		nId = -1; 
		sSubject = ""; 
		sBody = ""; 
		cDate = Calendar.getInstance();
	}
}
