// Stand-in: replaces top.defaults:view's DateTimePickerView (no registry serves it here).
package top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Date wheels (from the start date on), and for type 1 also hour and minute wheels.
 */
public class DateTimePickerView extends LinearLayout {
    /**
     * Lays a spinner DatePicker and two zero-padded hour and minute wheels side by side; setType
     * shows the time wheels only for type 1, and getSelectedDate reads 00:00 whenever they are
     * hidden.
     */
    private static final int TYPE_DATE_TIME = 1;

    private final DatePicker datePicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Widget.DatePicker: spinner wheels, no calendar
        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        hourPicker = wheel(context, 23);
        minutePicker = wheel(context, 59);
        addView(datePicker);
        addView(hourPicker);
        addView(minutePicker);
        setType(0);
    }

    private static NumberPicker wheel(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override public String format(int value) {
                return String.format("%02d", value);
            }
        });
        return picker;
    }

    public void setStartDate(Calendar startDate) {
        datePicker.setMinDate(startDate.getTimeInMillis());
    }

    public void setSelectedDate(Calendar date) {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(date.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(date.get(Calendar.MINUTE));
    }

    /**
     * The picked day; with the time wheels shown, at the picked hour and minute, else at 00:00.
     */
    public Calendar getSelectedDate() {
        Calendar date = Calendar.getInstance();
        date.clear();
        boolean withTime = hourPicker.getVisibility() == VISIBLE;
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                withTime ? hourPicker.getValue() : 0, withTime ? minutePicker.getValue() : 0);
        return date;
    }

    public void setType(int type) {
        int visibility = type == TYPE_DATE_TIME ? VISIBLE : GONE;
        hourPicker.setVisibility(visibility);
        minutePicker.setVisibility(visibility);
    }
}
