/*
 * Groups menu items under an int item value and a resource id. The item list is null until
 * setItemBeans, which stores the given list itself, so later changes to that list show through
 * getItemBeans.
 */
package acs.zghl.com.pendo_project.bean;

import java.util.List;

public class MenuGroupBean {

    private int item;
    private int resId;
    private List<MenuItemBean> mItemBeans;

    public MenuGroupBean(int item, int resId) {
        this.item = item;
        this.resId = resId;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public List<MenuItemBean> getItemBeans() {
        return mItemBeans;
    }

    public void setItemBeans(List<MenuItemBean> itemBeans) {
        mItemBeans = itemBeans;
    }
}
