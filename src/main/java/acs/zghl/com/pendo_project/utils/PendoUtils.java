package acs.zghl.com.pendo_project.utils;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.bean.AddMenuBean;
import acs.zghl.com.pendo_project.bean.AddUpcomingBean;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.manager.BundleConstants;
import acs.zghl.com.pendo_project.syncer.BaseUtil;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑页面用到的工具：文本拼接、日期、分享、剪贴板、系统日历提醒
 */
public class PendoUtils {

    /**
     * Matches from "<img" up to the first ">", so it takes a whole tag, self-closing or not.
     */
    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>");
    /**
     * The lazy group stops at the first closing double quote; single-quoted src values do not
     * match.
     */
    private static final Pattern IMG_SRC = Pattern.compile("src=\"(.*?)\"");

    /**
     * 新的唯一 id
     */
    public static String genUid() {
        return BaseUtil.genUid();
    }

    /**
     * 逗号拼接，例如媒体 id "a,b"
     */
    public static String listToString(List<String> list) {
        // An empty list gives an empty string.
        return TextUtils.join(",", list);
    }

    /**
     * 下划线拼接，例如编辑器的文本段 "a_b"
     */
    public static String listToUnderscoreString(List<String> list) {
        return TextUtils.join("_", list);
    }

    /**
     * 每个事项一行，行首是它的状态标记，例如 "- [ ] 买菜\n- [v] 洗衣"。
     * 与 AddUpcomingBean(String) 互逆
     */
    public static String addUpcomingBeanToString(List<AddUpcomingBean> list) {
        List<String> lines = new ArrayList<>();
        for (AddUpcomingBean bean : list) {
            String marker;
            if (bean.type == AddUpcomingBean.CHECKED) {
                marker = BundleConstants.CHECKED;
            } else if (bean.type == AddUpcomingBean.CROSSED) {
                marker = BundleConstants.CROSSED;
            } else {
                marker = BundleConstants.UNCHECKED;
            }
            // Any type other than CHECKED or CROSSED is written as unchecked; null content leaves
            // the marker alone on its line.
            lines.add(marker + (bean.content == null ? "" : bean.content));
        }
        return TextUtils.join(BundleConstants.NEWLINE, lines);
    }

    /**
     * 按 img 标签切开内容，文字段和 <img src="..."/> 依次排列，空的文字段不要
     */
    public static List<String> cutStringByImgTag(String content) {
        List<String> list = new ArrayList<>();
        Matcher matcher = IMG_TAG.matcher(content);
        int start = 0;
        // Example: ab<img src="x"/>cd gives "ab", then the tag, then "cd"; joining the parts with
        // nothing between restores the content.
        while (matcher.find()) {
            // Skips the empty text before a leading tag or between two adjacent tags.
            if (matcher.start() > start) {
                list.add(content.substring(start, matcher.start()));
            }
            list.add(matcher.group());
            start = matcher.end();
        }
        // Adds any text after the last tag; empty content gives an empty list.
        if (start < content.length()) {
            list.add(content.substring(start));
        }
        return list;
    }

