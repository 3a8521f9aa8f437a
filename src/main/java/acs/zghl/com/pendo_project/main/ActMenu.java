/*
 * Runs the main screen. Four tab buttons and a no-tab state each map to a FragAll module, tagged
 * "main_module:" plus its index, which switchModule adds on first use and then hides or shows in
 * the content frame. currentIndex records the visible module and drives the tab highlight, the add
 * button's tint and which editor addClick opens. setupView builds the presenter, hides leftover
 * modules, shows the starting module and starts a sync whose success callback posts a refresh
 * event. The search field posts its text over EventBus for the modules to filter by, and the tag
 * panel is filled through the shared TagManager.
 */
package acs.zghl.com.pendo_project.main;

import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.base.ActivityBase;
import acs.zghl.com.pendo_project.bean.EventBusBean;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.bean.NoteTag;
import acs.zghl.com.pendo_project.db.TagDaoUtils;
import acs.zghl.com.pendo_project.manager.BundleConstants;
import acs.zghl.com.pendo_project.manager.TagManager;
import acs.zghl.com.pendo_project.presenter.TestPresenter;
import acs.zghl.com.pendo_project.syncer.Syncer;
import acs.zghl.com.pendo_project.view.TestView;
import acs.zghl.com.pendo_project.views.TagView;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActMenu extends ActivityBase implements TestView.View {

    /**
     * Syncer.sync reports back through this, on the main looper.
     */
    public interface SyncCallback {
        void success();

        void failure(Throwable error);
    }

    @BindView(R.id.tv_main_time)
    TextClock tcTime;
    @BindViews({R.id.tv_main_diary, R.id.tv_main_notes, R.id.tv_main_upcoming, R.id.tv_main_schedule})
    TextView[] tvButtons;
    @BindView(R.id.fl_main_content)
    FrameLayout flContent;
    @BindView(R.id.allTagsFlowLayout)
    FlowLayout allTagsFlowLayout;
    @BindView(R.id.selectedTagsFlowLayout)
    FlowLayout selectedTagsFlowLayout;


    @BindView(R.id.layouTags)
    LinearLayout layoutTags;

    @BindView(R.id.viewTagsSeparator)
    View viewTagsSeparator;

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.iBtnHide)
    ImageButton iBtnHide;

    @BindView(R.id.btMenu)
    FloatingActionButton btMenu;
    @BindView(R.id.btSearch)
    FloatingActionButton btSearch;
    @BindView(R.id.btTag)
    FloatingActionButton btTag;
    @BindView(R.id.btAdd)
    FloatingActionButton btAdd;

    @BindView(R.id.tvNoTags)
    TextView tvNoTags;
    /**
     * Indexed like tvButtons: when switchModule selects tab i, that tab gets background i.
     */
    int[] tabSelectedBackgrounds = {R.drawable.timeline_tab_selected_journal, R.drawable.timeline_tab_selected_note, R.drawable.timeline_tab_selected_todo, R.drawable.timeline_tab_selected_calendar};
    /**
     * Same order as tvButtons: the note type of tab i; entry 4 (no tab) is every type.
     */
    String[] typeArray = {Note.Type.journal.name(), Note.Type.note.name(), Note.Type.todo.name(), Note.Type.calendar.name(), ""};

    private FragmentManager manager = getSupportFragmentManager();
    /**
     * 4 means no tab is selected. tvButtons and tabSelectedBackgrounds have no entry for it, so both are
     * guarded.
     */
    private int currentIndex = BundleConstants.PAGE_ALL;
    /**
     * addClick reuses this for every launch, and overwrites its class and ADD_TYPE extra each
     * time.
     */
    private Intent intent = new Intent();
    private TestPresenter testPresenter;

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // The sync starts only after the views and listeners are in place, because its success
        // callback reads etSearch.
        initData();
        initView();
        initListener();
        Syncer.sync(this, LocalApplication.laDB, syncCallback);
    }

    /**
     * Field initializers run at construction, so this is already set when setupView passes it to
     * Syncer, even though it is declared below setupView.
     */
    private SyncCallback syncCallback = new SyncCallback() {
        @Override
        public void success() {
            // FragAll reloads the timeline, keeping its tag and search filters.
            EventBus.getDefault().post(new EventBusBean(EventBusBean.ENTER_REFRESH, etSearch.getText().toString()));
        }

        @Override
        public void failure(Throwable error) {
            // Shows a toast only; the list keeps whatever it showed before the sync.
            showShortToastByString(ActMenu.this, getString(R.string.sync_failed));
        }
    };

    private void initView() {
        FragmentTransaction ft = manager.beginTransaction();
        // Hides any of modules 0 to 3 the manager already holds, such as after recreation, before
        // the starting module is shown.
        for (int i = 0; i < 4; i++) {
            Fragment fragment = manager.findFragmentByTag("main_module:" + i);

            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // commitAllowingStateLoss does not throw if state was already saved, but these hides could
        // then be lost on restore.
        ft.commitAllowingStateLoss();
        // At start, both the target and currentIndex are PAGE_ALL. If that module already exists,
        // it is hidden and then shown in one transaction, and the later show wins.
        switchModule(currentIndex);
        // These tints run after switchModule, so they override the tint it just gave btAdd: btAdd
        // starts in this tint whatever module is shown.
        btTag.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#cdcdcd")));
        btAdd.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#cdcdcd")));
        btMenu.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#cdcdcd")));
        btSearch.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#cdcdcd")));
    }

    private void initData() {
        testPresenter = new TestPresenter(this, this);
    }

    /**
     * Shows the module for index in one transaction and hides the previous one. A module is
     * created when the manager has none under its tag or when its arguments are flagged
     * deprecated. An index of -1 changes nothing on screen but is still stored in currentIndex,
     * and the next call then skips the hide step.
     */
    private void switchModule(int index) {
        String moduleTag = "main_module:" + index;
        Fragment module = manager.findFragmentByTag(moduleTag);
        if (-1 != index) {
            FragmentTransaction ft = manager.beginTransaction();
            boolean needReplace = false;
            // newInstance sets no deprecated flag, so getBoolean reads false and a module that is
            // found gets reused.
            if (module == null || module.getArguments().getBoolean("deprecated")) {
                needReplace = true;
            }

            // A deprecated module is removed before its replacement is added under the same tag.
            if (module != null && needReplace) {
                ft.remove(module);
            }
            if (needReplace) {
                // typeArray[index] gives the module its type; index 4 gives the empty type, which
                // FragAll reads as all notes.
                module = FragAll.newInstance(typeArray[index]);
            }

            // Every case tints btAdd with the module's colour and, when a new module is needed,
            // adds it to the content frame; the cases differ only in colour.
            switch (index) {
                case BundleConstants.PAGE_DIARY:
                    btAdd.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.journalPrimary)));
                    if (needReplace) {
                        ft.add(R.id.fl_main_content, module, moduleTag);
                    }
                    break;
                case BundleConstants.PAGE_NOTE:
                    btAdd.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.notePrimary)));
                    if (needReplace) {
                        ft.add(R.id.fl_main_content, module, moduleTag);
                    }
                    break;
                case BundleConstants.PAGE_UPCOMING:
                    btAdd.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.todoPrimary)));
                    if (needReplace) {
                        ft.add(R.id.fl_main_content, module, moduleTag);
                    }
                    break;
                case BundleConstants.PAGE_SCHEDULE:
                    btAdd.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.calenderColor)));
                    if (needReplace) {
                        ft.add(R.id.fl_main_content, module, moduleTag);
                    }
                    break;
                // The no-tab module gives btAdd the color_cdcdcd tint, switched to journalPrimary
                // when the module is created in this same call.
                case BundleConstants.PAGE_ALL:
                    btAdd.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_cdcdcd)));
                    if (needReplace) {
                        ft.add(R.id.fl_main_content, module, moduleTag);
                        btAdd.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.journalPrimary)));
                    }
                    break;
            }

            // The hide is queued before the show, so when index equals currentIndex the module
            // still ends up visible.
            if (-1 != currentIndex) {
                Fragment oldModule = manager.findFragmentByTag("main_module:" + currentIndex);
                if (oldModule != null) {
                    ft.hide(oldModule);
                }
            }

            // Example: going from tab 1 to the no-tab state resets tab 1's background and
            // highlights no tab.
            if (currentIndex != BundleConstants.PAGE_ALL) {
                tvButtons[currentIndex].setBackgroundResource(R.drawable.timeline_tab_unselected);
            }

            if (index != BundleConstants.PAGE_ALL) {
                tvButtons[index].setBackgroundResource(tabSelectedBackgrounds[index]);
            }

            ft.show(module);

            ft.commitAllowingStateLoss();
        }
        currentIndex = index;
    }


    /**
     * Swaps the clock and the search field in the header. Hiding the field keeps its text and
     * posts nothing, so a filter already applied stays in effect.
     */
    @OnClick(R.id.btSearch)
    public void searchClick() {
        if (etSearch.getVisibility() == View.VISIBLE) {
            etSearch.setVisibility(View.GONE);
            tcTime.setVisibility(View.VISIBLE);
        } else {
            tcTime.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the tag panel and btTag's tint. Each opening rebuilds the full tag list from the
     * database and clears allTagsFlowLayout first, so tags are not added twice;
     * selectedTagsFlowLayout is left as it was.
     */
    @OnClick(R.id.btTag)
    public void tagClick() {
        if (layoutTags.getVisibility() == View.VISIBLE) {
            ImageViewCompat.setImageTintList(btTag, ColorStateList.valueOf(Color.WHITE));
            layoutTags.setVisibility(View.GONE);
        } else {
            layoutTags.setVisibility(View.VISIBLE);
            ImageViewCompat.setImageTintList(btTag, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
            allTagsFlowLayout.removeAllViews();
            TagManager tagManager = TagManager.getInstance();
            // TagManager is a shared instance, so the views it works with are handed to it before
            // initTag runs for each tag.
            tagManager.tvNoTags = tvNoTags;
            tagManager.iBtnHide = iBtnHide;
            tagManager.viewTagsSeparator = viewTagsSeparator;
            List<NoteTag> noteTags = TagDaoUtils.getInstance().queryNoteTagList();
            // The no-tags text shows only when the query returns an empty list.
            tvNoTags.setVisibility(noteTags.isEmpty() ? View.VISIBLE : View.GONE);
            for (NoteTag noteTag : noteTags) {
                tagManager.initTag(noteTag, null, allTagsFlowLayout, selectedTagsFlowLayout, this);
            }
        }
    }

    /**
     * Adds one TagView for noteTag to the all-tags layout. A tap reveals the separator and hide
     * button, and a long press opens the tag popup menu.
     */
    private void initTag(NoteTag noteTag) {
        TagView tv = new TagView(ActMenu.this);
        tv.setText(noteTag.tagName);
        allTagsFlowLayout.addView(tv);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewTagsSeparator.setVisibility(View.VISIBLE);
                iBtnHide.setVisibility(View.VISIBLE);
            }
        });

        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TagView tv = (TagView) v;
                showPopMenu(v, tv.getTagNote(), 0, false);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void setDataView(String data) {

    }

    @Override
    public void setNetUnavailable() {

    }

    @Override
    public boolean checkNetwork() {
        return false;
    }

    /**
     * Opens the menu_edit_delete_tag popup anchored to v.
     */
    public void showPopMenu(View v, NoteTag noteTag, int pos, boolean tag_select) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        //MenuInflater 用于制作菜单
        popupMenu.inflate(R.menu.menu_edit_delete_tag);
        //设置点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                return false;
            }
        });
        popupMenu.show();//弹出菜单
    }


    @OnClick(R.id.btAdd)
    public void addClick() {
        // Tab 2 opens the upcoming editor. ADD_TYPE carries the tab's type name, note when no tab
        // is selected.
        if (currentIndex == BundleConstants.PAGE_UPCOMING) {
            intent.setClass(this, ActAddUpComing.class);
        } else {
            intent.setClass(this, ActAdd.class);
        }
        intent.putExtra(BundleConstants.ADD_TYPE, currentIndex == BundleConstants.PAGE_ALL ? Note.Type.note.name() : typeArray[currentIndex]);
        startActivity(intent);
    }

    /**
     * Tapping the selected tab again deselects it and returns to the all-types module; tapping any
     * other tab selects it. The three handlers below follow the same rule.
     */
    @OnClick(R.id.tv_main_diary)
    public void diaryClick() {
        if (currentIndex == BundleConstants.PAGE_DIARY) {
            switchModule(BundleConstants.PAGE_ALL);
        } else {
            switchModule(BundleConstants.PAGE_DIARY);
        }
    }

    @OnClick(R.id.tv_main_notes)
    public void notesClick() {
        if (currentIndex == BundleConstants.PAGE_NOTE) {
            switchModule(BundleConstants.PAGE_ALL);
        } else {
            switchModule(BundleConstants.PAGE_NOTE);
        }
    }

    @OnClick(R.id.tv_main_upcoming)
    public void upcomingClick() {
        if (currentIndex == BundleConstants.PAGE_UPCOMING) {
            switchModule(BundleConstants.PAGE_ALL);
        } else {
            switchModule(BundleConstants.PAGE_UPCOMING);
        }
    }

    @OnClick(R.id.tv_main_schedule)
    public void scheduleClick() {
        if (currentIndex == BundleConstants.PAGE_SCHEDULE) {
            switchModule(BundleConstants.PAGE_ALL);
        } else {
            switchModule(BundleConstants.PAGE_SCHEDULE);
        }
    }

    /**
     * The layout that holds every view bound above.
     */
    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    private void initListener() {
        // Any editor action posts the field's text, even when it is empty, so the modules filter
        // again; FragAll treats empty text with no tag as a plain reload. Returning false leaves
        // the keyboard's default handling in place.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            EventBus.getDefault().post(new EventBusBean(EventBusBean.ENTER_REFRESH, v.getText().toString()));
            return false;
        });
    }
}
