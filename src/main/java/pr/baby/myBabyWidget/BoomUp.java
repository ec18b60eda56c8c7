/*
 * Holds store codes zero to four as constants, plus a static MarketType that starts at the Play
 * Store code.
 */
package pr.baby.myBabyWidget;

public class BoomUp
{
	static public final int	PLAY_STORE	=	0;
	static public final int ONE_STORE	=	1;
	static public final int OLLE_STORE	=	2;
	static public final int SAMSUNG_STORE =	3;
	static public final int N_STORE =	4;
	
	static public int MarketType = PLAY_STORE;		//0 : Android Play Store, 1:OneStore
	    
}
