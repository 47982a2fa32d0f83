/*
 * Three NumberPicker wheels sit side by side in equal columns. The constructor parses the start
 * date into them; after that only the year and month wheels are listened to, since only they
 * change a month's length, and each of their changes refits the day wheel. getSelectedDate reads
 * the three values back as zero-padded text.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.solrara.common.R;

import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期选择: three wheels for year, month and day. The day wheel always holds the days of the
 * chosen month in the chosen year (e.g. 29 for February 2000, 28 for February 1900).
 */
public class DatePickerView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    private boolean dayLoop;

    /**
     * @param startYear first year on the year wheel
     * @param endYear   last year on the year wheel
     * @param curDate   the date shown first, "yyyy-MM-dd"
     */
    public DatePickerView(Context context, int startYear, int endYear, String curDate) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        yearPicker = newPicker(R.id.widget_picker_year, startYear, endYear);
        monthPicker = newPicker(R.id.widget_picker_month, 1, 12);
        dayPicker = newPicker(R.id.widget_picker_day, 1, 31);

        // curDate needs three dash-separated numbers; fewer parts or a part that is not a number
        // makes the constructor throw.
        String[] parts = curDate.split("-");
        yearPicker.setValue(Integer.parseInt(parts[0].trim()));
        monthPicker.setValue(Integer.parseInt(parts[1].trim()));
        // Fits the day wheel to the parsed month before the day is set, so its range is already
        // right.
        updateDays();
        dayPicker.setValue(Integer.parseInt(parts[2].trim()));

        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
    }

    private NumberPicker newPicker(int id, int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setId(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Keeps the soft keyboard from opening on the wheel's text field.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A width of 0 with weight 1 splits the row into three equal columns.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(picker, params);
        return picker;
    }

    /**
     * Whether each wheel wraps around from its last value to its first.
     */
    public void setLoop(boolean year, boolean month, boolean day) {
        yearPicker.setWrapSelectorWheel(year);
        monthPicker.setWrapSelectorWheel(month);
        // Kept because updateDays re-applies it after every range change; it is false until this
        // method is called.
        dayLoop = day;
        dayPicker.setWrapSelectorWheel(day);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDays();
    }

    /**
     * Fits the day wheel to the chosen month; a day past the month's end becomes its last day.
     */
    private void updateDays() {
        // The calendar counts months from 0, hence the -1; day 1 is valid in every month.
        int days = new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, 1)
                .getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        // E.g. day 31 with the month moved to April gives 30, and 29 February 2000 with the year
        // moved to 2001 gives 28.
        int day = Math.min(dayPicker.getValue(), days);
        dayPicker.setMaxValue(days);
        dayPicker.setValue(day);
        // Changing the range resets wrapping on some platform versions.
        dayPicker.setWrapSelectorWheel(dayLoop);
    }

    /**
     * @return the chosen date as "yyyy-MM-dd"
     */
    public String getSelectedDate() {
        // Locale.US keeps the digits ASCII; e.g. 2000, 2 and 9 give "2000-02-09".
        return String.format(Locale.US, "%04d-%02d-%02d",
                yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }
}
