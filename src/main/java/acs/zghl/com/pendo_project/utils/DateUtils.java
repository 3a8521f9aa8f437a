/*
 * Formats and parses dates with a new SimpleDateFormat on each call, using the default locale and
 * time zone.
 */
package acs.zghl.com.pendo_project.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    public static final String formatYYMMDDHHMM = "yyyy-MM-dd HH:mm";

    /**
     * 毫秒转为指定格式的字符串
     */
    public static String longToString(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    /**
     * 按 format 解析 day，判断是否是今天；解析不了时不是今天
     */
    public static boolean IsToday(String day, String format) {
        Calendar date = Calendar.getInstance();
        try {
            // parse reads from the start of day and ignores trailing text; if parsing fails, the
            // day is not today.
            date.setTime(new SimpleDateFormat(format).parse(day));
        } catch (ParseException e) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        // Both the year and the day of year must match, so the same date in another year is not
        // today.
        return date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "日期 时间"，中间一个空格，例如 "2019-03-05 11:12"
     */
    public static String date2string(Date date) {
        return new SimpleDateFormat(formatYYMMDDHHMM).format(date);
    }
}
