/*
 * Binds to-do items (AddUpcomingBean) to RecyclerView rows, each with a checkbox image and either
 * an editable LinedEditText in edit mode or a read-only LinedText in display mode. convert hangs
 * shared listeners on each row and tags the row views with their BaseHolder, so a listener finds
 * its item by adapter position. Swipes and clicks go through updateCheckStatus, which changes the
 * item's type, moves unchecked items to the front and others to the end, and rebinds every row. In
 * display mode it also writes the list back into the Note through NoteDaoUtils. focusIndex records
 * which row takes focus after each full rebind, and getFocusText and checkLast copy typed text
 * back into items before callers read the list.
 */
package acs.zghl.com.pendo_project.adapter;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.base.BaseAdapter;
import acs.zghl.com.pendo_project.base.BaseHolder;
import acs.zghl.com.pendo_project.bean.AddUpcomingBean;
import acs.zghl.com.pendo_project.bean.LoopDateBean;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;
import acs.zghl.com.pendo_project.utils.DateUtils;
import acs.zghl.com.pendo_project.utils.PendoUtils;
import acs.zghl.com.pendo_project.utils.StrUtil;
import acs.zghl.com.pendo_project.views.LinedEditText;
import acs.zghl.com.pendo_project.views.LinedText;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

/**
 * The list handed to the constructor is the one changed here: rows are appended, removed and
 * reordered in place, so a caller holding the same list sees those changes.
 */
public class TodoListAdapter extends BaseAdapter<AddUpcomingBean> {


    /**
     * Used to find row views by position and to scroll to a newly added row; when it is null,
     * checkLast returns at once and the scroll is skipped.
     */
    private RecyclerView recyclerView;

    //当前聚焦的index
    private int focusIndex = -1;

    //编辑模式 or 显示模式
    private boolean isEdit = true;

    /**
     * Supplies the title row and the update time that can grey the text; in display mode its text
     * is rewritten from the list after each status change.
     */
    private Note note;//笔记详情

    /**
     * Repeat rule shown under the last row in edit mode; it stays null until setLoopDateBean
     * receives a non-null value.
     */
    private LoopDateBean loopDateBean;//loopDate

    /**
     * A null argument is ignored, so an earlier rule is kept; a non-null one rebinds every row so
     * the last row can show its rule block.
     */
    public void setLoopDateBean(LoopDateBean loopDateBean) {
        //保证不被覆盖
        if (loopDateBean != null) {
            this.loopDateBean = loopDateBean;

            notifyDataSetChanged();
        }
    }

    /**
     * The listeners are built once here and shared by all rows; convert attaches them again on
     * every bind.
     */
    public TodoListAdapter(RecyclerView recyclerView, Note note, List<AddUpcomingBean> data,
                           boolean isEdit) {

        super(R.layout.adp_todo, data);

        this.recyclerView = recyclerView;

        this.note = note;

        this.isEdit = isEdit;

        // Must run before the first bind, since convert hands these listener fields to the views.
        initListener();

    }

