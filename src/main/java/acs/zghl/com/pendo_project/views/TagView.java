/*
 * Draws a tag in the tag list as a rounded outline whose 1dp stroke and text share one color. The
 * constructor sends the black default through setTagColor, so a new view already has its outline.
 * Each later call replaces the whole drawable, and getTagNote reports the text shown with the last
 * color string accepted.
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
 * 标签列表里的标签：圆角描边，文字和描边用同一个颜色
 */
public class TagView extends AppCompatTextView {

    /**
     * 标签在列表中的位置
     */
    public int indexPosition;

    private String tagColor = "#000000";

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(6);
        setPadding(padding * 2, padding, padding * 2, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTagColor(tagColor);
    }

    /**
     * color: "#RRGGBB" 或 "#AARRGGBB"
     */
    public void setTagColor(String color) {
        // Parsing comes first, so a malformed string throws before tagColor, the stroke or the
        // text color changes.
        int colorValue = Color.parseColor(color);
        tagColor = color;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        background.setStroke(dp(1), colorValue);
        setBackground(background);
        setTextColor(colorValue);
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
