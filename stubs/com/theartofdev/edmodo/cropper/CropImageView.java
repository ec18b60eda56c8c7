// Stand-in for Android-Image-Cropper's CropImageView: only its Guidelines option is used.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
	// When the rule-of-thirds lines are drawn over the crop frame.
	public enum Guidelines {
		OFF, ON_TOUCH, ON
	}
}
