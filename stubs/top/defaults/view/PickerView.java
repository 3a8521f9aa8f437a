// Stand-in: replaces top.defaults:view's PickerView (no registry serves it here).
package top.defaults.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A scrolling column of the adapter's items; the first one starts selected. Tapping an item
 * selects it (shown bold and dark) and tells the OnSelectedItemChangedListener.
 */
public class PickerView extends ScrollView {

    public interface PickerItem {
        String getText();
    }

    public interface OnSelectedItemChangedListener {
        void onSelectedItemChanged(PickerView pickerView, int oldSelectedItem, int newSelectedItem);
    }

    public static abstract class Adapter<T extends PickerItem> {
        private PickerView pickerView;

        public abstract int getItemCount();

        public abstract T getItem(int position);

        public void notifyDataSetChanged() {
            if (pickerView != null) pickerView.reload();
        }
    }

    private final LinearLayout rows;
    private Adapter<? extends PickerItem> adapter;
    private OnSelectedItemChangedListener listener;
    private int selectedItemPosition = 0;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter<? extends PickerItem> adapter) {
        this.adapter = adapter;
        adapter.pickerView = this;
        selectedItemPosition = 0;
        reload();
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener listener) {
        this.listener = listener;
    }

    private void reload() {
        rows.removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(adapter.getItem(i).getText());
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, padding, 0, padding);
            // Here a row is selected by tapping it, unlike the library's PickerView, a scrolling
            // wheel that selects the item brought to its centre.
            row.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    select(position);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        highlight();
    }

    private void select(int position) {
        int old = selectedItemPosition;
        if (old == position) return;
        selectedItemPosition = position;
        highlight();
        if (listener != null) listener.onSelectedItemChanged(this, old, position);
    }

    private void highlight() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            boolean selected = i == selectedItemPosition;
            row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            row.setTextColor(selected ? Color.BLACK : Color.GRAY);
        }
    }
}
