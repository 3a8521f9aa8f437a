/*
 * Holds one checklist line: an optional Long id, a checkbox state of UNCHECKED, CHECKED or
 * CROSSED, and its text. textType, also used by the String constructor, derives the state and the
 * text from raw text that may carry a BundleConstants marker.
 */
package acs.zghl.com.pendo_project.bean;

import acs.zghl.com.pendo_project.manager.BundleConstants;

/**
 * 添加即将的复选框靶子
 */
public class AddUpcomingBean {

    public static final int UNCHECKED = 0;//复选框未选中
    public static final int CHECKED = 1;//复选框选中已完成
    public static final int CROSSED = 2;//复选框已处理

    private Long id;//todo 主键

    public int type;//todo 复选框类型（已完成，已处理，未处理）

    public String content;//todo 输入框内容

    public AddUpcomingBean(Long id, int type, String content) {
        this.id = id;
        this.type = type;
        this.content = content;
    }

    public AddUpcomingBean(String todo) {
        textType(todo);
    }

    public AddUpcomingBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void textType(String contents) {
        // Markers are tested in the order unchecked, checked, crossed, and the first match wins.
        // For example, text holding both the unchecked and checked markers becomes UNCHECKED with
        // only the unchecked marker removed. replace strips every occurrence of the matched
        // marker, and contents must be non-null.
        if (contents.contains(BundleConstants.UNCHECKED)) {//未完成
            this.content = contents.replace(BundleConstants.UNCHECKED, "");
            this.type = UNCHECKED;
        } else if (contents.contains(BundleConstants.CHECKED)) {//已完成
            this.content = contents.replace(BundleConstants.CHECKED, "");
            this.type = CHECKED;
        } else if (contents.contains(BundleConstants.CROSSED)) {//已取消该TODO
            this.content = contents.replace(BundleConstants.CROSSED, "");
            this.type = CROSSED;
        } else {//未完成
            // Text without any marker is kept as given and counted as unchecked.
            this.content = contents;
            this.type = UNCHECKED;
        }
    }
}
