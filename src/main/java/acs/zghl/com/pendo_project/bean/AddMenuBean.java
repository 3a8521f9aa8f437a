/*
 * Holds one add-menu entry: a drawable icon, an int text resource id and a string type key, set
 * directly or through the three-argument constructor.
 */
package acs.zghl.com.pendo_project.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 添加菜单靶子
 */
public class AddMenuBean implements Serializable {

    public Drawable imgRes;
    public int textRes;
    public String type;

    public AddMenuBean() {

    }

    public AddMenuBean(Drawable imgRes, int textRes, String type) {
        this.imgRes = imgRes;
        this.textRes = textRes;
        this.type = type;
    }
}
