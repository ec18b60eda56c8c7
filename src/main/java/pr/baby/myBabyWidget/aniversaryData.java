/*
 * Record for one anniversary; the constructor sets id and repeat type to -1, empty strings and the
 * current time.
 */
package pr.baby.myBabyWidget;

import java.util.Calendar;

class aniversaryData {
	int nId;
	int nBabyId;
	String sName;
	String sDate;
	String sDDay;
	int nType;
	int nRepeatType;
	Calendar dDate;


	aniversaryData() {
		nId = -1;
		sName = "";
		sDate = "";
		sDDay = "";
		nType = 0;
		nRepeatType = -1;
		dDate = Calendar.getInstance();
	}
	
}
