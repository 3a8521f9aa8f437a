/*
 * Pairs a string key with an untyped payload. The constants are the key values. A receiver
 * compares getMsg against them with equals and casts getObject according to the key.
 */
package acs.zghl.com.pendo_project.bean;

/**
 * EventBus的bean
 */

public class EventBusBean {

    public static final String TODAY = "today";

    public static final String MENU_TODO_TABLE = "menu_todo_table";

    public static final String TAG_ADD = "tag_add";//添加标签

    public static final String TAG_ADD_NULL = "tag_add";

    public static final String TAG_SELECTED = "tag_selected";//选择标签

    public static final String TAG_SELECTED_FILTER = "tag_selected_filter";//选择筛选后的标签

    public static final String TAG_SELECTED_NO = "tag_selected_no";

    public static final String TAG_UPDATE = "tag_update";//修改标签

    public static final String TAG_DELETE = "tag_delete";//删除标签

    public static final String TAG_ADD_MENU = "tag_add_menu";//添加标签

    public static final String TAG_DELETE_MENU = "tag_delete_menu";//删除标签

    public static final String SYNC="SYNC";

    public static final String SYNC_OPEN="SYNC_OPEN";

    public static final String ENTER_REFRESH="enter_refresh";

    public static final String SELECTED_TIME_DIALOG="selected_time_dialog";

    public static final String CALENDAR_ADD="calendar_add";

    public static final String CALENDAR_REMOVE="calendar_remove";

    public static final String CALENDAR_UPDATE="calendar_update";


    private String msg;

    /**
     * The payload type depends on msg and is not checked here, so a cast that does not match the
     * key fails at the receiver with ClassCastException.
     */
    private Object object;

    /**
     * Neither argument is validated; msg and the payload may both be null.
     */
    public EventBusBean(String msg, Object object) {
        this.msg = msg;
        this.object = object;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
