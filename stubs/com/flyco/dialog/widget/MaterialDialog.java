// Stand-in for FlycoDialog's MaterialDialog: a title, a message and two buttons, built in code.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;

public class MaterialDialog extends BaseDialog<MaterialDialog> {
	private final TextView mTitle, mContent;
	private final Button mLeft, mRight;
	private OnBtnLeftClickL mLeftL;
	private OnBtnRightClickL mRightL;

	public MaterialDialog(Context context) {
		super(context);
		int p = (int) (24 * mDensity);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(p, p, p, p / 3);
		root.setBackgroundColor(Color.WHITE);
		mTitle = text(20, Color.BLACK);
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		mContent = text(16, Color.DKGRAY);
		mContent.setPadding(0, p / 2, 0, p / 2);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.END);
		mLeft = new Button(context, null, android.R.attr.borderlessButtonStyle);
		mLeft.setText(android.R.string.cancel);
		// Without a listener a button just closes the dialog.
		mLeft.setOnClickListener(v -> {
			if (mLeftL != null)
				mLeftL.onBtnLeftClick();
			else
				dismiss();
		});
		mRight = new Button(context, null, android.R.attr.borderlessButtonStyle);
		mRight.setText(android.R.string.ok);
		mRight.setOnClickListener(v -> {
			if (mRightL != null)
				mRightL.onBtnRightClick();
			else
				dismiss();
		});
		buttons.addView(mLeft);
		buttons.addView(mRight);
		root.addView(mTitle);
		root.addView(mContent);
		root.addView(buttons);
		setContentView(root);
	}

	public MaterialDialog title(String title) {
		mTitle.setText(title);
		return this;
	}

	public MaterialDialog content(String content) {
		mContent.setText(content);
		return this;
	}

	// Texts of the left and the right button, in that order.
	public MaterialDialog btnText(String... texts) {
		// Fewer than two texts throw ArrayIndexOutOfBoundsException and any third is ignored,
		// while FlycoDialog accepts one to three.
		mLeft.setText(texts[0]);
		mRight.setText(texts[1]);
		return this;
	}

	public void setOnBtnLeftClickL(OnBtnLeftClickL l) {
		mLeftL = l;
	}

	public void setOnBtnRightClickL(OnBtnRightClickL l) {
		mRightL = l;
	}
}
