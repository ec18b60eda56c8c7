// Stand-in for FlycoDialog's NormalListDialog: an optional title over a list of items, built in code.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class NormalListDialog extends BaseDialog<NormalListDialog> {
	private final TextView mTitle;
	private final ListView mList;
	private final GradientDrawable mBg = new GradientDrawable(), mTitleBg = new GradientDrawable();
	private int mDividerColor = Color.LTGRAY, mDividerHeight = 1;
	private OnOperItemClickL mListener;

	public NormalListDialog(Context context, String[] items) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		mBg.setColor(Color.WHITE);
		root.setBackground(mBg);
		mTitle = text(18, Color.WHITE);
		int p = (int) (16 * mDensity);
		mTitle.setPadding(p, p, p, p);
		mTitleBg.setColor(Color.DKGRAY);
		mTitle.setBackground(mTitleBg);
		mList = new ListView(context);
		mList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(Color.DKGRAY);
				return tv;
			}
		});
		mList.setOnItemClickListener((parent, view, position, id) -> {
			if (mListener != null)
				mListener.onOperItemClick(parent, view, position, id);
		});
		root.addView(mTitle);
		root.addView(mList);
		setContentView(root);
	}

	public NormalListDialog title(String title) {
		mTitle.setText(title);
		return this;
	}

	public NormalListDialog titleBgColor(int color) {
		mTitleBg.setColor(color);
		return this;
	}

	public NormalListDialog isTitleShow(boolean show) {
		mTitle.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public NormalListDialog cornerRadius(float dp) {
		float r = dp * mDensity;
		mBg.setCornerRadius(r);
		mTitleBg.setCornerRadii(new float[] { r, r, r, r, 0, 0, 0, 0 });
		return this;
	}

	public NormalListDialog dividerColor(int color) {
		mDividerColor = color;
		return applyDivider();
	}

	public NormalListDialog dividerHeight(float dp) {
		mDividerHeight = (int) (dp * mDensity + 0.5f);
		return applyDivider();
	}

	// setDivider resets the height, so both are set together.
	private NormalListDialog applyDivider() {
		mList.setDivider(new ColorDrawable(mDividerColor));
		mList.setDividerHeight(mDividerHeight);
		return this;
	}

	public void setOnOperItemClickL(OnOperItemClickL l) {
		mListener = l;
	}
}
