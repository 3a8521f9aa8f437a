/*
 * Singleton that builds tag chips in two flow layouts and keeps them in step with the tag table
 * and each note's tags string. noteTags receives a black chip for each tag passed to initTag, and
 * flowLayout holds the selected ones. On ActMenu, tapping a chip toggles it in the selected filter
 * and posts "tag_selected_filter". On other screens, tapping attaches the tag to the note or
 * removes it, rewrites note.tags and posts "tag_add" or "tag_delete". A long press opens an
 * edit/delete menu, and the edit path reuses a single TagDialog.
 */
package acs.zghl.com.pendo_project.manager;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.bean.EventBusBean;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.bean.NoteTag;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;
import acs.zghl.com.pendo_project.db.TagDaoUtils;
import acs.zghl.com.pendo_project.dialog.TagDialog;
import acs.zghl.com.pendo_project.main.ActMenu;
import acs.zghl.com.pendo_project.utils.PendoUtils;
import acs.zghl.com.pendo_project.views.NoteTagView;
import acs.zghl.com.pendo_project.views.TagView;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nex3z.flowlayout.FlowLayout;

import org.greenrobot.eventbus.EventBus;

public class TagManager {
    /**
     * Created eagerly, so the dialog and the three view fields are shared by every screen that
     * uses the manager.
     */
    private static final TagManager tagInstance = new TagManager();

    public static TagManager getInstance() {

        return tagInstance;
    }

    /**
     * Non-null only while a dialog exists: the dismiss listener clears it, so the next
     * showTagDialog builds a new dialog bound to the new arguments.
     */
    private TagDialog tagDialog;
    /**
     * These three views are assigned from outside and used only on ActMenu branches, so they must
     * be set before an ActMenu chip is tapped or deleted.
     */
    public TextView tvNoTags;
    public ImageButton iBtnHide;
    public View viewTagsSeparator;

