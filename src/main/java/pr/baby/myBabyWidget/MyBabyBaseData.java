/*
 * Base child record: id, name, image path and birth date. The birth date defaults to now.
 */
package pr.baby.myBabyWidget;

import java.util.Calendar;

class MyBabyBaseData
{
	public int          nChildId;
	public String       sName;			// 이름
	public String sImgPath;		// 이미지 경로 
	public Calendar     dBirthDate;		// 출생일 

	MyBabyBaseData()
	{
		sName = ""; 
		sImgPath = ""; 
		dBirthDate = Calendar.getInstance(); 
	}
}
