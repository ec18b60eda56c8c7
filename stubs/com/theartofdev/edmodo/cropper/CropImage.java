// Stand-in for Android-Image-Cropper's CropImage: starts CropImageActivity and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
	public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
	public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

	static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
	static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
	static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
	static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
	static final String EXTRA_FIX_ASPECT = "CROP_IMAGE_EXTRA_FIX_ASPECT";
	static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
	static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

	public static ActivityBuilder activity(Uri source) {
		return new ActivityBuilder(source);
	}

	// Null when the crop was cancelled (no result data).
	public static ActivityResult getActivityResult(Intent data) {
		if (data == null)
			return null;
		return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT), (Exception) data.getSerializableExtra(EXTRA_ERROR));
	}

	public static final class ActivityBuilder {
		private final Intent mIntent = new Intent();

		ActivityBuilder(Uri source) {
			mIntent.putExtra(EXTRA_SOURCE, source);
		}

		public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
			mIntent.putExtra(EXTRA_GUIDELINES, guidelines);
			return this;
		}

		public ActivityBuilder setAspectRatio(int x, int y) {
			// Stores only the ratio; the library also fixes it here, but in this stub it stays
			// free unless setFixAspectRatio(true) is called too.
			mIntent.putExtra(EXTRA_ASPECT_X, x).putExtra(EXTRA_ASPECT_Y, y);
			return this;
		}

		public ActivityBuilder setFixAspectRatio(boolean fix) {
			mIntent.putExtra(EXTRA_FIX_ASPECT, fix);
			return this;
		}

		public void start(Activity activity) {
			activity.startActivityForResult(mIntent.setClass(activity, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	public static final class ActivityResult {
		private final Uri mUri;
		private final Exception mError;

		ActivityResult(Uri uri, Exception error) {
			mUri = uri;
			mError = error;
		}

		public Uri getUri() {
			return mUri;
		}

		public Exception getError() {
			return mError;
		}
	}
}
