// Stand-in for FlycoAnimation's FlipVerticalSwingEnter: fades in while swinging down about the X axis.
package com.flyco.animation.FlipEnter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipVerticalSwingEnter extends BaseAnimatorSet {
	@Override
	protected Animator createAnimator(View view) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0.25f, 1),
				ObjectAnimator.ofFloat(view, View.ROTATION_X, 90, -15, 15, 0));
		return set;
	}
}
