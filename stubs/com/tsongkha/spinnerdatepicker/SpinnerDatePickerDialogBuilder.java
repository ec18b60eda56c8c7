// Stand-in for spinnerdatepicker's SpinnerDatePickerDialogBuilder: collects the options and builds the dialog.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.ContextThemeWrapper;

import java.util.GregorianCalendar;

public class SpinnerDatePickerDialogBuilder {
	private Context mContext;
	private DatePickerDialog.OnDateSetListener mCallback;
	private int mTheme;
	/**
	 * If defaultDate is never called, this stays null and build fails on it, and mMin and mMax
	 * stay 0. The library's builder starts with default dates instead.
	 */
	private int[] mDefault;
	private long mMin, mMax;

	public SpinnerDatePickerDialogBuilder context(Context context) {
		mContext = context;
		return this;
	}

	public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
		mCallback = callback;
		return this;
	}

	// Theme for the spinners.
	public SpinnerDatePickerDialogBuilder spinnerTheme(int theme) {
		mTheme = theme;
		return this;
	}

	// Months are 0-based here and below.
	public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
		mDefault = new int[] { year, monthOfYear, dayOfMonth };
		return this;
	}

	public SpinnerDatePickerDialogBuilder minDate(int year, int monthOfYear, int dayOfMonth) {
		mMin = new GregorianCalendar(year, monthOfYear, dayOfMonth).getTimeInMillis();
		return this;
	}

	public SpinnerDatePickerDialogBuilder maxDate(int year, int monthOfYear, int dayOfMonth) {
		mMax = new GregorianCalendar(year, monthOfYear, dayOfMonth).getTimeInMillis();
		return this;
	}

	public DatePickerDialog build() {
		return new DatePickerDialog(mContext, new ContextThemeWrapper(mContext, mTheme), mCallback, mDefault, mMin, mMax);
	}
}
