/*
 * Holds one repeat-date option and its cycle statistics. type, res and tag are set by the
 * three-argument constructor, and the rule strings rrule and rruleSync are public fields. The
 * summary, start timestamp, cycle count, item counts and cycle info sit behind getters and
 * setters. Nothing here computes or checks these values; each setter stores its argument as given.
 */
package acs.zghl.com.pendo_project.bean;

/**
 * 添加循环日期靶子
 */
public class LoopDateBean {

    /**
     * These states use the same values 0, 1 and 2 as the checkbox states in AddUpcomingBean.
     */
    public static final int UNCHECKED = 0;//复选框未选中
    public static final int CHECKED = 1;//复选框选中已完成
    public static final int CROSSED = 2;//复选框已处理

    public int type;
    public int res;
    public String tag;

    private String summary;
    private long startTimestamp;
    private int cycledTimes;
    private int totalItems;
    private int checkedItems;
    private int lastTotalItems;
    private String cycleInfo;
    private int lastCheckedItems;

    public String rrule;
    public String rruleSync;

    /**
     * Leaves the statistics at 0 and summary, cycleInfo, rrule and rruleSync null.
     */
    public LoopDateBean(int type, int res, String tag) {
        this.type = type;
        this.res = res;
        this.tag = tag;
    }

    /**
     * Every field starts at 0 or null.
     */
    public LoopDateBean() {
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getCycledTimes() {
        return cycledTimes;
    }

    public void setCycledTimes(int cycledTimes) {
        this.cycledTimes = cycledTimes;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public int getCheckedItems() {
        return checkedItems;
    }

    public void setCheckedItems(int checkedItems) {
        this.checkedItems = checkedItems;
    }

    public int getLastTotalItems() {
        return lastTotalItems;
    }

    public void setLastTotalItems(int lastTotalItems) {
        this.lastTotalItems = lastTotalItems;
    }

    public String getCycleInfo() {
        return cycleInfo;
    }

    public void setCycleInfo(String cycleInfo) {
        this.cycleInfo = cycleInfo;
    }

    public int getLastCheckedItems() {
        return lastCheckedItems;
    }

    public void setLastCheckedItems(int lastCheckedItems) {
        this.lastCheckedItems = lastCheckedItems;
    }
}
