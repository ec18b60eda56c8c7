package pr.lib.prapp;

import android.content.pm.ActivityInfo;

/**
 * The same player as PRMoviePortraitActivity, locked to landscape.
 */
public class PRMovieLandscapeActivity extends PRMoviePortraitActivity {

	@Override
	int getOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}
}
