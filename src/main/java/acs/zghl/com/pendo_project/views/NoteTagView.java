/*
 * Draws a tag already chosen for a note as a rounded label filled with the tag color, with white
 * 14sp text and padding set in code. setTagBackgroundColor paints the fill and stores the color
 * string, and getTagNote pairs that string with the text shown.
 */
package acs.zghl.com.pendo_project.views;

import acs.zghl.com.pendo_project.bean.NoteTag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 笔记上已选的标签：标签颜色填充的圆角底，白色文字
 */
public class NoteTagView extends AppCompatTextView {

    /**
     * 标签在列表中的位置
     */
    public int indexPosition;

    /**
     * Null until setTagBackgroundColor returns normally, so calling getTagNote before that yields
     * a null color.
     */
    private String tagColor;

    public NoteTagView(Context context) {
        this(context, null);
    }

    public NoteTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(6);
        setPadding(padding * 2, padding, padding * 2, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.WHITE);
    }

    /**
     * color: "#RRGGBB" 或 "#AARRGGBB"
     */
    public void setTagBackgroundColor(String color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        // Color.parseColor throws on a malformed string before the background or tagColor changes,
        // so both keep their old values.
        background.setColor(Color.parseColor(color));
        setBackground(background);
        tagColor = color;
    }

    /**
     * 当前显示的名称和颜色
     */
    public NoteTag getTagNote() {
        return new NoteTag(getText().toString(), tagColor);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
