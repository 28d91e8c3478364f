/*
 * Builds the month grid as date strings and draws each cell as a plain TextView that carries its
 * date as the view tag. refreshDays fills the cells from the month calendar. getView and style
 * then color each cell from the selected date, the available dates from setItems and today. All
 * comparisons use the yyyy-MM-dd text, which sorts in calendar order.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid for the booking calendar. dayString holds one yyyy-MM-dd per cell, whole weeks from
 * Sunday, so the first and last row may show days of the neighbouring months. Days in items are
 * shown as available.
 */
public class NewOBCalendarAdapter extends BaseAdapter {

    /**
     * Static, so every adapter shares it: refreshDays on one instance replaces the cells of any
     * other.
     */
    public static List<String> dayString = new ArrayList<>();
    /**
     * Locale.US keeps the digits ASCII, so the substring and parseInt calls below work.
     */
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Context context;
    /**
     * Kept by reference: moving the caller's calendar changes the other-month check at once and
     * the grid on the next refreshDays.
     */
    private final GregorianCalendar month;
    private final List<String> items = new ArrayList<>();
    private String selectedDate = "";
    private View selectedView;

    public NewOBCalendarAdapter(Context context, GregorianCalendar month) {
        this.context = context;
        this.month = month;
        refreshDays();
    }

    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
    }

    public void setSelectedDateString(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * Restyles the old and the new cell from selectedDate, so setSelectedDateString must come
     * first or the new cell will not show as selected.
     */
    public void setSelected(View view) {
        if (selectedView != null)
            style((TextView) selectedView);
        style((TextView) view);
        selectedView = view;
    }

    public void refreshDays() {
        dayString.clear();
        GregorianCalendar cal = (GregorianCalendar) month.clone();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Counts the days before the 1st in its week: a Wednesday 1st gives 4 - 1 = 3.
        int lead = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Rounded up to whole weeks: 3 leading days plus 31 days is 34, so 5 rows of 7 give 35
        // cells.
        int cells = (int) Math.ceil((lead + cal.getActualMaximum(Calendar.DAY_OF_MONTH)) / 7.0) * 7;
        cal.add(Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < cells; i++) {
            dayString.add(df.format(cal.getTime()));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView day = (TextView) convertView;
        if (day == null) {
            day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (40 * context.getResources().getDisplayMetrics().density)));
        }
        String date = dayString.get(position);
        day.setTag(date);
        // The day part with its leading zero dropped: a cell ending in -05 shows 5.
        day.setText(String.valueOf(Integer.parseInt(date.substring(8))));
        style(day);
        return day;
    }

    // Selected: white on dark. Available: bold. Past days and days of other months: grey.
    private void style(TextView day) {
        String date = (String) day.getTag();
        boolean selected = date.equals(selectedDate);
        // Calendar.MONTH counts from 0, hence the + 1.
        boolean otherMonth = Integer.parseInt(date.substring(5, 7)) != month.get(Calendar.MONTH) + 1;
        // A text comparison, so today itself is not past.
        boolean past = date.compareTo(df.format(new Date())) < 0;
        day.setBackgroundColor(selected ? Color.parseColor("#292929") : Color.TRANSPARENT);
        day.setTextColor(selected ? Color.WHITE : (otherMonth || past) ? Color.LTGRAY : Color.parseColor("#292929"));
        day.setTypeface(null, items.contains(date) ? Typeface.BOLD : Typeface.NORMAL);
    }
}
