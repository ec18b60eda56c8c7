/*
 * Converts between dp and pixels using the display density held by one shared instance. init must
 * run with a Context before any conversion; until then dp2px and px2dp log an error and return 0,
 * and getMetricsInfo returns the error text.
 */
package pr.baby.myBabyWidget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class WidgetDPIUtil {
	
	private static final String TAG = "DPIUtil";
	private static final String ERROR = "Needed to be init with Activity";

	protected static WidgetDPIUtil instance = new WidgetDPIUtil();
	protected DisplayMetrics outMetrics = null;
	
	protected WidgetDPIUtil() {}

	public static WidgetDPIUtil getInstance() {
		return instance;
	}

	public void init(Context con) {
		outMetrics = con.getResources().getDisplayMetrics();
	}

	public float dp2px(float dp) {
		if (outMetrics == null) {
			Log.e(TAG, ERROR);
			return 0f;
		}
		
		// Multiplies by the density scale: with density 2.0, 16 dp becomes 32 px.
		return (dp * (outMetrics.density));
	}
	
	public float px2dp(float px) {
		if (outMetrics == null) {
			Log.e(TAG, ERROR);
			return 0f;
		}
		
		return (px / (outMetrics.density));
	}
	
	public DisplayMetrics getMetrics() {
		return outMetrics;	
	}
	
	/**
	 * Builds three lines: densityDpi, density, and the width and height in pixels.
	 */
	public String getMetricsInfo() {
		if (outMetrics == null) {
			Log.e(TAG, ERROR);
			return ERROR;
		}

		StringBuffer str = new StringBuffer();
		
		str.append("densityDpi : ").append(outMetrics.densityDpi).append("\n");
		str.append("density : ").append(outMetrics.density).append("\n");
		str.append("W : ").append(outMetrics.widthPixels).append(", H : ").append(outMetrics.heightPixels).append("\n");
		
		return str.toString();
	}
	
}
