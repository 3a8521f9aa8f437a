/*
 * Holds one tag: its name, a colour string, an int position and a nullable key. The fields are
 * public, and ActMenu reads tagName directly.
 */
package acs.zghl.com.pendo_project.bean;

/**
 * 标签：名称、颜色及在标签列表中的位置
 */
public class NoteTag {

    /**
     * Local database key, null until the tag is inserted.
     */
    private Long id;

    public String tagName;

    /**
     * Colour string such as "#FF5A5A".
     */
    public String tagColor;

    /**
     * Stays 0 when a constructor that takes no position is used.
     */
    public int position;

    public NoteTag() {
    }

    /**
     * Leaves id null and position 0, so the tag counts as not yet stored.
     */
    public NoteTag(String tagName, String tagColor) {
        this.tagName = tagName;
        this.tagColor = tagColor;
    }

    /**
     * Sets every field, such as when a stored tag is rebuilt from its row.
     */
    public NoteTag(Long id, String tagName, String tagColor, int position) {
        this.id = id;
        this.tagName = tagName;
        this.tagColor = tagColor;
        this.position = position;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
