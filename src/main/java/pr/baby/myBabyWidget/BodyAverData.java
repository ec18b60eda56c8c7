/*
 * Holds one record's derived growth figures, age label and memo, linked by nBodyId.
 */
package pr.baby.myBabyWidget;

class BodyAverData
{
	String	sMonths;
	
	int		nBodyId;
	
	String	sAverTall;
	String	sAverWeight;
	
	String	sTallPer;
	String	sWeightPer;
	
	int		nId;
	String	sMemo;
}
