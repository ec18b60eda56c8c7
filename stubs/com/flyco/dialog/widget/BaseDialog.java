// Stand-in base for FlycoDialog's dialogs: no window title, a share of the screen width, a show animation.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;

@SuppressWarnings("unchecked")
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
	protected final float mDensity;
	private float mWidthScale = 0.85f;
	private BaseAnimatorSet mShowAnim;
	private View mContentView;

	BaseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void setContentView(View view) {
		mContentView = view;
		super.setContentView(view);
	}

	TextView text(float sp, int color) {
		TextView tv = new TextView(getContext());
		tv.setTextSize(sp);
		tv.setTextColor(color);
		return tv;
	}

	public T widthScale(float scale) {
		mWidthScale = scale;
		return (T) this;
	}

	public T showAnim(BaseAnimatorSet anim) {
		mShowAnim = anim;
		return (T) this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * mWidthScale),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (mShowAnim != null)
			mShowAnim.playOn(mContentView);
	}
}
