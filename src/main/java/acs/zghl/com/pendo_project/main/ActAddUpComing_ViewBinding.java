/*
 * Connects ActAddUpComing's annotated view fields and click methods to views looked up by id, and
 * undoes that in unbind. The constructor first looks up each required view and casts it to the
 * field's type. It then attaches a DebouncingOnClickListener that forwards the click to the
 * matching activity method, and keeps the view so the listener can be removed later. unbind may
 * run once: it nulls the activity's fields and detaches every listener, and a second call throws.
 */
package acs.zghl.com.pendo_project.main;

import acs.zghl.com.pendo_project.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nex3z.flowlayout.FlowLayout;

public class ActAddUpComing_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private ActAddUpComing target;

    /**
     * These views are held only so unbind can remove their click listeners.
     */
    private View backClickView;
    private View dateClickView;
    private View optionsClickView;
    private View copyClickView;
    private View tagClickView;
    private View addTagClickView;
    private View loopClickView;

    /**
     * Uses the window's decor view as the root, so every id is looked up across the whole activity
     * layout.
     */
    @UiThread
    public ActAddUpComing_ViewBinding(ActAddUpComing target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The text given to each lookup names the field and the method in the error raised when a view
     * with that id is absent or has the wrong type.
     */
    @UiThread
    public ActAddUpComing_ViewBinding(final ActAddUpComing target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.creation_back, "field 'ivBack' and method 'backClick'");
        target.ivBack = Utils.castView(view, R.id.creation_back, "field 'ivBack'", ImageView.class);
        this.backClickView = view;
        // The debouncing listener swallows rapid repeat clicks before they reach the activity
        // method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick();
            }
        });
        // Views without a click method are only looked up and cast into their fields.
        target.ryTodoList = Utils.findRequiredViewAsType(source, R.id.creation_todo_list, "field 'ryTodoList'", RecyclerView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.creation_title, "field 'etTitle'", EditText.class);
        view = Utils.findRequiredView(source, R.id.creation_date, "field 'ivDate' and method 'dateClick'");
        target.ivDate = Utils.castView(view, R.id.creation_date, "field 'ivDate'", ImageView.class);
        this.dateClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.creation_more_options, "field 'ivOptions' and method 'optionsClick'");
        target.ivOptions = Utils.castView(view, R.id.creation_more_options, "field 'ivOptions'", ImageView.class);
        this.optionsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.optionsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.creation_copy, "field 'ivCopy' and method 'copyClick'");
        target.ivCopy = Utils.castView(view, R.id.creation_copy, "field 'ivCopy'", ImageView.class);
        this.copyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.creation_add_tag, "field 'ivAddTag' and method 'tagClick'");
        target.ivAddTag = Utils.castView(view, R.id.creation_add_tag, "field 'ivAddTag'", ImageView.class);
        this.tagClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tagClick();
            }
        });
        target.gridViewMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu_grid_view, "field 'gridViewMenu'", GridView.class);
        target.allTagsContainer = Utils.findRequiredViewAsType(source, R.id.allTagsContainer, "field 'allTagsContainer'", FlowLayout.class);
        target.noteTagsContainer = Utils.findRequiredViewAsType(source, R.id.noteTagsContainer, "field 'noteTagsContainer'", FlowLayout.class);
        target.layoutAllTagsContainer = Utils.findRequiredViewAsType(source, R.id.layoutAllTagsContainer, "field 'layoutAllTagsContainer'", LinearLayout.class);
        target.fLayoutAllTags = Utils.findRequiredViewAsType(source, R.id.fLayoutAllTags, "field 'fLayoutAllTags'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iBtnCreateTag, "field 'iBtnCreateTag' and method 'addTagClick'");
        target.iBtnCreateTag = Utils.castView(view, R.id.iBtnCreateTag, "field 'iBtnCreateTag'", ImageView.class);
        this.addTagClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addTagClick();
            }
        });
        // iv_loop has no field on the activity; only its click handler is bound here.
        view = Utils.findRequiredView(source, R.id.iv_loop, "method 'loopClick'");
        this.loopClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loopClick();
            }
        });
    }

    /**
     * Clears the activity's fields, then detaches the listeners, so the views no longer refer back
     * to the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        ActAddUpComing target = this.target;
        // A second call finds target already null and throws an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ryTodoList = null;
        target.etTitle = null;
        target.ivDate = null;
        target.ivOptions = null;
        target.ivCopy = null;
        target.ivAddTag = null;
        target.gridViewMenu = null;
        target.allTagsContainer = null;
        target.noteTagsContainer = null;
        target.layoutAllTagsContainer = null;
        target.fLayoutAllTags = null;
        target.iBtnCreateTag = null;

        this.backClickView.setOnClickListener(null);
        this.backClickView = null;
        this.dateClickView.setOnClickListener(null);
        this.dateClickView = null;
        this.optionsClickView.setOnClickListener(null);
        this.optionsClickView = null;
        this.copyClickView.setOnClickListener(null);
        this.copyClickView = null;
        this.tagClickView.setOnClickListener(null);
        this.tagClickView = null;
        this.addTagClickView.setOnClickListener(null);
        this.addTagClickView = null;
        this.loopClickView.setOnClickListener(null);
        this.loopClickView = null;
    }
}
