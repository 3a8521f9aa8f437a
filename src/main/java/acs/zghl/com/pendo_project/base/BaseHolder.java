/*
 * ViewHolder that caches child views by id, so each id's findViewById normally runs once per
 * holder. getView returns the view already cast to the caller's type, and the setters skip missing
 * views and return the holder for chaining.
 */
package acs.zghl.com.pendo_project.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * @Description BaseRecyclerAdapter 通用ViewHolder
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    /**
     * View 元素
     */
    private HashMap<Integer, View> mViews;

    public BaseHolder(View itemView) {
        super(itemView);
        mViews = new HashMap<Integer, View>();
    }

    /**
     * The cast is unchecked and takes its type from the assignment, so a wrong target type fails
     * with ClassCastException at the caller. An id not found caches null, and the lookup repeats
     * on the next call.
     */
    public <T> T getView(Integer id) {
        View view = mViews.get(id);
        if (null == view) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public BaseHolder setText(Integer id, String text) {
        TextView textView = getView(id);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    public BaseHolder setImageResource(Integer id, Integer resId) {
        ImageView imageView = getView(id);
        if (null != imageView) {
            imageView.setImageResource(resId);
        }
        return this;
    }

    public BaseHolder setImageResource(Integer id, String url) {
        ImageView imageView = getView(id);
        return this;
    }


}
