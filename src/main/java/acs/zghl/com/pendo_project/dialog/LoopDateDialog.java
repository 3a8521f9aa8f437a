/*
 * Lets the user pick a repeat rule from a grid of nine cells: seven weekdays, then weekly, then
 * monthly. Each cell's LoopDateBean carries a type flag, and weekdays are kept exclusive of the
 * weekly and monthly cells by greying whichever group was not chosen. initData seeds the flags
 * from an existing rruleSync string, and onItemClick updates them on each tap and refreshes the
 * grid. On confirm, submit turns the selected cells back into three comma-joined strings and
 * writes them onto the same LoopDateBean, which the caller reads through getLoopDateBean.
 */
package acs.zghl.com.pendo_project.dialog;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.bean.LoopDateBean;
import acs.zghl.com.pendo_project.utils.StrUtil;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LoopDateDialog extends Dialog implements View.OnClickListener , AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Kept so onItemClick can call notifyDataSetChanged after changing types; set when findById
     * installs the adapter.
     */
    private BaseAdapter baseAdapter;
    /**
     * Its fixed order is relied on by index throughout the class: 0 to 6 hold the codes "mon" to
     * "sun", 7 is weekly and 8 is monthly.
     */
    private List<LoopDateBean> dateArr;
    /**
     * Bean passed in by the caller and changed in place by submit; it is null after the
     * one-argument constructor until submit creates one.
     */
    private LoopDateBean loopDateBean;
    /**
     * Receives the confirm button's click after submit has run.
     */
    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * With no bean, initData returns before parsing, so every cell starts unselected and nothing
     * is greyed.
     */
    public LoopDateDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initData();
        initView();
    }

    /**
     * initData runs first so dateArr is filled when initView attaches the grid adapter.
     */
    public LoopDateDialog(@NonNull Context context, int themeResId, LoopDateBean loopDateBean) {
        super(context, themeResId);
        this.context = context;
        this.loopDateBean = loopDateBean;
        initData();
        initView();
    }

    /** 初始化数据,获取周期描述信息 */
    private void initData(){
        dateArr = new ArrayList<>();//"mon","tue","wed","thu","fri","sat","sun","weekly","monthly"
        dateArr.add(new LoopDateBean(0, R.string.mon,"mon"));
        dateArr.add(new LoopDateBean(0, R.string.tue,"tue"));
        dateArr.add(new LoopDateBean(0, R.string.wed,"wed"));
        dateArr.add(new LoopDateBean(0, R.string.thu,"thu"));
        dateArr.add(new LoopDateBean(0, R.string.fri,"fri"));
        dateArr.add(new LoopDateBean(0, R.string.sat,"sat"));
        dateArr.add(new LoopDateBean(0, R.string.sun,"sun"));
        dateArr.add(new LoopDateBean(0, R.string.weekly,"weekly"));
        dateArr.add(new LoopDateBean(0, R.string.monthly,"monthly"));

        // A null bean or an empty rruleSync leaves all nine cells at 0, so neither group is
        // greyed.
        if(loopDateBean==null||StrUtil.isEmpty(loopDateBean.rruleSync)){
            return;
        }

        // Example: "mon,wed" marks cells 0 and 2 as selected, and the pass below then greys cells
        // 7 and 8.
        String[] dates = loopDateBean.rruleSync.split(",");
        //为false时表示选中了每周或每月重复
        boolean isNotDate = true;
        int index;
        for (int i = 0; i < dates.length; i++) {
            index = -1;
            // Tokens outside the nine known codes keep index -1 and match no case below, so they
            // are ignored; a repeated token just sets the same cell again.
            switch (dates[i]){
                case "mon": index = 0;break;
                case "tue": index = 1;break;
                case "wed": index = 2;break;
                case "thu": index = 3;break;
                case "fri": index = 4;break;
                case "sat": index = 5;break;
                case "sun": index = 6;break;
                case "weekly": index = 7;break;
                case "monthly": index = 8;break;
            }
            // Turns the index into a selection; choosing weekly or monthly also records that the
            // weekday group must be greyed.
            switch (index){
                case 0 : dateArr.get(0).type = 1;break;
                case 1 : dateArr.get(1).type = 1;break;
                case 2 : dateArr.get(2).type = 1;break;
                case 3 : dateArr.get(3).type = 1;break;
                case 4 : dateArr.get(4).type = 1;break;
                case 5 : dateArr.get(5).type = 1;break;
                case 6 : dateArr.get(6).type = 1;break;
                case 7 : dateArr.get(7).type = 1;isNotDate = false;break;
                case 8 : dateArr.get(8).type = 1;isNotDate = false;break;
            }
        }

        // Greys the group that was not chosen. With "weekly" alone, cells 0 to 6 become 2 while
        // monthly stays 0, because that branch greys only the weekday cells.
        for (int i = 0; i < dateArr.size(); i++) {
            if(isNotDate&&(i==7||i==8)){
                dateArr.get(i).type = 2;
            }
            if(!isNotDate&&i<7){
                dateArr.get(i).type = 2;
            }
        }
    }

    /** 初始化布局 */
    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loop_date, null);
        setContentView(view);
        findById(view);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // Anchors the dialog at the top-right corner of the screen; the window attributes are
        // written back unchanged.
        window.setGravity(Gravity.RIGHT|Gravity.TOP);
        window.setAttributes(attributes);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void findById(View view) {
        GridView gv = view.findViewById(R.id.gv);

        Button btnConfirm = view.findViewById(R.id.btn_dialog_confirm);
        Button btnCancel = view.findViewById(R.id.btn_dialog_cancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        gv.setOnItemClickListener(this);

        // The adapter reads dateArr live, so changing a bean's type and calling
        // notifyDataSetChanged is enough to recolor the grid.
        gv.setAdapter(baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dateArr.size();
            }

            @Override
            public Object getItem(int position) {
                return dateArr.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            /** adapt-->GridView里面每一项数据的布局 */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LoopDateBean loopDateBean = dateArr.get(position);
                // A new item view is inflated for each position; its label comes from the bean's
                // string resource and its background from its type.
                View view = LayoutInflater.from(context).inflate(R.layout.item_loopdate, null);
                LinearLayout ll = view.findViewById(R.id.ll);
                TextView tvDate = view.findViewById(R.id.tv_date);
                tvDate.setText(loopDateBean.res);
                if(loopDateBean.type==1){
                    ll.setBackgroundResource(R.color.todoLightColor);//选中的背景颜色
                }else if(loopDateBean.type==2){
                    ll.setBackgroundResource(R.color.gray_holo_light);//置灰的背景颜色
                }else{
                    ll.setBackgroundResource(R.color.white);//没有点的背景颜色
                }
                return view;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_dialog_confirm:
                // submit runs before the listener, so a getLoopDateBean call made from the
                // listener returns the new strings. The dialog is dismissed here only when a
                // listener is set.
                submit();
                if(onClickListener!=null){
                    onClickListener.onClick(v);
                    dismiss();
                }
                break;
            case R.id.btn_dialog_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any type other than 1, including a greyed 2, becomes selected, so tapping a greyed cell
        // selects it and the other cells are re-derived below.
        if(dateArr.get(position).type==1){
            dateArr.get(position).type = 0;
        }else{
            dateArr.get(position).type = 1;//点中后设置type变量并改变背景
        }
        // Weekly or monthly was tapped. If it ends up selected, every other cell, including the
        // other of the two, is greyed; if it was deselected, every other cell is reset to 0.
        // Example: selecting weekly greys Monday to Sunday and monthly.
        if(position==7||position==8){
            LoopDateBean lb;
            for (int i = 0; i < dateArr.size(); i++) {
                lb = dateArr.get(i);
                if(i!=position){
                    if(dateArr.get(position).type==1){
                        lb.type = 2;
                    }else{
                        lb.type = 0;
                    }
                }
            }
        }else{
            // A weekday was tapped. Positions 0-6 are scanned before 7 and 8, so weekdaySelected is
            // final by the time weekly and monthly are set. Greyed weekdays return to 0.
            boolean weekdaySelected = false;
            LoopDateBean lb;
            for (int i = 0; i < dateArr.size(); i++) {
                lb = dateArr.get(i);
                if(i==7||i==8){//有星期被选中时,每周和每月重复置灰
                    if(weekdaySelected){
                        lb.type = 2;
                    }else{
                        lb.type = 0;
                    }
                }else{
                    if(lb.type==1){//记录是否有星期被选中
                        weekdaySelected = true;
                    }else if(lb.type==2){
                        lb.type = 0;
                    }
                }
            }
        }
        baseAdapter.notifyDataSetChanged();//调这句话会同时调取adapter里面的getView
    }

    /** 构建一个新提交字段 */
    private void submit(){
        // Without a bean from the constructor, a new one is created here so getLoopDateBean has a
        // result to return after confirm.
        if(loopDateBean==null){//日期实体类
            loopDateBean = new LoopDateBean();
        }

        StringBuilder builderSync = new StringBuilder();//同步字段
        StringBuilder builder = new StringBuilder();
        StringBuilder builderCycleInfo = new StringBuilder();

        // Walks the cells in grid order, so weekday codes come out Monday first whatever the tap
        // order. Example: Friday and Monday selected give rruleSync "mon,fri", rrule "MO,FR" and
        // the two localized labels joined by a comma. With nothing selected, all three strings are
        // empty.
        for (int i = 0; i < dateArr.size(); i++) {
            if(dateArr.get(i).type==1){//type 0未选中,1选中,2置灰
                if(builderSync.length()>0){//如果大于0说明这个不是第一个字符,加个逗号
                    builderSync.append(",");
                }
                if(builder.length()>0){
                    builder.append(",");
                }
                if(builderCycleInfo.length()>0){
                    builderCycleInfo.append(",");
                }
                switch (i){
                    case 0:{builder.append("MO");builderSync.append("mon");/*由于点击下标0位置是周一*/
                    }break;
                    case 1:{builder.append("TU");builderSync.append("tue");/*由于点击下标1位置是周二*/
                    }break;
                    case 2:{builder.append("WE");builderSync.append("wed");
                    }break;
                    case 3:{builder.append("TH");builderSync.append("thu");
                    }break;
                    case 4:{builder.append("FR");builderSync.append("fri");
                    }break;
                    case 5:{builder.append("SA");builderSync.append("sat");
                    }break;
                    case 6:{builder.append("SU");builderSync.append("sun");/*由于点击下标6位置是周日*/
                    }break;
                    // Weekly replaces anything gathered so far with a single code, and the cycle
                    // text is emptied here so that only this cell's label is appended below.
                    case 7:{
                        builderSync = new StringBuilder("weekly");
                        builder = new StringBuilder("WEEKLY");
                        builderCycleInfo = new StringBuilder();
                    }break;
                    case 8:{
                        builderSync = new StringBuilder("monthly");
                        builder = new StringBuilder("MONTHLY");
                        builderCycleInfo = new StringBuilder();
                    }break;
                }
                // Appended after the switch, so the label follows any separator added above and,
                // for weekly or monthly, goes into the builder that was just cleared.
                builderCycleInfo.append(context.getString(dateArr.get(i).res));
            }
        }

        // Written onto the bean shared with the caller. rruleSync uses the same codes initData
        // parses, so reopening the dialog with this bean restores the selection.
        loopDateBean.rruleSync = builderSync.toString();//赋值到实体类中
        loopDateBean.rrule = builder.toString();
        loopDateBean.setCycleInfo(builderCycleInfo.toString());
    }

    /** 给外部一个获取本对象的方法 */
    public LoopDateBean getLoopDateBean() {
        // Returns null before the first submit when the dialog was built without a bean.
        return loopDateBean;
    }
}
