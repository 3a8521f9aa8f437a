/*
 * Shows a full-width picker, 200dp tall, at the bottom of the screen listing fifteen reminder
 * choices, from no reminder through three days, loaded from string resources by initData. The
 * picker's change listener stores each new row in the public selectedPosition field, which callers
 * read. Both buttons only dismiss the dialog.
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

import java.util.ArrayList;
import java.util.List;

import top.defaults.view.PickerView;

public class RemindTimeDialog extends Dialog {
    private Context context;
    private TextView tvConfirm, tvCancel;
    /**
     * Stays -1 until the picker's change listener fires, so callers must handle -1.
     */
    public int selectedPosition = -1;

    /**
     * Filled once by initData; the picker adapter reads it by position.
     */
    List<RemindTime> remindTimeList = new ArrayList<>();

    /**
     * The order here is the picker's row order, so a selectedPosition of 0 means no reminder and
     * 14 means three days.
     */
    Integer[] contentArray = new Integer[]{R.string.no_reminder,R.string.on_time,R.string.three_minute,R.string.fives_minute,R.string.ten_minute,R.string.fifteen_minute,R.string.thirty_minute,
    R.string.one_hour,R.string.two_hour,R.string.three_hour,R.string.six_hour,R.string.twelve_hour,R.string.one_day,R.string.two_day,R.string.three_day};

    public RemindTimeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // initData runs before initView so the list is populated when the adapter is attached.
        initData();
        initView();
    }

    public RemindTimeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initData();
        initView();
    }

    protected RemindTimeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind_time,null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is converted from dp, so the picker keeps the same physical size across
        // screen densities.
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

        // Confirm closes the dialog without passing anything on; the choice is available only
        // through selectedPosition.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        pickerView.setAdapter(new PickerView.Adapter<RemindTime>() {
            @Override
            public int getItemCount() {
                return remindTimeList.size();
            }

            @Override
            public RemindTime getItem(int position) {
                return remindTimeList.get(position);
            }
        });
        pickerView.setOnSelectedItemChangedListener(new PickerView.OnSelectedItemChangedListener() {
            @Override
            public void onSelectedItemChanged(PickerView pickerView, int oldSelectedItem, int newSelectedItem) {
                selectedPosition = newSelectedItem;
            }
        });

    }

    private void initData(){
        for (int i = 0 ; i < contentArray.length ; i++){
            // Each label is resolved once against the context's resources when the dialog is
            // built.
            remindTimeList.add(new RemindTime(context.getResources().getString(contentArray[i].intValue())));
        }
    }

    /**
     * Wraps one resolved label so PickerView can display it through getText.
     */
    private static class RemindTime implements PickerView.PickerItem {

        private String content;

        public RemindTime(String content) {
            this.content = content;
        }

        @Override
        public String getText() {
            return content;
        }
    }
}