    /**
     * Builds the four shared listeners. Each reads the view's tag as the row's BaseHolder, which
     * convert sets before attaching them.
     */
    private void initListener() {

        //左右滑动检测
        onTouchListener = new View.OnTouchListener() {

            // X position of the last ACTION_DOWN; one field serves every row using this listener,
            // and each gesture overwrites it on its DOWN.
            float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        downX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {

                        // Horizontal travel decides the gesture: more than 10 pixels left crosses
                        // the item out, more than 10 right marks it unchecked. For example, DOWN
                        // at 200 and UP at 150 gives 50 > 10, so the item becomes CROSSED.
                        // Returning true consumes the release, so the click listener does not also
                        // fire; a shorter move returns false and the click goes through.
                        float upX = event.getX();

                        //向左滑动
                        if (downX - upX > 10) {
                            updateCheckStatus(v, AddUpcomingBean.CROSSED);
                            return true;
                        }

                        //向右滑动
                        if (upX - downX > 10) {
                            updateCheckStatus(v, AddUpcomingBean.UNCHECKED);
                            return true;
                        }
                        return false;
                    }
                    default: {
                        return false;
                    }
                }

                return false;
            }

        };

        //点击了CheckBox
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 asks for a toggle: UNCHECKED becomes CHECKED, while CHECKED or CROSSED
                // becomes UNCHECKED.
                updateCheckStatus(v, -1);
            }
        };


        onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Send, Done, or an Enter key-down all count as "go to the next item".
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo
                        .IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event
                        .getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    BaseHolder baseHolder = (BaseHolder) v.getTag();
                    AddUpcomingBean addUpcomingBean = getmList().get(baseHolder
                            .getAdapterPosition());
                    // The typed text is saved into the item first, because the rebind below
                    // refills the row from item.content.
                    addUpcomingBean.content = v.getText().toString();

                    // Empty text consumes the action and does nothing else, so Enter on an empty
                    // row neither moves focus nor adds another row.
                    if (StrUtil.isEmpty(addUpcomingBean.content)) {
                        return true;
                    }

                    //当前不是最后一条事项，就聚焦到下一条事项
                    if ((baseHolder.getAdapterPosition()) < (getmList().size() - 1)) {
                        // A row above the last moves focus down one: pressing Enter in row 2 of 5
                        // sets focusIndex to 3, and the rebind in convert requests focus there.
                        focusIndex = baseHolder.getAdapterPosition() + 1;
                        notifyDataSetChanged();
                        return true;
                    }

                    //新增一条事项
                    getmList().add(new AddUpcomingBean());
                    focusIndex = getmList().size() - 1;
                    notifyDataSetChanged();

                    if (null != recyclerView) {
                        recyclerView.scrollToPosition(getmList().size() - 1);
                    }
                    return true;
                }
                // Any other action returns false and gets the editor's default handling.
                return false;
            }
        };


        onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Records the focused row for later rebinds and for getFocusText. A row losing focus
                // keeps its typed text in its item, as rows are rebound from item.content.
                BaseHolder baseHolder = (BaseHolder) v.getTag();
                if (hasFocus) {
                    focusIndex = baseHolder.getAdapterPosition();
                } else if (baseHolder.getAdapterPosition() >= 0) {
                    getmList().get(baseHolder.getAdapterPosition()).content = ((TextView) v).getText().toString();
                }
            }
        };

    }

    /**
     * Shared listener instances, assigned by initListener from the constructor.
     */
    private TextView.OnEditorActionListener onEditorActionListener;
    private View.OnClickListener onClickListener;

    private View.OnTouchListener onTouchListener;

    private View.OnFocusChangeListener onFocusChangeListener;

    /**
     * @param newType -1 代表反转
     */
    private void updateCheckStatus(View view, int newType) {

        BaseHolder baseHolder = (BaseHolder) view.getTag();

        // A holder with no adapter position has no item to change, so the event is dropped.
        if (baseHolder.getAdapterPosition() < 0) {
            return;
        }

        // The row being typed in keeps its text, as all rows are rebound below.
        if (isEdit) getFocusText();

        AddUpcomingBean addUpcomingBean = getmList().get(baseHolder.getAdapterPosition());

        ImageView todo_checkbox = baseHolder.getView(R.id.todo_checkbox);
        LinedEditText todo_edit = baseHolder.getView(R.id.todo_edit);
        LinedText todo_text = baseHolder.getView(R.id.todo_text);

        // Saves the row's visible text into the item and reapplies the look of its current type;
        // this happens even when the type ends up unchanged.
        if (isEdit) {
            addUpcomingBean.content = todo_edit.getText().toString();

            checkStatusView(todo_checkbox, todo_edit, addUpcomingBean.type);//刷新ItemView

        } else {
            addUpcomingBean.content = todo_text.getText().toString();

            checkStatusView(todo_checkbox, todo_text, addUpcomingBean.type);//刷新ItemView

        }


        // Asking for the state the item already has, such as swiping right on an unchecked item,
        // stops here, after the text has been saved.
        if (newType == addUpcomingBean.type) {

            return;
        }

        //通过根据原来的type反转
        if (newType != -1) {
            addUpcomingBean.type = newType;
        } else {
            // With -1, CHECKED and CROSSED both go back to UNCHECKED, and only UNCHECKED becomes
            // CHECKED.
            if (addUpcomingBean.type != AddUpcomingBean.UNCHECKED) {
                addUpcomingBean.type = AddUpcomingBean.UNCHECKED;
            } else {
                addUpcomingBean.type = AddUpcomingBean.CHECKED;
            }
        }


        //修改后直接排序
        getmList().remove(baseHolder.getAdapterPosition());
        // The item was first removed from its old position, which must happen before the list
        // changes. Unchecked items then go to the front, checked or crossed ones to the end:
        // unchecking D in [A,B,C,D] gives [D,A,B,C].
        if (addUpcomingBean.type == AddUpcomingBean.UNCHECKED) {
            getmList().add(0, addUpcomingBean);
        } else {
            getmList().add(addUpcomingBean);
        }

        notifyDataSetChanged();//RecyclerView 排序，直接刷新

        //修改之后存入数据库中
        if (!isEdit && note != null) {

            // Only display mode with a note saves at once: the update time is stamped, the whole
            // list is serialized into note.text by PendoUtils, and the note is stored. In edit
            // mode the change stays in memory.
            note.update = System.currentTimeMillis();
            note.text = PendoUtils.addUpcomingBeanToString(getmList());//更新内容

            /**
             * 更新数据库
             */
            NoteDaoUtils.getInstance().updateNote(note);
        }

    }


    /**
     * Runs on every bind, including each notifyDataSetChanged, so each branch sets every view
     * property it depends on and clears what a recycled row showed before.
     */
    @Override
    protected void convert(BaseHolder holder, AddUpcomingBean item, int position) {

        super.convert(holder, item, position);

        ImageView todo_checkbox = holder.getView(R.id.todo_checkbox);
        //checkbox 点击 tag 恢复默认状态
        todo_checkbox.setTag(holder);
        // The same swipe listener goes on the checkbox and on the visible text view, so a swipe
        // over either changes the status.
        todo_checkbox.setOnTouchListener(onTouchListener);
        todo_checkbox.setOnClickListener(onClickListener);

        LinedEditText todo_edit = holder.getView(R.id.todo_edit);
        LinedText todo_text = holder.getView(R.id.todo_text);

        /**
         * 禁止长按
         */
        todo_text.setLongClickable(false);

        // Edit mode shows the EditText and hides the read-only text; display mode does the reverse
        // and disables the EditText.
        if (isEdit) {

            todo_text.setVisibility(View.GONE);

            todo_edit.setEnabled(true);
            todo_edit.setVisibility(View.VISIBLE);
            // The edit text's listeners read this tag to reach the holder and its position.
            todo_edit.setTag(holder);

            todo_edit.setOnTouchListener(onTouchListener);

            todo_edit.setOnEditorActionListener(onEditorActionListener);
            todo_edit.setOnFocusChangeListener(onFocusChangeListener);

            //设置聚焦
            if (focusIndex == position) {
                // Because focusIndex survives rebinds, the row it names takes focus again after
                // every notifyDataSetChanged.
                todo_edit.requestFocus();
            }
            // The text always comes from item.content, which is why the listeners copy typed text
            // into the item before any rebind.
            todo_edit.setText(item.content);

            // checkStatusView first resets the colour to black, and outTimeChange runs after it;
            // in the other order the grey would be overwritten.
            checkStatusView(todo_checkbox, todo_edit, item.type);

            //超时更新显示逻辑
            outTimeChange(todo_edit);

        } else {
            todo_edit.setVisibility(View.GONE);
            todo_edit.setEnabled(false);

            todo_text.setVisibility(View.VISIBLE);

            todo_text.setTag(holder);
            todo_text.setOnTouchListener(onTouchListener);

            // In display mode a tap on the text also toggles the status.
            todo_text.setOnClickListener(onClickListener);

            todo_text.setText(item.content);

            checkStatusView(todo_checkbox, todo_text, item.type);

            //超时更新显示逻辑
            outTimeChange(todo_text);
        }

        /**
         * 编辑模式下最后一条且有循环规则时显示循环信息
         */
        LinearLayout ll_rrule = holder.getView(R.id.ll_rrule);

        // The rule block shows only on the last row in edit mode when a rule with non-empty
        // rruleSync is set; every other row hides it, which also clears it from recycled views.
        if (isEdit && position == (getmList().size() - 1) && loopDateBean != null &&
                !StrUtil.isEmpty(loopDateBean.rruleSync)) {

            ll_rrule.setVisibility(View.VISIBLE);//设置可见

            TextView tv_createtime = holder.getView(R.id.tv_createtime);
            tv_createtime.setText(DateUtils.date2string(new Date(loopDateBean.getStartTimestamp())));

            TextView tv_rule = holder.getView(R.id.tv_rule);
            tv_rule.setText(loopDateBean.getCycleInfo());

        } else {
            ll_rrule.setVisibility(View.GONE);//设置不可见
        }


        //隐藏显示title
        LinearLayout ll_title = holder.getView(R.id.ll_title);

        // The title block shows only above the first row in display mode with a note, and then
        // only if the note has a title or a repeat rule; with only a repeat rule it shows an empty
        // title beside the loop icon.
        if (!isEdit && note != null && position == 0) {

            TextView tv_title = holder.getView(R.id.tv_title);
            if (StrUtil.isEmpty(note.title) && StrUtil.isEmpty(note
                    .repeatRule)) {

                //设置不可见
                ll_title.setVisibility(View.GONE);

            } else {
                ll_title.setVisibility(View.VISIBLE);
            }

            if (!StrUtil.isEmpty(note.title)) {

                tv_title.setText(note.title);
            } else {
                tv_title.setText("");
            }

            //循环模式
            if (!StrUtil.isEmpty(note.repeatRule)) {

                Drawable drawable = ll_title.getResources().getDrawable(R.drawable.loop_alt);
                // setCompoundDrawables draws the drawable at the bounds it already has, so they
                // are set here to 40 by 40 pixels.
                drawable.setBounds(0, 0, 40, 40);
                tv_title.setCompoundDrawables(null, null, drawable, null);
                tv_title.setCompoundDrawablePadding(10);

            } else {
                // Clears an icon left over from an earlier bind of this view.
                tv_title.setCompoundDrawables(null, null, null, null);
            }
        } else {
            ll_title.setVisibility(View.GONE);
        }

    }

    /**
     * Greys the text when the note's update time is in the past and falls on a day other than
     * today; a null or zero update time leaves the colour as checkStatusView set it. After a
     * display-mode status change stamps the current time, the day is today, so the rows keep their
     * status colours.
     */
    private void outTimeChange(TextView textView) {

        if (note != null && note.update != null && note.update != 0) {

            if (note.update < System.currentTimeMillis()) {

                //表示当前时间已经超过了备忘录更新时间，变色，除非是今天
                String updateTime = DateUtils.longToString(note.update, DateUtils.formatYYMMDDHHMM);
                boolean isToday = DateUtils.IsToday(updateTime, DateUtils.formatYYMMDDHHMM);

                if (!isToday) {

                    textView.setTextColor(textView.getResources().getColor(R.color.color_cdcdcd));
                }

            }
        }
    }

    /**
     * Resets the text to black with no strike-through, then applies the type: CHECKED greys the
     * text, CROSSED strikes it through, and UNCHECKED or any other value keeps the defaults. The
     * checkbox image follows the same choice.
     */
    private void checkStatusView(ImageView imageView, TextView textView, int checkStatus) {

        int id;

        textView.setTextColor(textView.getResources().getColor(R.color.black));//先恢复成默认颜色

        textOrEdit(textView, false);//还原默认状态

        switch (checkStatus) {

            case AddUpcomingBean.CHECKED: {//已完成

                id = R.drawable.checked;
                textView.setTextColor(textView.getResources().getColor(R.color.color_cdcdcd));
                break;
            }

            case AddUpcomingBean.CROSSED: {//取消状态

                id = R.drawable.crossed;
                textOrEdit(textView, true);
                break;
            }

            case AddUpcomingBean.UNCHECKED: {//待办状态

                id = R.drawable.unchecked;
                break;
            }

            default: {
                id = R.drawable.unchecked;
                break;
            }

        }

        imageView.setImageResource(id);
    }

    /**
     * edit or text view 删除线设置
     */
    private void textOrEdit(TextView textView, boolean strikeThrough) {
        // The cast follows isEdit, which matches the view convert shows: LinedEditText in edit
        // mode, LinedText otherwise. Strike-through passes the tag2Color resource, and turning it
        // off passes black.
        if (isEdit) {
            LinedEditText linedEditText = (LinedEditText) textView;

            int color = strikeThrough ? R.color.tag2Color : R.color.black;

            linedEditText.shouldDraw(strikeThrough, color);

        } else {
            LinedText linedText = (LinedText) textView;

            int color = strikeThrough ? R.color.tag2Color : R.color.black;

            linedText.shouldDraw(strikeThrough, color);

        }

    }

    /**
     * 最后一条事项内容为空时将其移除
     */
    public void checkLast() {

        // Without a RecyclerView there is no row view to read, so nothing is removed.
        if (null == recyclerView) {
            return;
        }

        int lastIndex = getmList().size() - 1;

        // When the last row is not laid out, for example scrolled off screen, no view is found and
        // the item stays even if it is empty.
        View view = recyclerView.getLayoutManager().findViewByPosition(lastIndex);

        if (null == view) {
            return;
        }

        BaseHolder baseHolder = (BaseHolder) recyclerView.getChildViewHolder(view);

        AddUpcomingBean addUpcomingBean = getmList().get(baseHolder.getAdapterPosition());

        LinedEditText todo_edit = baseHolder.getView(R.id.todo_edit);

        // Reads the EditText's current text so a value just typed counts before the emptiness
        // check.
        addUpcomingBean.content = todo_edit.getText().toString();

        if (addUpcomingBean.content.length() == 0) {
            // Only the list changes; no notify call is made here.
            getmList().remove(lastIndex);
        }
    }

    /**
     * 获取当前聚焦事项的文本
     */
    public String getFocusText() {
        // -1 means no row has taken focus yet, so there is no text to return.
        if (focusIndex == -1) {
            return "";
        }

        // A focused row that is off screen has no view; then "" is returned and the item keeps its
        // last saved content.
        View view = recyclerView.getLayoutManager().findViewByPosition(focusIndex);

        if (null == view) {
            return "";
        }

        BaseHolder baseHolder = (BaseHolder) recyclerView.getChildViewHolder(view);

        AddUpcomingBean addUpcomingBean = getmList().get(baseHolder.getAdapterPosition());

        LinedEditText todo_edit = baseHolder.getView(R.id.todo_edit);

        // As a side effect the item's content is refreshed from the EditText, which
        // updateCheckStatus relies on to keep the focused row's text through its rebind.
        addUpcomingBean.content = todo_edit.getText().toString();

        return addUpcomingBean.getContent();

    }


}
