/*
 * Holds one child's widget colors and flags; the id constructor sets white text colors, background
 * color 0 and alpha 65.
 */
package pr.baby.myBabyWidget;

import android.graphics.Color;

class WidgetData {
	int nChildId;
	int nBackColor;
	int nBackAlpha;
	int nNameColor;
	int nWordColor;
	int nEtc1Color;
	int nEtc2Color;
	int nBodyFlag;
	
	WidgetData(){}
	
	WidgetData(int nId)	{
		nChildId = nId;
		nBackColor = 0;
		nBackAlpha = 65;
		nNameColor = Color.WHITE;
		nWordColor = Color.WHITE;
		nEtc1Color = Color.WHITE;
		nEtc2Color = Color.WHITE;
		nBodyFlag = 0;
	}
}
