/*
 * Keeps a date spinner and a time spinner in step with one public Calendar. updateDateTime pushes
 * a given moment into both spinners and the calendar. The listeners write each user change back
 * into the calendar, so callers read the pick from mCalendar.
 */
package com.fenvarix.spaontheavenue.pickerwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A date spinner above a time spinner. mCalendar always holds the picked date and time.
 */
public class DateTimePicker extends LinearLayout implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	/**
	 * It starts at the current moment and its fields change in place, so callers holding it see
	 * later picks.
	 */
	public Calendar mCalendar = Calendar.getInstance();
	private final DatePicker datePicker;
	private final TimePicker timePicker;

	public DateTimePicker(Context context) {
		this(context, null);
	}

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The plain (non-Material) styles keep both pickers in spinner mode.
		datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
		datePicker.setCalendarViewShown(false);
		timePicker = new TimePicker(context, null, 0, android.R.style.Widget);
		addView(datePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(timePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The time listener is set before updateDateTime runs, and the date listener is attached
		// by init inside it.
		timePicker.setOnTimeChangedListener(this);
		updateDateTime(mCalendar);
	}

	public TimePicker getTimePicker() {
		return timePicker;
	}

	public void updateDateTime(Calendar c) {
		// Only the instant is copied, so this calendar keeps its own object and time zone.
		mCalendar.setTimeInMillis(c.getTimeInMillis());
		// init sets the date and registers this object as the date listener in one call.
		datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setHour(mCalendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(mCalendar.get(Calendar.MINUTE));
	}

	public void reset() {
		// Sets both spinners and the calendar back to the current moment.
		updateDateTime(Calendar.getInstance());
	}

	public void setIs24HourView(boolean is24HourView) {
		timePicker.setIs24HourView(is24HourView);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Setting year, month and day keeps the hour and minute already held, and monthOfYear is
		// zero-based like Calendar.MONTH.
		mCalendar.set(year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mCalendar.set(Calendar.MINUTE, minute);
	}
}
