package com.talbetra.businessmanager.dialogs;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	/**
	 * Set by the one-argument constructor, and again from the screen the picker is attached to,
	 * so a picker rebuilt with the no-argument constructor answers the screen that shows it.
	 */
	private OnDateSelectedListener listener;

	public interface OnDateSelectedListener {
		public void onDateSelected(int resultCode, String date, int pickerOutput);
	}

	private String selectedDate;

	public DatePickerFragment() {
	}

	@SuppressLint("ValidFragment")
	public DatePickerFragment(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Log.i("dialog", "created");

		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		DatePickerDialog datePickerdialog = new DatePickerDialog(getActivity(), this,
				year, month, day);
		datePickerdialog.setTitle("Select date");
		return datePickerdialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		// Only react while the picker is visible
		if (view.isShown()) {

			Calendar cal = Calendar.getInstance(); // java.util.Calendar
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.DAY_OF_MONTH, day);
			// Month is 0-based, as both DatePicker and Calendar use. The fields are resolved
			// together when getTime runs, so the order of these set calls does not change the
			// result.
			cal.set(Calendar.MONTH, month);
			// Pattern: two-digit day, month abbreviation in the default locale, two-digit year.
			// For example, day 7 with month index 2 gives "07-Mar-" and then the year's last two
			// digits.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
			selectedDate = sdf.format(cal.getTime());
			
			int resultCode = getArguments().getInt("date_picker_output");

			// The first argument is always 1. The argument "date_picker_output" is passed back
			// unchanged so the caller can tell which picker answered.
			listener.onDateSelected(1, selectedDate, resultCode);
			
			dismiss();

		}

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnDateSelectedListener) {
			listener = (OnDateSelectedListener) context;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("DataPickDialog", " onStart()");

	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}
