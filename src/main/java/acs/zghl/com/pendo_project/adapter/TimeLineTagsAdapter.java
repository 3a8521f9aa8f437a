/*
 * Shows each tag as a row with its name and an image tinted in the tag's color. The base adapter
 * is given the item_tags_layout row and the tag list, and calls convert for each row, which cleans
 * the stored color string before it is parsed.
 */
package acs.zghl.com.pendo_project.adapter;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.base.BaseAdapter;
import acs.zghl.com.pendo_project.base.BaseHolder;
import acs.zghl.com.pendo_project.bean.NoteTag;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.widget.ImageViewCompat;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TimeLineTagsAdapter extends BaseAdapter<NoteTag> {

    private Context context;

    private List<NoteTag> noteTags;

    /**
     * The same list is passed to the base adapter and kept in noteTags.
     */
    public TimeLineTagsAdapter(List<NoteTag> data) {
        super(R.layout.item_tags_layout, data);
        this.noteTags = data;
    }

    @Override
    protected void convert(BaseHolder holder, NoteTag data, int position) {
        super.convert(holder, data, position);

        ImageView imageView = holder.getView(R.id.imv_item_tag);
        TextView textView = holder.getView(R.id.tv_item_tagName);
        textView.setText(data.tagName);

        // Underscores and surrounding spaces are dropped, and a missing "#" is added. For example,
        // "_ff0000" becomes "#ff0000".
        String colorStr = data.tagColor;
        colorStr = colorStr.replaceAll("_", "").trim();
        // The check finds a '#' anywhere in the string, so only a string with no '#' at all gets
        // the prefix.
        if (!colorStr.contains("#"))
            colorStr = "#" + colorStr;

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(Color.parseColor(colorStr)));
    }


}