    /**
     * img 标签里 src 的值，没有时为 null
     */
    public static String getImgSrc(String imgTag) {
        Matcher matcher = IMG_SRC.matcher(imgTag);
        // Example: <img src="a.jpg"/> gives a.jpg; only the first src is read.
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * 去掉 index 处的一项，其余逗号拼接
     */
    public static String removeArray(String[] array, int index) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            // An index outside the array removes nothing: [a, b, c] with 1 gives "a,c", and with 5
            // gives "a,b,c".
            if (i != index) {
                list.add(array[i]);
            }
        }
        return TextUtils.join(",", list);
    }

    /**
     * index 处换成 value，逗号拼接
     */
    public static String updateArray(String[] array, int index, String value) {
        // Works on a copy, so the caller's array stays unchanged; an index outside the array
        // throws ArrayIndexOutOfBoundsException.
        String[] copy = array.clone();
        copy[index] = value;
        return TextUtils.join(",", copy);
    }

    /**
     * 按格式解析成毫秒，解析不了时为 0
     */
    public static long stringToLong(String time, String format) {
        try {
            // Parses in the default time zone; the 0 returned on failure cannot be told apart from
            // the epoch instant.
            return new SimpleDateFormat(format).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 毫秒转 Calendar，精度是 format 所保留的部分
     */
    public static Calendar longToCalendar(Long time, String format) {
        Calendar calendar = Calendar.getInstance();
        // Formats and then reparses to drop the fields that format leaves out: with "yyyy-MM-dd"
        // the result is midnight of that day. time is unboxed, so it must not be null.
        calendar.setTimeInMillis(stringToLong(DateUtils.longToString(time, format), format));
        return calendar;
    }

    /**
     * 日历提醒的结束时间：开始后一小时
     */
    public static long endTime(long begin) {
        // One hour is 3,600,000 ms.
        return begin + 60 * 60 * 1000L;
    }

    /**
     * 还有未完成事项的待办
     */
    public static List<Note> todoUnfinished(List<Note> notes) {
        List<Note> list = new ArrayList<>();
        for (Note note : notes) {
            if (!Note.Type.todo.name().equals(note.type) || TextUtils.isEmpty(note.text)) {
                continue;
            }
            for (String line : note.text.split(BundleConstants.NEWLINE)) {
                // Each line is parsed back into an AddUpcomingBean; the first unchecked line adds
                // the note once and ends its scan, while checked or crossed lines do not count.
                if (new AddUpcomingBean(line).type == AddUpcomingBean.UNCHECKED) {
                    list.add(note);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 重填编辑页底部菜单：文章、日记、待办、日程、分享，当前类型的图标高亮，其余置灰；
     * 日记（note）没有标题
     */
    public static void initShare(List<AddMenuBean> menuBeans, EditText etTitle, String addType, Context context) {
        // Clearing first lets this run again when the type changes, without stacking entries.
        menuBeans.clear();
        menuBeans.add(menuBean(context, R.drawable.journal, R.string.tab_journal, Note.Type.journal.name(), addType));
        menuBeans.add(menuBean(context, R.drawable.note, R.string.tab_note, Note.Type.note.name(), addType));
        menuBeans.add(menuBean(context, R.drawable.todo, R.string.tab_todo, Note.Type.todo.name(), addType));
        menuBeans.add(menuBean(context, R.drawable.calendar, R.string.tab_calendar, Note.Type.calendar.name(), addType));
        menuBeans.add(menuBean(context, android.R.drawable.ic_menu_share, R.string.share, Note.Type.share.name(), addType));
        // The title is hidden only for the note type and shown for every other addType.
        etTitle.setVisibility(Note.Type.note.name().equals(addType) ? View.GONE : View.VISIBLE);
    }

    private static AddMenuBean menuBean(Context context, int imgRes, int textRes, String type, String addType) {
        // mutate gives this drawable its own state, so the gray filter does not tint other
        // drawables loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, imgRes).mutate();
        // The current type keeps its original colors; every other type is drawn in solid gray by
        // SRC_IN.
        if (!type.equals(addType)) {
            drawable.setColorFilter(ContextCompat.getColor(context, R.color.color_cdcdcd), PorterDuff.Mode.SRC_IN);
        }
        return new AddMenuBean(drawable, textRes, type);
    }

    /**
     * 分享文字
     */
    public static void IntentShareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks the user to pick a target each time and is titled with the share
        // string.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * 分享多张原图和文字
     */
    public static void originalShareImage(Context context, ArrayList<File> files, String text) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths.
            uris.add(FileProvider.getUriForFile(context, PhotoUtils.FILE_PROVIDER, file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Grants the receiving app read access to the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * 复制到剪贴板
     */
    public static void copyContent(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused, the decor view still supplies the window token that
        // hideSoftInputFromWindow needs.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void addCalendarEvent(Context context, Long noteId, String title, String description,
                                        long begin, long end) {
        // A null rrule makes a one-off event that ends at end.
        addCalendarEvent(context, noteId, title, description, begin, end, null);
    }

    /**
     * 在系统日历中为笔记加一个提醒（开始时提醒）。事件带着笔记 id，同一笔记再加时替换原来的事件。
     *
     * @param rrule LoopDateBean.rrule："MO,WE"、"WEEKLY"、"MONTHLY"，空时不重复
     */
    public static void addCalendarEvent(Context context, Long noteId, String title, String description,
                                        long begin, long end, String rrule) {
        long calendarId = calendarId(context);
        // With no writable calendar, the call does nothing and reports nothing.
        if (calendarId < 0) {
            return;
        }
        // Deleting first keeps one event per note, so rescheduling replaces the event instead of
        // adding another.
        deleteCalendarEvent(context, noteId);

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, begin);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.getPackageName());
        // deleteCalendarEvent matches on this note id together with the package.
        event.put(CalendarContract.Events.CUSTOM_APP_URI, String.valueOf(noteId));
        if (StrUtil.isEmpty(rrule)) {
            event.put(CalendarContract.Events.DTEND, end);
        } else {
            // 重复事件用时长代替结束时间
            event.put(CalendarContract.Events.RRULE, "WEEKLY".equals(rrule) || "MONTHLY".equals(rrule) ? "FREQ=" + rrule : "FREQ=WEEKLY;BYDAY=" + rrule);
            // Example: rrule "MO,WE" gives FREQ=WEEKLY;BYDAY=MO,WE, and "MONTHLY" gives
            // FREQ=MONTHLY; a one-hour span gives the duration P3600S.
            event.put(CalendarContract.Events.DURATION, "P" + (end - begin) / 1000 + "S");
        }
        ContentResolver resolver = context.getContentResolver();
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        // Without the new event's URI there is no id to attach the reminder to, so the method
        // stops.
        if (eventUri == null) {
            return;
        }

        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // 0 minutes fires the alert at the event's start.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    /**
     * 删除该笔记在系统日历中的事件
     */
    public static void deleteCalendarEvent(Context context, Long noteId) {
        // Matches both the package and the note id, so other apps' events are left alone; every
        // matching event is removed.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.CUSTOM_APP_PACKAGE + "=? AND " + CalendarContract.Events.CUSTOM_APP_URI + "=?",
                new String[]{context.getPackageName(), String.valueOf(noteId)});
    }

    /**
     * 第一个可写的日历，没有时为 -1
     */
    private static long calendarId(Context context) {
        // An access level of at least CAL_ACCESS_CONTRIBUTOR means the app may add events to that
        // calendar.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // Takes the first row in the provider's returned order; finally closes the cursor on
            // every path.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }
}
