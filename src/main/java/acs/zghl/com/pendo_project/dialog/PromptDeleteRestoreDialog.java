/*
 * Shows a full-width prompt anchored at the bottom of the screen and animated with the
 * dialog_bottom_style window animation. Its main row puts back the note held in the static
 * TimeLineAdapter.deleteNote, and its icon only closes the dialog. That static field is shared
 * with the adapter and is cleared here only after a successful insert.
 */
package acs.zghl.com.pendo_project.dialog;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.adapter.TimeLineAdapter;
import acs.zghl.com.pendo_project.bean.EventBusBean;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.greenrobot.eventbus.EventBus;

public class PromptDeleteRestoreDialog extends Dialog{
    private Context context;
    public PromptDeleteRestoreDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PromptDeleteRestoreDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt,null);
        setContentView(view);
        findById(view);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_style);
        window.setAttributes(layoutParams);

    }

    private void findById(View view) {
        ImageView ivToast = view.findViewById(R.id.iv_prompt_dialog);
        LinearLayout llToast = view.findViewById(R.id.ll_prompt_dialog);

        llToast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pending note, the tap does nothing and the dialog stays open.
                if (TimeLineAdapter.deleteNote != null){
                    // If the insert fails, the note stays pending and the dialog stays open, so
                    // the row can be tapped again. On success, an enter_refresh event tells
                    // subscribers to reload before the reference is dropped.
                    if (NoteDaoUtils.getInstance().insertNote(TimeLineAdapter.deleteNote)){
                        EventBus.getDefault().post(new EventBusBean("enter_refresh",""));
                        TimeLineAdapter.deleteNote = null;
                        dismiss();
                    }
                }
            }
        });
        ivToast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