    /**
     * Chips in the two layouts are matched by the pair of name and color, not by identity, so two
     * tags with the same name and color behave as one.
     */
    public void initTag(NoteTag tag, Note note, FlowLayout noteTags, FlowLayout flowLayout, Context context) {
        TagView tagView = new TagView(context);
        tagView.setText(tag.tagName);
        // Black marks an unselected chip. The chip takes the tag's own color when selected and
        // goes back to black when deselected.
        tagView.setTagColor("#000000");
        tagView.indexPosition = tag.position;
        noteTags.addView(tagView);
        // Returning true consumes the long press, so lifting the finger does not also tap the tag.
        tagView.setOnLongClickListener(v -> {
            TagView tvItem = (TagView) v;
            showPopMenu(tvItem, context, tag, note, false, noteTags, flowLayout);
            return true;
        });
        tagView.setOnClickListener(v -> {
            // If a chip with the same name and color is already in flowLayout, the tap is a
            // deselect: that chip is removed and the handler returns early.
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                if (context instanceof ActMenu) {
                    TagView tagContent = (TagView) flowLayout.getChildAt(i);
                    if (tagContent.getTagNote().tagColor.equals(tag.tagColor) && tagContent.getTagNote().tagName.equals(tag.tagName)) {
                        flowLayout.removeViewAt(i);
                        tagView.setTagColor("#000000");
                        // When the last selected tag is removed, the hide button and separator are
                        // hidden; tvNoTags is not shown again here.
                        if (flowLayout.getChildCount() <= 0) {
                            iBtnHide.setVisibility(View.GONE);
                            viewTagsSeparator.setVisibility(View.GONE);

                        }
                        // The deselect event carries null, while the select event below carries
                        // the tag.
                        EventBus.getDefault().post(new EventBusBean("tag_selected_filter", null));
                        return;
                    }
                } else {
                    NoteTagView tagContent = (NoteTagView) flowLayout.getChildAt(i);
                    if (tagContent.getTagNote().tagColor.equals(tag.tagColor) && tagContent.getTagNote().tagName.equals(tag.tagName)) {
                        flowLayout.removeViewAt(i);
                        tagView.setTagColor("#000000");
                        // tagDelete removes the "name color" entry from note.tags and saves the
                        // note; it does nothing when note is null.
                        tagDelete(note, tag);
                        EventBus.getDefault().post(new EventBusBean("tag_delete", note));
                        return;
                    }
                }
            }
            // Reached only when no match was found, so this tap is a select.
            if (context instanceof ActMenu) {
                viewTagsSeparator.setVisibility(View.VISIBLE);
                iBtnHide.setVisibility(View.VISIBLE);
                tvNoTags.setVisibility(View.GONE);
                // On ActMenu the selected chip is a TagView, while other screens get a NoteTagView
                // through addChildTag. flowLayout's child type therefore depends on the context,
                // and the casts in the loop rely on that.
                TagView newTagView = new TagView(context);
                newTagView.setText(tag.tagName);
                newTagView.setTagColor(tag.tagColor);
                newTagView.indexPosition = tag.position;
                flowLayout.addView(newTagView);
                tagView.setTagColor(tag.tagColor);
                EventBus.getDefault().post(new EventBusBean("tag_selected_filter", tag));
            } else {
                tagView.setTagColor(tag.tagColor);
                addChildTag(context, tag, note, noteTags, flowLayout);
                // note.tags is a comma-separated list of "name color" entries. For example, "work
                // #ff0000" plus tag home/#00ff00 becomes "work #ff0000,home #00ff00". Names must
                // not contain commas or spaces, because updateTag and tagDelete split on those
                // characters.
                if (note != null) {
                    StringBuffer sb = new StringBuffer();
                    if (note.tags != null && !TextUtils.isEmpty(note.tags)) {
                        sb.append(note.tags);
                        sb.append("," + tag.tagName + " " + tag.tagColor);
                    } else {
                        sb.append(tag.tagName + " " + tag.tagColor);
                    }
                    note.tags = sb.toString();
                    NoteDaoUtils.getInstance().updateNote(note);
                    EventBus.getDefault().post(new EventBusBean("tag_add", note));
                } else {
                    // Without a note, nothing is saved and the tag itself is sent with the event.
                    EventBus.getDefault().post(new EventBusBean("tag_add", tag));
                }
            }
        });
    }

    /**
     * Builds a NoteTagView with the tag's name and background color and appends it to flowLayout
     * as a selected chip.
     */
    public void addChildTag(Context context, NoteTag tag, Note note, FlowLayout noteTags, FlowLayout flowLayout) {
        NoteTagView noteTagView = new NoteTagView(context);
        noteTagView.setText(tag.tagName);
        noteTagView.setTagBackgroundColor(tag.tagColor);
        noteTagView.indexPosition = tag.position;
        flowLayout.addView(noteTagView);
    }

    /**
     * When isTextTag is true, only the chip in flowLayout is removed. When it is false, the tag is
     * deleted from the database, from noteTags and from any matching selected chip. Both paths
     * then remove it from note.tags and post "tag_delete".
     */
    public void showPopMenu(TagView view, Context context, NoteTag noteTag, Note note, boolean isTextTag, FlowLayout noteTags, FlowLayout flowLayout) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.inflate(R.menu.menu_edit_delete_tag);
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_delete) {
                if (isTextTag) {
                    flowLayout.removeView(view);
                } else {
                    TagDaoUtils.getInstance().deleteNoteTag(noteTag);
                    noteTags.removeView(view);
                    // Only ActMenu shows the no-tags hint once the last chip is gone.
                    if (noteTags.getChildCount() <= 0) {
                        if (context instanceof ActMenu) {
                            tvNoTags.setVisibility(View.VISIBLE);
                        }
                    }
                    for (int i = 0; i < flowLayout.getChildCount(); i++) {
                        if (context instanceof ActMenu) {
                            TagView tagViewContent = (TagView) flowLayout.getChildAt(i);
                            if (tagViewContent.getTagNote().tagColor.equals(noteTag.tagColor) && tagViewContent.getTagNote().tagName.equals(noteTag.tagName)) {
                                flowLayout.removeViewAt(i);
                                // The loop stops after the first match, so removing a child during
                                // the forward loop never skips another match.
                                break;
                            }
                        } else {
                            NoteTagView tagContent = (NoteTagView) flowLayout.getChildAt(i);
                            if (tagContent.getTagNote().tagColor.equals(noteTag.tagColor) && tagContent.getTagNote().tagName.equals(noteTag.tagName)) {
                                flowLayout.removeViewAt(i);
                                break;
                            }
                        }
                    }
                }
                tagDelete(note, noteTag);
                EventBus.getDefault().post(new EventBusBean("tag_delete", note));
            } else {
                // A black chip is unselected, and editing it is refused with a toast; only colored
                // chips open the dialog.
                if ("#000000".equals(view.getTagNote().tagColor)) {
                    Toast.makeText(context, R.string.click_tag_update, Toast.LENGTH_LONG).show();
                } else {
                    // showTagDialog must run first, because it creates tagDialog; editTagDialog
                    // then loads the tag into it.
                    showTagDialog(context, noteTag, note, noteTags, flowLayout);
                    tagDialog.editTagDialog(noteTag);
                }
            }
            return false;
        });
        popupMenu.show();
    }

    public void showTagDialog(Context context, NoteTag noteTag, Note note, FlowLayout noteTags, FlowLayout flowLayout) {
        // The listener and the arguments it captures are set only when the dialog is built. While
        // a dialog exists, another call just shows it again with the earlier arguments.
        if (tagDialog == null) {
            tagDialog = new TagDialog(context, R.style.Dialog);
            tagDialog.setClickListener(new TagDialog.ClickListenerInterface() {
                @Override
                public void doConfirm(String color, String name, boolean isEdit) {
                    // When isEdit is true, noteTag is edited; when false, a new tag is
                    // created.
                    if (isEdit) {
                        // The matching chip in noteTags is found by the tag's old name and color,
                        // so noteTag itself is changed only after both loops.
                        for (int i = 0; i < noteTags.getChildCount(); i++) {
                            TagView tagContent = (TagView) noteTags.getChildAt(i);
                            if (tagContent.getTagNote().tagColor.equals(noteTag.tagColor) && tagContent.getTagNote().tagName.equals(noteTag.tagName)) {
                                tagContent.setTagColor(color);
                                tagContent.setText(name);
                                break;
                            }
                        }
                        for (int i = 0; i < flowLayout.getChildCount(); i++) {
                            if (context instanceof ActMenu) {
                                TagView tagContent = (TagView) flowLayout.getChildAt(i);
                                if (tagContent.getTagNote().tagColor.equals(noteTag.tagColor) && tagContent.getTagNote().tagName.equals(noteTag.tagName)) {
                                    tagContent.setText(name);
                                    tagContent.setTagColor(color);
                                    break;
                                }
                            } else {
                                NoteTagView tagContent = (NoteTagView) flowLayout.getChildAt(i);
                                if (tagContent.getTagNote().tagColor.equals(noteTag.tagColor) && tagContent.getTagNote().tagName.equals(noteTag.tagName)) {
                                    tagContent.setText(name);
                                    tagContent.setTagBackgroundColor(color);
                                    break;
                                }
                            }
                        }
                        // updateTag also matches on the old values, so it must run before
                        // noteTag's name and color are overwritten.
                        updateTag(note, noteTag, name, color);
                        noteTag.tagColor = color;
                        noteTag.tagName = name;
                        TagDaoUtils.getInstance().updateNoteTag(noteTag);
                        EventBus.getDefault().post(new EventBusBean("tag_update", note));
                    } else {
                        // A new tag is saved and gets a black, unselected chip through initTag; it
                        // is not added to the note.
                        NoteTag newTag = new NoteTag(name, color);
                        TagDaoUtils.getInstance().insertNoteTag(newTag);
                        initTag(newTag, note, noteTags, flowLayout, context);
                    }
                    // Dismissing the dialog fires the listener set below, which resets tagDialog
                    // to null.
                    tagDialog.dismiss();
                }

                @Override
                public void doCancel() {
                }
            });
            tagDialog.setOnDismissListener(dialog -> tagDialog = null);
        }
        tagDialog.show();
    }

    /**
     * Finds the first entry whose name and color match the tag's old values, and stores
     * PendoUtils.updateArray's result for that index with "name color" back in note.tags. For
     * example, editing b #222 to c #333 in "a #111,b #222" replaces entry 1. If nothing matches,
     * the note is not saved.
     */
    public void updateTag(Note note, NoteTag noteTag, String tagName, String tagColor) {
        if (note == null) return;
        String tags = note.tags == null ? "" : note.tags;
        String[] array = tags.split(",");
        for (int i = 0; i < array.length; i++) {
            String[] tag = array[i].split(" ");
            if (tag[0].equals(noteTag.tagName) && tag[1].equals(noteTag.tagColor)) {
                tags = PendoUtils.updateArray(array, i, (tagName + " " + tagColor));
                note.tags = tags;
                NoteDaoUtils.getInstance().updateNote(note);
                break;
            }
        }
    }

    /**
     * Uses the same lookup as updateTag, but stores PendoUtils.removeArray's result without entry
     * i. Only the first matching entry is removed, and the note is saved only when a match is
     * found.
     */
    public void tagDelete(Note note, NoteTag noteTag) {
        if (note == null) return;
        String tags = note.tags == null ? "" : note.tags;
        String[] array = tags.split(",");
        for (int i = 0; i < array.length; i++) {
            String[] tag = array[i].split(" ");
            if (tag[0].equals(noteTag.tagName) && tag[1].equals(noteTag.tagColor)) {
                tags = PendoUtils.removeArray(array, i);
                note.tags = tags;
                NoteDaoUtils.getInstance().updateNote(note);
                break;
            }
        }
    }

}
