/*
 * Generic RecyclerView adapter that inflates one layout for every row, wraps it in a BaseHolder
 * and passes each item with its position to convert, which subclasses override to fill the row.
 * Items live in the list given to the constructor, held by reference, so the row count follows
 * that list's current size.
 */
package acs.zghl.com.pendo_project.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {


    public OnItemClickListener onItemClickListener;

    private List<T> mList = new ArrayList<T>();

    /**
     * 每个Item的布局Id
     */
    private int layoutId;

    public BaseAdapter(int layoutId, List<T> data) {
        super();
        this.layoutId = layoutId;
        // The caller's list is kept without copying, replacing the empty ArrayList; a null
        // argument makes getItemCount throw.
        this.mList = data;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false attaches the row later through RecyclerView instead of to the parent now.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        convert(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getmList() {
        return mList;
    }

    public void setmList(List<T> mList) {
        // Swapping lists makes no notify call; callers refresh the adapter afterwards.
        this.mList = mList;
    }

    protected void convert(BaseHolder holder, T item, int position) {
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
