// Stand-in: replaces com.github.jjobes:slidedatetimepicker's SlideDateTimePicker (no registry serves it here).
package com.github.jjobes.slidedatetimepicker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows a dialog with date, hour and minute wheels set to the initial date; OK closes it and
 * hands the picked date and time (seconds 0) to the listener.
 */
public class SlideDateTimePicker {
    private final FragmentManager fragmentManager;
    private SlideDateTimeListener listener;
    private Date initialDate;

    private SlideDateTimePicker(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The library's show() throws when no listener is set and uses the current date when no
     * initial date is set; this stub checks neither, so both must be set before calling it.
     */
    public void show() {
        PickerDialog dialog = new PickerDialog();
        dialog.listener = listener;
        dialog.initialDate = initialDate;
        dialog.show(fragmentManager, "SlideDateTimePicker");
    }

    public static class Builder {
        private final SlideDateTimePicker picker;

        public Builder(FragmentManager fragmentManager) {
            picker = new SlideDateTimePicker(fragmentManager);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            picker.initialDate = initialDate;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }

    public static class PickerDialog extends DialogFragment {
        private SlideDateTimeListener listener;
        private Date initialDate;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // keeps the listener across a configuration change
            setRetainInstance(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            Calendar initial = Calendar.getInstance();
            initial.setTime(initialDate);

            final DatePicker datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
            datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
            final NumberPicker hour = wheel(context, 23, initial.get(Calendar.HOUR_OF_DAY));
            final NumberPicker minute = wheel(context, 59, initial.get(Calendar.MINUTE));

            LinearLayout wheels = new LinearLayout(context);
            wheels.setGravity(Gravity.CENTER);
            wheels.addView(datePicker);
            wheels.addView(hour);
            wheels.addView(minute);

            // Only an OK button is built here; the library's dialog also has a Cancel button that
            // calls the listener's onDateTimeCancel.
            Button ok = new Button(context);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            hour.getValue(), minute.getValue());
                    dismiss();
                    listener.onDateTimeSet(picked.getTime());
                }
            });

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(wheels);
            root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return root;
        }

        private static NumberPicker wheel(Context context, int max, int value) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(max);
            picker.setValue(value);
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override public String format(int value) {
                    return String.format("%02d", value);
                }
            });
            return picker;
        }
    }
}
