/*
 * Shows a screen-wide date and time picker anchored at the bottom, used both for a new time and
 * for rescheduling an existing note. Confirm rejects times earlier than the current minute with a
 * toast. Otherwise it dismisses and either posts the chosen time as a selected_time_dialog event
 * when no note is set, or writes the time into the note given through setLongNote, updates it in
 * the database and posts calendar_update. isClose records a cancel for callers and is reset on
 * every show.
 */
package acs.zghl.com.pendo_project.dialog;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.bean.EventBusBean;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;
import acs.zghl.com.pendo_project.utils.PendoUtils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

import top.defaults.view.DateTimePickerView;

public class SelectedDateDialog extends Dialog{
    private DateTimePickerView dateTimePickerView;
    private TextView tvConfirm,tvCancel;
    private Context context;
    //是否已经关闭了选择弹窗
    private boolean isClose = false;

    //长按弹出选择时间的note和note在View中的位置
    private Note longNote;
    /**
     * Stored for the caller through its getter and setter; nothing in this class reads it.
     */
    private int longPosition;

    public SelectedDateDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SelectedDateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    @Override
    public void show() {
        super.show();
        // Reset after super.show so each showing starts as not cancelled; only the cancel button
        // sets it to true, so a confirm leaves it false.
        isClose = false;
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_selected, null);
        setContentView(view);
        findById(view);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);

        dateTimePickerView.setStartDate(new GregorianCalendar(1,2,5,11,12));

        // The picker opens on the current date and time until setSelectDate overrides it.
        dateTimePickerView.setSelectedDate(Calendar.getInstance());
        dateTimePickerView.setType(1);
    }

    public void setSelectDate(Calendar calendar){
        dateTimePickerView.setSelectedDate(calendar);
    }
    /**
     * Formats the picked Calendar to minute precision and parses it back, so seconds and
     * milliseconds are dropped. Example: a pick of 10:30:45 returns the epoch millis of 10:30:00.
     */
    public long getSelectedDate(){
        Calendar calendar = dateTimePickerView.getSelectedDate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return PendoUtils.stringToLong(simpleDateFormat.format(calendar.getTime()), "yyyy-MM-dd HH:mm");
    }
    private void findById(View view) {
        dateTimePickerView = view.findViewById(R.id.datePickerView);

        tvConfirm = view.findViewById(R.id.tv_dialog_dateSelected_confirm);
        tvCancel = view.findViewById(R.id.tv_dialog_dateSelected_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                isClose = true;
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long selectedTime = getSelectedDate();
                // The current time is truncated the same way, so a time within the current minute
                // passes. Example: at 09:15:40, choosing 09:15 is allowed and 09:14 is rejected.
                boolean illegal = selectedTime < PendoUtils.stringToLong(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis())),"yyyy-MM-dd HH:mm");
                if (illegal){
                    // A rejected choice keeps the dialog open for another pick.
                    Toast.makeText(context, R.string.date_small_this_date, Toast.LENGTH_LONG).show();
                }else {
                    dismiss();
                    // With no note set, only the chosen time is posted as the event payload.
                    if (longNote == null){
                        //新增的note提交
                        EventBus.getDefault().post(new EventBusBean("selected_time_dialog", selectedTime));
                    }else{
                        //长按选择的note提交
                        longNote.date = selectedTime;
                        // If the update fails, no event is posted and longNote stays set with the
                        // new date in memory, so the next confirm updates it again.
                        if (NoteDaoUtils.getInstance().updateNote(longNote)) {
                            //刷新日历界面
                            EventBus.getDefault().post(new EventBusBean("calendar_update", longNote));
                            //释放
                            longNote = null;
                        }
                    }
                }
            }
        });
    }

    public int getLongPosition() {
        return longPosition;
    }

    public void setLongPosition(int longPosition) {
        this.longPosition = longPosition;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public Note getLongNote() {
        return longNote;
    }

    public void setLongNote(Note longNote) {
        this.longNote = longNote;
    }
}
