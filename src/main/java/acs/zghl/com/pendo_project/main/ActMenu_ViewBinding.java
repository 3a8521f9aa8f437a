/*
 * Looks up each required view under the given root, casts it to its field type and stores it on
 * the ActMenu, then attaches click listeners that call the activity's handler methods. The seven
 * views that get listeners are also kept in this binding's own fields, so unbind can detach them
 * later. The one-argument constructor uses the window's decor view as the root, so the activity's
 * content must already be set when it runs. unbind clears every bound field and listener and may
 * run only once.
 */
package acs.zghl.com.pendo_project.main;

import acs.zghl.com.pendo_project.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nex3z.flowlayout.FlowLayout;

/**
 * Binds ActMenu's fields and click handlers to the ids in its layout. One instance is used
 * per bind and released through unbind.
 */
public class ActMenu_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; a null value marks the binding as released and makes a
     * second unbind throw.
     */
    private ActMenu target;

    /**
     * Each of these fields holds a view that got a click listener, so unbind can set that listener
     * back to null; views bound only as fields are not kept here.
     */
    private View view7f08002f;
    private View view7f080032;
    private View view7f080031;
    private View view7f080164;
    private View view7f080165;
    private View view7f080168;
    private View view7f080166;

    @UiThread
    public ActMenu_ViewBinding(ActMenu target) {
        // The decor view covers the whole window, so these lookups fail unless the content view
        // has already been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActMenu_ViewBinding(final ActMenu target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the description string
        // becomes part of that error message.
        view = Utils.findRequiredView(source, R.id.btAdd, "field 'btAdd' and method 'addClick'");
        target.btAdd = Utils.castView(view, R.id.btAdd, "field 'btAdd'", FloatingActionButton.class);
        view7f08002f = view;
        // The ButterKnife debouncing listener ignores a click that arrives before the previous one
        // has been handled, so a quick double tap calls addClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btTag, "field 'btTag' and method 'tagClick'");
        target.btTag = Utils.castView(view, R.id.btTag, "field 'btTag'", FloatingActionButton.class);
        view7f080032 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tagClick();
            }
        });
        // btMenu is bound only as a field and has no listener, so it is not kept for unbind.
        target.btMenu = Utils.findRequiredViewAsType(source, R.id.btMenu, "field 'btMenu'", FloatingActionButton.class);
        view = Utils.findRequiredView(source, R.id.btSearch, "field 'btSearch' and method 'searchClick'");
        target.btSearch = Utils.castView(view, R.id.btSearch, "field 'btSearch'", FloatingActionButton.class);
        view7f080031 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchClick();
            }
        });
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_main_content, "field 'flContent'", FrameLayout.class);
        target.allTagsFlowLayout = Utils.findRequiredViewAsType(source, R.id.allTagsFlowLayout, "field 'allTagsFlowLayout'", FlowLayout.class);
        target.selectedTagsFlowLayout = Utils.findRequiredViewAsType(source, R.id.selectedTagsFlowLayout, "field 'selectedTagsFlowLayout'", FlowLayout.class);
        target.layoutTags = Utils.findRequiredViewAsType(source, R.id.layouTags, "field 'layoutTags'", LinearLayout.class);
        // The field is a plain View, so no cast is needed.
        target.viewTagsSeparator = Utils.findRequiredView(source, R.id.viewTagsSeparator, "field 'viewTagsSeparator'");
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        target.tcTime = Utils.findRequiredViewAsType(source, R.id.tv_main_time, "field 'tcTime'", TextClock.class);
        target.tvNoTags = Utils.findRequiredViewAsType(source, R.id.tvNoTags, "field 'tvNoTags'", TextView.class);
        target.iBtnHide = Utils.findRequiredViewAsType(source, R.id.iBtnHide, "field 'iBtnHide'", ImageButton.class);
        // These four views get click methods here and are looked up a second time below to fill
        // tvButtons.
        view = Utils.findRequiredView(source, R.id.tv_main_diary, "method 'diaryClick'");
        view7f080164 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.diaryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_main_notes, "method 'notesClick'");
        view7f080165 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.notesClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_main_upcoming, "method 'upcomingClick'");
        view7f080168 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upcomingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_main_schedule, "method 'scheduleClick'");
        view7f080166 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scheduleClick();
            }
        });
        // tvButtons holds the four views in the order diary, notes, upcoming, schedule, so index 0
        // is the diary view and index 3 is the schedule view.
        target.tvButtons = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_main_diary, "field 'tvButtons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_main_notes, "field 'tvButtons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_main_upcoming, "field 'tvButtons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_main_schedule, "field 'tvButtons'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActMenu target = this.target;
        // target is read and cleared before any other work, so a repeated call fails at this point
        // instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btAdd = null;
        target.btTag = null;
        target.btMenu = null;
        target.btSearch = null;
        target.flContent = null;
        target.allTagsFlowLayout = null;
        target.selectedTagsFlowLayout = null;
        target.layoutTags = null;
        target.viewTagsSeparator = null;
        target.etSearch = null;
        target.tcTime = null;
        target.tvNoTags = null;
        target.iBtnHide = null;
        target.tvButtons = null;

        // Removing each listener drops the anonymous class that holds the activity, so a view that
        // is still referenced somewhere does not keep the activity alive.
        view7f08002f.setOnClickListener(null);
        view7f08002f = null;
        view7f080032.setOnClickListener(null);
        view7f080032 = null;
        view7f080031.setOnClickListener(null);
        view7f080031 = null;
        view7f080164.setOnClickListener(null);
        view7f080164 = null;
        view7f080165.setOnClickListener(null);
        view7f080165 = null;
        view7f080168.setOnClickListener(null);
        view7f080168 = null;
        view7f080166.setOnClickListener(null);
        view7f080166 = null;
    }
}
