/*
 * Shows a generic bottom picker of text items supplied by the caller, reusing the remind-time
 * layout at full width and 200dp tall. Callers pass SimpleItem entries through setArrayList and an
 * OnItemSelectedListener through setListener. The picker's change listener tracks the current row,
 * and confirm hands that index to the listener before dismissing. Cancel dismisses without a
 * callback.
 */
package acs.zghl.com.pendo_project.dialog;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.utils.PhotoUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import top.defaults.view.PickerView;

public class SimpleSelectDialog extends Dialog {
    private Context context;
    private TextView tvConfirm, tvCancel;
    /**
     * The picker starts on its first row, so confirming without scrolling passes 0 to the
     * listener.
     */
    private int selectedPosition = 0;

    /**
     * Null until setArrayList is called; until then the adapter reports zero items.
     */
    private SimpleItem[] arrayList;
    /**
     * Kept so setArrayList can refresh the picker after the items change.
     */
    private PickerView.Adapter adapter;
    private OnItemSelectedListener listener;

    public SimpleSelectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SimpleSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    protected SimpleSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind_time,null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = PhotoUtils.dip2px(context,200);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);

        PickerView pickerView = view.findViewById(R.id.picker_view_remind_time);
        tvConfirm = view.findViewById(R.id.tv_dialog_remind_time_confirm);
        tvCancel = view.findViewById(R.id.tv_dialog_remind_time_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm dismisses whether or not a listener is set; the index refers to the
                // array given to setArrayList.
                if (listener != null){
                    listener.onItemSelected(selectedPosition);
                }
                dismiss();
            }
        });
        pickerView.setAdapter(adapter = new PickerView.Adapter<SimpleItem>() {
            @Override
            public int getItemCount() {
                // The null check lets the picker be attached during construction, before any items
                // exist.
                return arrayList == null ? 0 : arrayList.length;
            }

            @Override
            public SimpleItem getItem(int position) {
                return arrayList[position];
            }
        });
        pickerView.setOnSelectedItemChangedListener(new PickerView.OnSelectedItemChangedListener() {
            @Override
            public void onSelectedItemChanged(PickerView pickerView, int oldSelectedItem, int newSelectedItem) {
                // Updated on each change the picker reports, so confirm sends the row it most
                // recently reported.
                selectedPosition = newSelectedItem;
            }
        });

    }


    /**
     * Can be called before or after show; the notify makes an attached picker re-read the count
     * and items.
     */
    public void setArrayList(SimpleItem[] arrayList) {
        this.arrayList = arrayList;
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }


    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the zero-based row index of the confirmed item.
     */
    public interface OnItemSelectedListener{
        void onItemSelected(int position);
    }

    /**
     * Holds one label; getText returns it as given, with no resource lookup.
     */
    public static class SimpleItem implements PickerView.PickerItem {

        private String content;

        public SimpleItem(String content) {
            this.content = content;
        }

        @Override
        public String getText() {
            return content;
        }
    }
}
