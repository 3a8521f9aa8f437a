// Stand-in: replaces com.github.jjobes:slidedatetimepicker's SlideDateTimeListener (no registry serves it here).
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Receives the date and time picked in SlideDateTimePicker's dialog.
 */
public interface SlideDateTimeListener {
    void onDateTimeSet(Date date);
}
