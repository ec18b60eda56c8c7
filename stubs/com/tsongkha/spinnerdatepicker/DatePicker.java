// Stand-in for spinnerdatepicker's DatePicker: wraps the platform DatePicker in spinner mode.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {
	private final android.widget.DatePicker mPicker;

	public DatePicker(Context context) {
		super(context);
		// The platform's Widget.DatePicker style selects spinner mode.
		mPicker = new android.widget.DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
		addView(mPicker);
	}

	public void init(int year, int monthOfYear, int dayOfMonth, long minDate, long maxDate) {
		mPicker.setMinDate(minDate);
		mPicker.setMaxDate(maxDate);
		mPicker.updateDate(year, monthOfYear, dayOfMonth);
	}

	public int getYear() {
		return mPicker.getYear();
	}

	// 0-based, as in Calendar.
	public int getMonth() {
		return mPicker.getMonth();
	}

	public int getDayOfMonth() {
		return mPicker.getDayOfMonth();
	}
}
