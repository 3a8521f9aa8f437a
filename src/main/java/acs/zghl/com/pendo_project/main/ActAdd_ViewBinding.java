/*
 * Looks up each view by id and stores it in the matching ActAdd field. The back, gallery, camera,
 * more-options, add-tag and create-tag views also get a debouncing listener that calls the
 * matching ActAdd handler. Those six views are kept here so unbind() can detach the listeners.
 * unbind() nulls the fields and listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package acs.zghl.com.pendo_project.main;

import acs.zghl.com.pendo_project.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoria.xrichtext.RichTextEditor;
import com.nex3z.flowlayout.FlowLayout;

/**
 * Binds ActAdd's views and click handlers from its layout, and releases them in unbind().
 */
public class ActAdd_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second call is detected.
     */
    private ActAdd target;

    /**
     * These six fields exist only so unbind() can reach the views whose listeners it must remove.
     */
    private View backClickView;
    private View galleryClickView;
    private View cameraClickView;
    private View optionsClickView;
    private View tagClickView;
    private View addTagClickView;

    @UiThread
    public ActAdd_ViewBinding(ActAdd target) {
        // Uses the window's decor view as the root, so setContentView must already have run or the
        // lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActAdd_ViewBinding(final ActAdd target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.allTagsContainer = Utils.findRequiredViewAsType(source, R.id.allTagsContainer, "field 'allTagsContainer'", FlowLayout.class);
        target.layoutAllTagsContainer = Utils.findRequiredViewAsType(source, R.id.layoutAllTagsContainer, "field 'layoutAllTagsContainer'", LinearLayout.class);
        // Views that fill a field and also take a click are found once with findRequiredView and
        // then cast, so the same View gets the listener.
        view = Utils.findRequiredView(source, R.id.creation_back, "field 'ivBack' and method 'backClick'");
        // castView throws unless the view is an ImageView or a subclass of it.
        target.ivBack = Utils.castView(view, R.id.creation_back, "field 'ivBack'", ImageView.class);
        this.backClickView = view;
        // DebouncingOnClickListener drops clicks that come before the previous one has finished on
        // the main thread, so a quick double tap calls backClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick();
            }
        });
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.creation_title, "field 'etTitle'", EditText.class);
        view = Utils.findRequiredView(source, R.id.creation_gallery, "field 'ivGallery' and method 'galleryClick'");
        target.ivGallery = Utils.castView(view, R.id.creation_gallery, "field 'ivGallery'", ImageView.class);
        this.galleryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.galleryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.creation_camera, "field 'ivCamera' and method 'cameraClick'");
        target.ivCamera = Utils.castView(view, R.id.creation_camera, "field 'ivCamera'", ImageView.class);
        this.cameraClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cameraClick();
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
        // The editor and the tag containers take no click here, so they are only found and cast.
        target.rteAdd = Utils.findRequiredViewAsType(source, R.id.rteAdd, "field 'rteAdd'", RichTextEditor.class);
        view = Utils.findRequiredView(source, R.id.creation_add_tag, "field 'ivAddTag' and method 'tagClick'");
        target.ivAddTag = Utils.castView(view, R.id.creation_add_tag, "field 'ivAddTag'", ImageView.class);
        this.tagClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tagClick();
            }
        });
        target.fLayoutAllTags = Utils.findRequiredViewAsType(source, R.id.fLayoutAllTags, "field 'fLayoutAllTags'", FrameLayout.class);
        // Like the other buttons, iBtnCreateTag is bound as an ImageView, so a subclass such as
        // ImageButton in the layout is also accepted.
        view = Utils.findRequiredView(source, R.id.iBtnCreateTag, "field 'iBtnCreateTag' and method 'addTagClick'");
        target.iBtnCreateTag = Utils.castView(view, R.id.iBtnCreateTag, "field 'iBtnCreateTag'", ImageView.class);
        this.addTagClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addTagClick();
            }
        });
        target.noteTagsContainer = Utils.findRequiredViewAsType(source, R.id.noteTagsContainer, "field 'noteTagsContainer'", FlowLayout.class);
        target.gridViewMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu_grid_view, "field 'gridViewMenu'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local because the field is cleared next, and the nulling below still needs
        // it.
        ActAdd target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any field, so a second call fails at the check above and not partway
        // through.
        this.target = null;

        // Nulling the fields leaves the activity holding no references to the released views.
        target.allTagsContainer = null;
        target.layoutAllTagsContainer = null;
        target.ivBack = null;
        target.etTitle = null;
        target.ivGallery = null;
        target.ivCamera = null;
        target.ivOptions = null;
        target.rteAdd = null;
        target.ivAddTag = null;
        target.fLayoutAllTags = null;
        target.iBtnCreateTag = null;
        target.noteTagsContainer = null;
        target.gridViewMenu = null;

        // The saved views are needed here because the target's fields were nulled above; removing
        // the listener also releases the anonymous class holding target.
        this.backClickView.setOnClickListener(null);
        this.backClickView = null;
        this.galleryClickView.setOnClickListener(null);
        this.galleryClickView = null;
        this.cameraClickView.setOnClickListener(null);
        this.cameraClickView = null;
        this.optionsClickView.setOnClickListener(null);
        this.optionsClickView = null;
        this.tagClickView.setOnClickListener(null);
        this.tagClickView = null;
        this.addTagClickView.setOnClickListener(null);
        this.addTagClickView = null;
    }
}
