/*
 * Holds one add record: a nullable Long key, an int type and a time in milliseconds.
 */
package acs.zghl.com.pendo_project.bean;

/**
 * 添加记录：类型与时间
 */
public class AddBean {

    /**
     * Boxed so a record can hold null until it is given a key.
     */
    private Long id;

    /**
     * Public as well as reachable through the getters; both read the same field.
     */
    public int type;

    /**
     * Milliseconds; AddDaoUtils orders by it, newest first.
     */
    public long time;

    public AddBean() {
    }

    public AddBean(Long id, int type, long time) {
        this.id = id;
        this.type = type;
        this.time = time;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
