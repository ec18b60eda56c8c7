/*
 * Formats a millisecond timestamp as a numeric date for a locale. On API 18 and later it uses the
 * locale's best pattern for a month/day/year skeleton; earlier versions use a small fixed table.
 * Any result longer than 15 characters falls back to day/month/year.
 */
package pr.baby.myBabyWidget;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileDateUtil {

	/**
	 * Uses the device's default locale.
	 */
	public static String getModifiedDate(long time) {
		Locale defLocale = Locale.getDefault();
		
		return getModifiedDate(defLocale, time);
		
	}
	
	public static String getModifiedDate(Locale locale, long time) {
		
		SimpleDateFormat sdf;
		     
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			sdf = new SimpleDateFormat(getDateFormat(locale));
		else {
			Locale defLocale = locale;
			String lang = defLocale.getLanguage();
			String con = defLocale.getCountry();
    	    
    	    // Month-first for en-US, en-PH and the codes "fil" or "en-rUS", year-first for en-CA,
    	    // and day-first otherwise.
    	    if (lang.equals("en-rUS") || lang.equals("fil")) {
    	    	sdf = new SimpleDateFormat("MM/dd/yyyy");
    	    }
    	    else if (lang.equals("en") && con.equals("US")) {
    	    	sdf = new SimpleDateFormat("MM/dd/yyyy");
    	    }
    	    else if (lang.equals("en") && con.equals("PH")) {    	    	
    	    	sdf = new SimpleDateFormat("MM/dd/yyyy");
    	    }    	    
    	    else if (lang.equals("en") && con.equals("CA")) {    	    	    
    	    	sdf = new SimpleDateFormat("yyyy-MM-dd");
    	    }
    	    else {
    	        sdf = new SimpleDateFormat("dd/MM/yyyy");
    	    }
		}
		
		
		String retString = sdf.format(new Date(time));
		
		if (retString.length() > 15)
			retString = new SimpleDateFormat("dd/MM/yyyy").format(new Date(time));
		
		
		return retString;
	}
	
	
	/**
	 * getBestDateTimePattern exists only from API 18, matching the version check above.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static String getDateFormat(Locale contextLocale) {
		
		return DateFormat.getBestDateTimePattern(contextLocale, "MM/dd/yyyy");
	}
}
