/*
 * Runs the screen for creating or editing a to-do note, which has a title, a list of to-do lines,
 * tags, an optional repeat rule and an optional scheduled time. setupView reads the incoming Note
 * and the stored tags, then fills the title, the to-do adapter and the tag chips, and only then
 * wires the menu. Leaving by the back button, the back key or a slide-back goes through
 * saveBeforeLeaving. That method inserts, updates or deletes the note through NoteDaoUtils and, on
 * success, posts an EventBus message naming the change. The fields note, upcomingBeanList,
 * loopDateBean and selectTime are shared by the editing handlers and the save path. EventBus tag
 * events keep noteTags or note.tags current, and a date chosen in the dialog hands the current
 * content to ActAdd.
 */
package acs.zghl.com.pendo_project.main;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.adapter.AddMenuAdapter;
import acs.zghl.com.pendo_project.adapter.TodoListAdapter;
import acs.zghl.com.pendo_project.base.ActivityBackBase;
import acs.zghl.com.pendo_project.bean.AddMenuBean;
import acs.zghl.com.pendo_project.bean.AddUpcomingBean;
import acs.zghl.com.pendo_project.bean.EventBusBean;
import acs.zghl.com.pendo_project.bean.LoopDateBean;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.bean.NoteTag;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;
import acs.zghl.com.pendo_project.db.TagDaoUtils;
import acs.zghl.com.pendo_project.dialog.LoopDateDialog;
import acs.zghl.com.pendo_project.dialog.SelectedDateDialog;
import acs.zghl.com.pendo_project.manager.BundleConstants;
import acs.zghl.com.pendo_project.manager.TagManager;
import acs.zghl.com.pendo_project.utils.AnimUtils;
import acs.zghl.com.pendo_project.utils.PendoUtils;
import acs.zghl.com.pendo_project.utils.StrUtil;
import acs.zghl.com.pendo_project.views.NoteTagView;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.nex3z.flowlayout.FlowLayout;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActAddUpComing extends ActivityBackBase {
    @BindView(R.id.creation_back)
    ImageView ivBack;
    @BindView(R.id.creation_todo_list)
    RecyclerView ryTodoList;
    @BindView(R.id.creation_title)
    EditText etTitle;
    @BindView(R.id.creation_date)
    ImageView ivDate;                           //date
    @BindView(R.id.creation_more_options)
    ImageView ivOptions;                        //option menu
    @BindView(R.id.creation_copy)
    ImageView ivCopy;                        //copy
    @BindView(R.id.creation_add_tag)
    ImageView ivAddTag;                        //tag panel
    @BindView(R.id.bottom_menu_grid_view)
    GridView gridViewMenu;                      // For menu list

    @BindView(R.id.allTagsContainer)
    FlowLayout allTagsContainer;
    @BindView(R.id.noteTagsContainer)
    FlowLayout noteTagsContainer;

    @BindView(R.id.layoutAllTagsContainer)
    LinearLayout layoutAllTagsContainer;
    @BindView(R.id.fLayoutAllTags)
    FrameLayout fLayoutAllTags;
    @BindView(R.id.iBtnCreateTag)
    ImageView iBtnCreateTag;

    /**
     * Filled by PendoUtils.initShare in setupView; a grid position indexes this list directly, so
     * it must match what addMenuAdapter shows.
     */
    private List<AddMenuBean> menuBeans = new ArrayList<>();
    /**
     * Read from the intent, then replaced by the chosen menu type before the content is handed to
     * ActAdd.
     */
    private String addType;                         //start type
    /**
     * Null for a new to-do. A Note with an empty id is treated as not stored yet, and
     * saveBeforeLeaving inserts it instead of updating it.
     */
    private Note note ; //from intent
    /**
     * 0 means no time was picked, and insertNote then uses the current time as the note date.
     */
    private long selectTime;
    private SelectedDateDialog selectedDateDialog;
    /**
     * Every stored tag, used to build the chips in allTagsContainer; it must be non-null before
     * initView runs.
     */
    private List<NoteTag> noteTagsAll;
    /**
     * Tags chosen for a new to-do; insertNote turns them into note.tags through tagsToString.
     */
    public List<NoteTag> noteTags = new ArrayList<>();
    private LoopDateDialog loopDateDialog;
    /**
     * Parsed from note.repeatMeta when a note is opened, replaced by buildLoopDate, and written
     * back into repeatRule and repeatMeta on save.
     */
    private LoopDateBean loopDateBean;//周期
    private boolean isSlideBackStart;
    private List<AddUpcomingBean> upcomingBeanList = new ArrayList<AddUpcomingBean>();
    private TodoListAdapter todoListAdapter;
    private AddMenuAdapter addMenuAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.act_add_upcoming;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // initData must run first: initView reads note and noteTagsAll, and initShare reads
        // addType.
        initData();
        initView();
        PendoUtils.initShare(menuBeans, etTitle,addType,this);
        initListener();
    }

    /**
     * Copies an incoming note into the views. Its text is split into one bean per line, and its
     * tags string is read as comma-separated "name color" pairs; for example "work red,home blue"
     * yields two chips.
     */
    private void initView() {
        if (note != null) {
            etTitle.setText(note.getTitle());
            if (note.text!=null&&!TextUtils.isEmpty(note.text)) {
                String[] lines = note.text.split(BundleConstants.NEWLINE);
                for (int i = 0; i < lines.length; i++) {
                    upcomingBeanList.add(new AddUpcomingBean(lines[i]));
                }
            }
            if (note.tags!=null){
                String[] tags = note.tags.split(",");
                for (int i=0;i<tags.length;i++){
                    String[] tagStrArr=tags[i].split(" ");
                    // An entry with fewer than two space-separated parts is skipped, so no chip is
                    // created for it.
                    if (tagStrArr.length>=2){
                        NoteTag tagChild=new NoteTag();
                        tagChild.tagName = tagStrArr[0];
                        tagChild.tagColor = tagStrArr[1];
                        TagManager.getInstance().addChildTag(this,tagChild,note,allTagsContainer,noteTagsContainer);
                    }
                }
            }
            // rruleSync is then overwritten with note.repeatRule, the rule stored alongside the
            // meta JSON.
            loopDateBean = JSON.parseObject(note.repeatMeta, LoopDateBean.class);
            if (loopDateBean != null) {
                loopDateBean.rruleSync = note.repeatRule;
            }
        }
        // Cleared first so the stored-tag chips are not added twice; TagManager.initTag receives
        // the note and both containers for each tag.
        allTagsContainer.removeAllViews();
        for (int i=0;i<noteTagsAll.size();i++){
            TagManager.getInstance().initTag(noteTagsAll.get(i),note,allTagsContainer,noteTagsContainer,this);
        }
        addMenuAdapter = new AddMenuAdapter(this, menuBeans);
        gridViewMenu.setAdapter(addMenuAdapter);
        // always show at least one empty todo item
        if (upcomingBeanList.isEmpty()){
            AddUpcomingBean defaultBean = new AddUpcomingBean();
            upcomingBeanList.add(defaultBean);
        }
        // The adapter gets the same list instance and the loop settings, so what it shows and what
        // saveBeforeLeaving writes stay in step.
        todoListAdapter = new TodoListAdapter(ryTodoList, note, upcomingBeanList, true);
        todoListAdapter.setLoopDateBean(loopDateBean);
        ryTodoList.setAdapter(todoListAdapter);
        ryTodoList.setLayoutManager(new LinearLayoutManager(getParent()));
    }

    /**
     * Reads the note, the type and the stored tags that initView and initShare depend on. A new
     * note lets the keyboard resize the window, while an existing note starts with the keyboard
     * hidden.
     */
    private void initData() {
        note = (Note) getIntent().getSerializableExtra(BundleConstants.ADD_CSCHEDULE);
        noteTagsAll = TagDaoUtils.getInstance().queryNoteTagList();
        addType = getIntent().getStringExtra(BundleConstants.ADD_TYPE);
        if (note == null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // From Android M on, calendar access is asked for at runtime because scheduling writes
        // calendar events; if it is denied, a toast is shown and the screen closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(
                            Permission.Group.CALENDAR
                    )
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            showShortToastByString(ActAddUpComing.this,
                                    ActAddUpComing.this.getResources().getString(R.string.authorization_failure));
                            ActAddUpComing.this.finish();
                        }
                    })
                    .start();
        }
    }

    /**
     * Dispatches on the tapped item's type. Share sends the to-do text, and calendar opens
     * SelectedDateDialog, whose pick comes back as the "selected_time_dialog" event. Journal and
     * note hand the current content to ActAdd.
     */
    private void initListener() {

        gridViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddMenuBean bean = menuBeans.get(position);
                if (Note.Type.share.name().equals(bean.type)){
                    PendoUtils.IntentShareText(ActAddUpComing.this,PendoUtils.addUpcomingBeanToString(upcomingBeanList));
                }else if(Note.Type.calendar.name().equals(bean.type)){
                    // Stored now because the dialog answers later through onEventTagAdd, which
                    // reads addType.
                    addType = bean.type;
                    if (selectedDateDialog == null) {
                        selectedDateDialog = new SelectedDateDialog(ActAddUpComing.this, R.style.Dialog2);
                    }
                    selectedDateDialog.show();
                }else if (Note.Type.journal.name().equals(bean.type)||Note.Type.note.name().equals(bean.type)){
                    addType = bean.type;
                    Intent intent = new Intent(ActAddUpComing.this, ActAdd.class);
                    // checkLast runs before upcomingBeanList is serialised, which is the same
                    // order used on every path that reads the list.
                    todoListAdapter.checkLast();
                    if (note==null){
                        note = new Note();
                    }
                    note.type = addType;
                    note.title = ActAddUpComing.this.etTitle.getText().toString();
                    note.text=PendoUtils.addUpcomingBeanToString(upcomingBeanList);
                    intent.putExtra(BundleConstants.ADD_TYPE, addType);
                    intent.putExtra(BundleConstants.ADD_CSCHEDULE, note);
                    ActAddUpComing.this.startActivity(intent);
                    // The activity finishes without calling saveBeforeLeaving; the content travels
                    // only inside the intent's Note.
                    ActAddUpComing.this.finish();
                }
            }
        });
    }

    /**
     * The button is disabled so repeated taps cannot start a second save, and it is re-enabled
     * when the save fails so the user can try again.
     */
    @OnClick(R.id.creation_back)
    public void backClick() {
        this.ivBack.setEnabled(false);
        if(saveBeforeLeaving()){
            finish();
        }else{
            this.ivBack.setEnabled(true);
        }
    }

    /**
     * Returns true when the screen may close. A note that is not stored yet is inserted, unless
     * the list is empty. A stored note whose title and list are both empty is deleted along with
     * its calendar event. Any other stored note is updated.
     */
    private boolean saveBeforeLeaving(){
        todoListAdapter.checkLast();
        if (note == null||StrUtil.isEmpty(note.id)){
            if (upcomingBeanList.size()==0){
                return true;
            }
            return insertNote();
        }else if(StrUtil.isEmpty(etTitle.getText().toString())&&upcomingBeanList.size()==0){
            if (NoteDaoUtils.getInstance().deleteNote(note)){
                PendoUtils.deleteCalendarEvent(this,note.get_id());
                EventBus.getDefault().post(new EventBusBean("calendar_remove",note));
                return true;
            }
            return false;
        }else{
            note.title = etTitle.getText().toString();
            note.update = System.currentTimeMillis();
            note.text = PendoUtils.addUpcomingBeanToString(upcomingBeanList);
            // Repeat fields are only overwritten when a loop was set; otherwise the stored values
            // stay as they were.
            if (loopDateBean != null) {
                note.repeatRule = loopDateBean.rruleSync;
                note.repeatMeta = JSON.toJSONString(loopDateBean);
            }
            if (NoteDaoUtils.getInstance().updateNote(note)){
                EventBus.getDefault().post(new EventBusBean("calendar_update",note));
                return true;
            }else{
                showShortToastByString(this,getResources().getString(R.string.update_error));
            }
            return false;
        }
    }

    /**
     * Always builds a fresh Note with a new id from genUid, even when note already held an unsaved
     * Note. The date is selectTime, or the current time when none was picked, and the tags come
     * from noteTags.
     */
    private boolean insertNote() {
        this.note = new Note();
        this.note.id = PendoUtils.genUid();
        this.note.title = this.etTitle.getText().toString();
        this.note.type = Note.Type.todo.name();
        if (this.selectTime == 0) {
            this.note.date = System.currentTimeMillis();
        } else {
            this.note.date = this.selectTime;
        }
        this.note.text = PendoUtils.addUpcomingBeanToString(upcomingBeanList);
        this.note.tags = tagsToString();
        if (loopDateBean != null) {
            note.repeatRule = loopDateBean.rruleSync;
            note.repeatMeta = JSON.toJSONString(loopDateBean);
        }
        if (NoteDaoUtils.getInstance().insertNote(this.note)){
            EventBus.getDefault().post(new EventBusBean("calendar_add",note));
            return true;
        }else{
            showShortToastByString(ActAddUpComing.this,ActAddUpComing.this.getResources().getString(R.string.insert_error));
            return false;
        }
    }

    /**
     * Joins noteTags into the format that initView parses. For example, {work, red} and {home,
     * blue} give "work red,home blue,", the trailing comma is cut to "work red,home blue", and no
     * tags gives "".
     */
    private String tagsToString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < noteTags.size(); i++) {
            buffer.append(noteTags.get(i).tagName + " " + noteTags.get(i).tagColor);
            buffer.append(",");
        }
        if (buffer.length() > 0)
            buffer.delete(buffer.lastIndexOf(","), buffer.length());
        return buffer.toString();
    }

    /**
     * Runs on the main thread and handles the tag events together with the result of the date
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTagAdd(EventBusBean eventBusBean) {
        switch (eventBusBean.getMsg()) {
            case "tag_add":
                NoteTag tag = (NoteTag) eventBusBean.getObject();
                this.noteTags.add(tag);
                break;
            case "tag_update":
            case "tag_delete":
                if (note == null) {
                    // A new to-do keeps its tags in noteTags: keep the chips still attached.
                    noteTags.clear();
                    for (int i = 0; i < noteTagsContainer.getChildCount(); i++) {
                        noteTags.add(((NoteTagView) noteTagsContainer.getChildAt(i)).getTagNote());
                    }
                    break;
                }
                // For a stored note, the event object must be a Note, and only its tags string is
                // copied.
                Note changedNote = (Note) eventBusBean.getObject();
                this.note.tags = changedNote.tags;
                break;
            // The object must be a Long. addType was set to the calendar type when the dialog was
            // opened, and the time travels to ActAdd as SELECT_TIME along with the current
            // content.
            case "selected_time_dialog":
                this.selectTime = (Long) eventBusBean.getObject();
                Intent intent = new Intent(ActAddUpComing.this, ActAdd.class);
                todoListAdapter.checkLast();
                if (note==null){
                    note = new Note();
                }
                note.type = addType;
                note.title = ActAddUpComing.this.etTitle.getText().toString();
                note.text=PendoUtils.addUpcomingBeanToString(upcomingBeanList);
                intent.putExtra(BundleConstants.ADD_TYPE, addType);
                intent.putExtra(BundleConstants.ADD_CSCHEDULE, note);
                intent.putExtra(BundleConstants.SELECT_TIME,selectTime);
                ActAddUpComing.this.startActivity(intent);
                ActAddUpComing.this.finish();
                break;
        }
    }

    /**
     * Toggles the panel of all tags between shown and gone.
     */
    @OnClick(R.id.creation_add_tag)
    public void tagClick(){
        if(fLayoutAllTags.getVisibility() == View.GONE){
            fLayoutAllTags.setVisibility(View.VISIBLE);
        }else {
            fLayoutAllTags.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iBtnCreateTag)
    public void addTagClick() {
        // Receives null where a tag could be given, along with the note and both containers.
        TagManager.getInstance().showTagDialog(this,null,note,allTagsContainer,noteTagsContainer);
    }

    /**
     * Copies the text of the focused to-do line, or the trimmed title when that text is empty.
     */
    @OnClick(R.id.creation_copy)
    public void copyClick() {
        String text="";
        if (todoListAdapter!=null){
            text = todoListAdapter.getFocusText();
        }
        if(StrUtil.isEmpty(text)){
            text = etTitle.getText().toString().trim();
        }
        PendoUtils.copyContent(text, this);
        showShortToastByString(this, getString(R.string.copied));
    }

    @OnClick(R.id.creation_date)
    public void dateClick() {
        openChangeDateFragment();
    }


    /**
     * Opens the date-time picker at the current time. Formatting the result to "yyyy-MM-dd HH:mm"
     * and parsing it back drops seconds and milliseconds, so 10:15:42.300 becomes 10:15:00.000.
     */
    private void openChangeDateFragment() {
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        // 获取前端所选的日期
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String time = sdf.format(calendar.getTime());
                        selectTime = PendoUtils.stringToLong(time, "yyyy-MM-dd HH:mm");
                        if (note != null) note.date = selectTime;
                        todoListAdapter.checkLast();
                        // With an empty title and an empty list, nothing is scheduled and the time
                        // is only kept in selectTime and note.date.
                        if (StrUtil.isEmpty(etTitle.getText().toString())&&upcomingBeanList.size()==0){

                        }else{
                            // A to-do not stored yet is stored first, so its event carries its id.
                            if (note == null || StrUtil.isEmpty(note.id)) insertNote();
                            // The event's end comes from PendoUtils.endTime, and its repeat rule
                            // is loopDateBean.rrule, or null when no loop was set.
                            PendoUtils.addCalendarEvent(ActAddUpComing.this,note.get_id(),note.getTitle(),
                                    note.text,selectTime,PendoUtils.endTime(selectTime),loopDateBean==null?null:loopDateBean.rrule);
                            showLongToastByString(ActAddUpComing.this,getResources().getString(R.string.todoScheduled));
                        }
                    }
                })
                .setInitialDate(new Date())
                .build()
                .show();
    }


    /**
     * Spins the icon and toggles the menu grid; the adapter is refreshed before the grid is shown.
     */
    @OnClick(R.id.creation_more_options)
    public void optionsClick() {//总菜单
        AnimUtils.spinView(this.ivOptions, true, false, false);
        if (this.gridViewMenu.getVisibility() == View.GONE) {
            addMenuAdapter.notifyDataSetChanged();
            this.gridViewMenu.setVisibility(View.VISIBLE);
        } else {
            this.gridViewMenu.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is created once with the loopDateBean held at that moment, and later clicks
     * reopen the same dialog. Confirming it calls buildLoopDate.
     */
    @OnClick(R.id.iv_loop)
    public void loopClick() {
        PendoUtils.hideKeyboard(this);
        if (loopDateDialog == null) {
            loopDateDialog = new LoopDateDialog(this, R.style.Dialog3, loopDateBean);
            loopDateDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildLoopDate(loopDateDialog.getLoopDateBean());
                }
            });
        }
        loopDateDialog.show();
    }

    /**
     * Adopts the dialog's bean. It sets a default summary when the summary is empty and the
     * current time when the start timestamp is 0, then passes the bean to the adapter. Nothing is
     * stored until the screen is left.
     */
    private void buildLoopDate(LoopDateBean loopDateBean) {
        todoListAdapter.checkLast();
        this.loopDateBean = loopDateBean;
        if (StrUtil.isEmpty(this.loopDateBean.getSummary())) {
            this.loopDateBean.setSummary("这是第一个打卡周期");
        }
        if (this.loopDateBean.getStartTimestamp() == 0) {
            this.loopDateBean.setStartTimestamp(System.currentTimeMillis());
        }
        todoListAdapter.setLoopDateBean(this.loopDateBean);
    }

    /**
     * A slide-back runs the same save as the back button before the base class finishes the slide.
     */
    @Override
    public void onSlideBackEnd() {
        saveBeforeLeaving();
        super.onSlideBackEnd();
    }

    /**
     * Routes the back key through backClick so that leaving always passes through the save.
     */
    @Override
    public void onBackPressed() {
        backClick();
    }
}
