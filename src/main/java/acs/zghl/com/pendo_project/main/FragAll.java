/*
 * Shows notes as a timeline list, limited to one note type when pageType is set and covering all
 * types when it is empty. initData queries NoteDaoUtils into notes, and refreshList hands that
 * list to TimeLineAdapter. Because queries replace the list object, every reload has to go through
 * setList. Filter changes (selected tag, search text, today, unfinished to-dos) arrive as EventBus
 * events; the fragment registers in onSetupView and unregisters in onDestroyView. Pull-to-refresh
 * reloads after a delay, and tapping a row opens the matching editor with that note.
 */
package acs.zghl.com.pendo_project.main;

import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.adapter.TimeLineAdapter;
import acs.zghl.com.pendo_project.base.BaseAdapter;
import acs.zghl.com.pendo_project.base.FragmentBase;
import acs.zghl.com.pendo_project.bean.EventBusBean;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.bean.NoteTag;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;
import acs.zghl.com.pendo_project.manager.BundleConstants;
import acs.zghl.com.pendo_project.utils.DateUtils;
import acs.zghl.com.pendo_project.utils.PendoUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部列表
 */

public class FragAll extends FragmentBase {

    /**
     * Empty means no type filter.
     */
    private String pageType = "";
    /**
     * Replaced by each page-0 query and by the filters in onEvent, so the adapter only sees new
     * contents after setList.
     */
    private List<Note> notes = new ArrayList<>();


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefresh;

    TimeLineAdapter mTimeListAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * Stores the type under "pageType"; ActMenu passes an entry of its typeArray.
     */
    public static FragAll newInstance(String pageType) {
        FragAll fragment = new FragAll();
        Bundle args = new Bundle();
        args.putString("pageType", pageType);
        fragment.setArguments(args);

        return fragment;
    }

    private Intent intent = new Intent();
    /**
     * Starts at 0 and is only ever set to 0, so initData always takes its replace branch.
     */
    private int page;

