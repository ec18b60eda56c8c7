/*
 * Converts between dp and pixels from one shared instance, filled from an Activity's default
 * display. init must run before conversions; until then they log an error and return 0, and
 * getMetricsInfo returns the error text.
 */
package pr.lib.prapp;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

public class DPIUtil {

	private static final String TAG = "DPIUtil";
	private static final String ERROR = "Needed to be init with Activity";

	protected static DPIUtil instance = new DPIUtil();
	protected DisplayMetrics outMetrics = null;
	
	protected DPIUtil() {}

	public static DPIUtil getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		// A fresh DisplayMetrics is filled in place by the display, so each init replaces the
		// earlier values.
		outMetrics = new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
	}

	public float dp2px(float dp) {
		if (outMetrics == null) {
			Log.e(TAG, ERROR);
			return 0f;
		}
		
		return (dp * (outMetrics.density));
	}
	
	public float px2dp(float px) {
		if (outMetrics == null) {
			Log.e(TAG, ERROR);
			return 0f;
		}
		
		// Divides by the density scale: 48 px at density 3.0 gives 16 dp.
		return (px / (outMetrics.density));
	}
	
	public DisplayMetrics getMetrics() {
		return outMetrics;	
	}
	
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
