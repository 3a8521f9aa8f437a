/*
 * Holds intent extra keys, a request code, checklist line prefixes and page indices that are
 * shared across screens. type maps a note type name to its page index.
 */
package acs.zghl.com.pendo_project.manager;

import acs.zghl.com.pendo_project.bean.Note;

public class BundleConstants {
    public static String ADD_CSCHEDULE = "add_schedule";
    public static String ADD_TYPE = "addType";
    /**
     * Pages 0 to 3 are in the order diary, notes, upcoming, schedule, and PAGE_ALL is the
     * fallback.
     */
    public static final int PAGE_DIARY = 0;
    public static final int PAGE_NOTE = 1;
    public static final int PAGE_UPCOMING = 2;
    public static final int PAGE_SCHEDULE = 3;
    public static final int PAGE_ALL = 4;
    public static int ADD_SCHEDULE_CODE = 4096;
    public static String CHECKED = "- [v] ";
    public static String UNCHECKED = "- [ ] ";
    public static String CROSSED = "- [-] ";
    public static String SELECT_TIME = "selectTime";
    public static String NEWLINE = "\n";
    public static String IMAGES_LIST = "images_list";
    public static String IMAGES_POSITION = "images_position";

    public static int type(String type) {
        if (type.equals(Note.Type.journal.name())) {
            return PAGE_DIARY;
        } else if (type.equals(Note.Type.note.name())) {
            return PAGE_NOTE;
        } else if (type.equals(Note.Type.todo.name())) {
            return PAGE_UPCOMING;
        } else if (type.equals(Note.Type.calendar.name())) {
            return PAGE_SCHEDULE;
        } else {
            return PAGE_ALL;
        }
    }
}