    @Override
    protected void onSetupView(View view, @Nullable Bundle savedInstanceState) {
        // onDestroyView unregisters, so a recreated view can register again; EventBus would reject
        // a duplicate registration.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // If the key is missing, the empty default stays, which gives the all-types list.
            pageType = getArguments().getString("pageType", pageType);
        }
        // Data loads before initView because the adapter is built from notes.
        initData();
        initView();
        initListener();
    }

    private void initListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //停顿3秒后刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets to the first page and reloads through initData, then hands the
                        // new list to the adapter.
                        page = 0;
                        initData();
                        refreshList();
                        //关闭刷新图标展示
                        swipeRefresh.setRefreshing(false);
                    }
                }, 3 * 1000);
            }
        });
    }

    /**
     * True once the visible extent plus the scroll offset reaches the total range. For example, a
     * range of 1000 with extent 400 and offset 600 sums to 1000 and reports the bottom. A missing
     * recycler view gives false.
     */
    public boolean isSlideToBottom() {
        if (mRecyclerView != null && mRecyclerView.computeVerticalScrollExtent() + mRecyclerView.computeVerticalScrollOffset() >= mRecyclerView.computeVerticalScrollRange()) {
            return true;
        } else {
            return false;
        }
    }

    private void initView() {
        // The adapter starts with the notes that initData loaded in onSetupView.
        mTimeListAdapter = new TimeLineAdapter(getContext(), LocalApplication.laDB, notes);
        mRecyclerView.setAdapter(mTimeListAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTimeListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // selectedPosition is an index into the list as it stood when tapped, and can go stale
                // after a reload.
                selectedPosition = position;
                // The row index goes straight into notes, which is the list the adapter was last
                // given.
                Note note = notes.get(position);
                // To-dos open the upcoming editor and other types open the general one; the note
                // itself travels as the ADD_CSCHEDULE extra.
                if (note.type.equals(Note.Type.todo.name())) {
                    intent.setClass(getContext(), ActAddUpComing.class);
                } else {
                    intent.setClass(getContext(), ActAdd.class);
                }
                intent.putExtra(BundleConstants.ADD_TYPE, note.type);
                intent.putExtra(BundleConstants.ADD_CSCHEDULE, note);
                startActivity(intent);
            }
        });
    }

    private int selectedPosition = -1;
    // Nothing asks for a further page, so the first one holds every note.
    private int pageSize = Integer.MAX_VALUE;

    /**
     * Page 0 replaces notes with a fresh query result. Any other page appends pageSize more
     * rows to the existing list.
     */
    public void initData() {
        // An empty pageType queries every note; otherwise only notes of that type are queried.
        if (TextUtils.isEmpty(pageType)) {
            if (page == 0) {
                notes = NoteDaoUtils.getInstance().queryNoteList(page, pageSize);
            } else {
                notes.addAll(NoteDaoUtils.getInstance().queryNoteList(page, pageSize));
            }
        } else {
            if (page == 0) {
                notes = NoteDaoUtils.getInstance().queryNoteListByType("" + pageType, page, pageSize);
            } else {
                notes.addAll(NoteDaoUtils.getInstance().queryNoteListByType("" + pageType, page, pageSize));
            }
        }
    }

    /**
     * Does nothing until initView has built the adapter.
     */
    public void refreshList() {
        if (mTimeListAdapter != null) {
            mTimeListAdapter.setList(notes);
            mTimeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no tag and no search text this falls back to the plain paged query. Otherwise the
     * combined tag, text and type query replaces the list with every match.
     */
    private void enterRefresh() {
        if (selectedTag.isEmpty() && searchText.isEmpty()) {
            initData();
        } else {
            notes = NoteDaoUtils.getInstance().queryTagAndTypeList(selectedTag, searchText, pageType, 0, Integer.MAX_VALUE);
        }
        refreshList();
    }

    private String searchText = "";
    private String selectedTag = "";

    private boolean hidden;

    /**
     * Records whether ActMenu's transactions have hidden this module.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    /**
     * Runs on the main thread whatever thread posted the event, so it can touch the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        if (event == null) {
            return;
        }
        Note eventNote = null;
        if (event.getObject() instanceof Note) {
            eventNote = (Note) event.getObject();
        }
        switch (event.getMsg()) {
            // The object must be an Integer; any non-zero value reloads the full list.
            case "menu_todo_table":
                // The 0 branch shows only unfinished to-dos and keeps that subset in notes,
                // which a tap on a row indexes.
                if ((Integer) event.getObject() != 0) {
                    initData();
                    refreshList();
                } else {
                    initData();
                    notes = PendoUtils.todoUnfinished(notes);
                    mTimeListAdapter.setList(notes);
                    mTimeListAdapter.notifyDataSetChanged();
                }
                break;
            case "tag_selected_filter":
                // A null tag clears the tag filter; either way the search text is kept.
                NoteTag noteTag = (NoteTag) event.getObject();
                if (noteTag == null) {
                    //选择了空
                    selectedTag = "";
                } else {
                    //选择了具体标签，取标签名称
                    selectedTag = noteTag.tagName;
                }
                enterRefresh();
                break;
            case "enter_refresh":
                // The object is taken as the search text and must be a String; the tag filter is
                // kept.
                searchText = (String) event.getObject();
                enterRefresh();
                break;
            case "today":
                // True keeps only the notes already shown whose date falls today, so it narrows
                // whatever filter is in place; false reloads through initData.
                boolean isToday = (boolean) event.getObject();
                if (isToday) {
                    List<Note> todayNotes = new ArrayList<>();
                    for (int i = 0; i < notes.size(); i++) {
                        Note note = notes.get(i);
                        if (DateUtils.IsToday(DateUtils.longToString(note.date, DateUtils.formatYYMMDDHHMM), DateUtils.formatYYMMDDHHMM)) {
                            todayNotes.add(note);
                        }
                    }
                    notes = todayNotes;
                } else {
                    initData();
                }
                // The adapter is told the mode before refreshList hands it the list.
                mTimeListAdapter.setToday(isToday);
                refreshList();
                break;
            // Adding, updating and removing a calendar note all reload the list the same way.
            case "calendar_add":
                initData();
                mTimeListAdapter.setList(notes);
                mTimeListAdapter.notifyDataSetChanged();
                break;
            case "calendar_update":
                initData();
                mTimeListAdapter.setList(notes);
                mTimeListAdapter.notifyDataSetChanged();
                break;
            case "calendar_remove":
                initData();
                mTimeListAdapter.setList(notes);
                mTimeListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    @Override
    protected int bindViewLayout() {
        return R.layout.frag_all_list;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super, so no event reaches this fragment once its views are released.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


}
