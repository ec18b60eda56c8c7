// Stand-in for FlycoAnimation's BaseAnimatorSet: a short animation played on a dialog's content view when it shows.
package com.flyco.animation;

import android.animation.Animator;
import android.view.View;

public abstract class BaseAnimatorSet {
	protected abstract Animator createAnimator(View view);

	public void playOn(View view) {
		Animator animator = createAnimator(view);
		animator.setDuration(400);
		animator.start();
	}
}
