// Stand-in for spinnerdatepicker's DatePickerDialog: a spinner date picker with Cancel and OK.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DatePickerDialog extends AlertDialog {
	public interface OnDateSetListener {
		// monthOfYear is 0-based.
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	DatePickerDialog(Context context, Context pickerContext, final OnDateSetListener callback,
			int[] date, long minDate, long maxDate) {
		super(context);
		final DatePicker picker = new DatePicker(pickerContext);
		picker.init(date[0], date[1], date[2], minDate, maxDate);
		setView(picker);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) ->
				callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
	}
}
