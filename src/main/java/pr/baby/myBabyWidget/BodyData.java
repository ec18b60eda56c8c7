package pr.baby.myBabyWidget;

/**
 * Height and weight are kept as the entered text; sDate uses year.month.day with a 1-based month.
 */
class BodyData
{
	int		nId;
	int		nChildId;

	String	sDate;
	String	sTall;
	String	sWeight;
	
	int		nDay;		// 생일부터 지난 날수
}
