/*
 * Creates or edits a note that mixes text and pictures in a rich text editor, with tags, a type
 * picked from a bottom menu grid, and an optional scheduled time. setupView reads the intent
 * through initData, then initView fills the editor and tag chips, and initListener wires the
 * editor and menu callbacks. Leaving through the back button, back key or slide gesture runs
 * saveBeforeLeaving, which updates or deletes an existing note or inserts a new one and posts an
 * EventBus message. getEditData flattens the editor into note.text, note.mediaIDs and note.content
 * and stores media rows. The fields addType, selectTime, isItemClick and selectedDateDialog are
 * shared by the menu, the EventBus handler and the save paths.
 */
package acs.zghl.com.pendo_project.main;

import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.adapter.AddMenuAdapter;
import acs.zghl.com.pendo_project.base.ActivityBackBase;
import acs.zghl.com.pendo_project.bean.AddMenuBean;
import acs.zghl.com.pendo_project.bean.EventBusBean;
import acs.zghl.com.pendo_project.bean.Media;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.bean.NoteTag;
import acs.zghl.com.pendo_project.db.LaDB;
import acs.zghl.com.pendo_project.db.MediaDaoUtils;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;
import acs.zghl.com.pendo_project.db.TagDaoUtils;
import acs.zghl.com.pendo_project.dialog.SelectedDateDialog;
import acs.zghl.com.pendo_project.manager.BundleConstants;
import acs.zghl.com.pendo_project.manager.TagManager;
import acs.zghl.com.pendo_project.syncer.ImageUtil;
import acs.zghl.com.pendo_project.utils.AnimUtils;
import acs.zghl.com.pendo_project.utils.PendoUtils;
import acs.zghl.com.pendo_project.utils.PhotoUtils;
import acs.zghl.com.pendo_project.utils.StrUtil;
import acs.zghl.com.pendo_project.views.NoteTagView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nex3z.flowlayout.FlowLayout;
import com.brinoria.xrichtext.BitmapUtils;
import com.brinoria.xrichtext.RichTextEditor;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章编辑Activity
 */
public class ActAdd extends ActivityBackBase {

    /**
     * Chips for every stored tag; TagManager receives both this container and noteTagsContainer
     * when it builds or moves chips.
     */
    @BindView(R.id.allTagsContainer)
    FlowLayout allTagsContainer;
    @BindView(R.id.layoutAllTagsContainer)
    LinearLayout layoutAllTagsContainer;
    @BindView(R.id.creation_back)
    ImageView ivBack;//返回
    @BindView(R.id.creation_title)
    EditText etTitle;//标题
    @BindView(R.id.creation_gallery)
    ImageView ivGallery;//图片
    @BindView(R.id.creation_camera)
    ImageView ivCamera;//相机
    @BindView(R.id.creation_more_options)
    ImageView ivOptions;// 设置
    @BindView(R.id.rteAdd)
    RichTextEditor rteAdd;//内容
    @BindView(R.id.creation_add_tag)
    ImageView ivAddTag;
    @BindView(R.id.fLayoutAllTags)
    FrameLayout fLayoutAllTags;

    @BindView(R.id.iBtnCreateTag)
    ImageView iBtnCreateTag;
    /**
     * Chips for the tags attached to this note; for a new note the tag_update and tag_delete
     * events rebuild noteTags from these children.
     */
    @BindView(R.id.noteTagsContainer)
    FlowLayout noteTagsContainer;
    @BindView(R.id.bottom_menu_grid_view)
    GridView gridViewMenu;

    private AddMenuAdapter addMenuAdapter;

    /**
     * Passed to PendoUtils.initShare and to the grid adapter; item clicks read it by grid
     * position.
     */
    private List<AddMenuBean> menuBeans = new ArrayList<>();
    private Note note;
    /**
     * Also stored in the base class's data bundle, which onActivityResult reads back.
     */
    private File tempFile;//返回的照片
    /**
     * Compared against Note.Type names; saved as note.type on insert and update.
     */
    private String addType;//新建类型
    /**
     * File paths of the editor's pictures in the order they were added; used for sharing and for
     * the preview position, and trimmed when an image is deleted.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * content and mediaList are rebuilt from scratch on each getEditData call.
     */
    StringBuffer content;
    List<Media> mediaList;
    /**
     * Tags gathered for a new note; tagsToString turns them into note.tags on insert.
     */
    private List<NoteTag> noteTags = new ArrayList<>();
    /**
     * Every stored tag, loaded once in initData and shown in allTagsContainer.
     */
    private List<NoteTag> noteTagsAll;

    /**
     * Both lists are cleared and refilled by getEditData.
     */
    List<String> mediaIdList = new ArrayList<>();
    List<String> textList = new ArrayList<>();
    private LaDB laDB;
    /**
     * Target width handed to BitmapUtils.scaledAdjust and insertImage for every picture.
     */
    private int imgWidth = 600;

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // Used for media lookups when showing a note and for the background thumbnail upsert.
        laDB = LocalApplication.laDB;

        // Must run first: the soft input mode and initView both depend on whether note came in the
        // intent.
        initData();

        // A new note lets the keyboard resize the layout; an existing note starts with the
        // keyboard hidden.
        if (note == null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        initView();
        initListener();
        // Called again after each type change from the menu so the highlighted item and title
        // visibility follow addType.
        PendoUtils.initShare(menuBeans, etTitle, addType, ActAdd.this);
    }

    private void initView() {
        if (note != null) {
            etTitle.setText(note.title);
            // Queued on the editor view so the rebuild runs after setupView returns rather than
            // during it.
            rteAdd.post(new Runnable() {
                @Override
                public void run() {
                    showEditData();
                }
            });

            if (note.tags != null) {
                // note.tags is stored as "name color" pairs joined by commas, as tagsToString
                // writes them; for example "work red,home blue" yields two tags, and an entry with
                // fewer than two space-separated parts is skipped.
                String[] tags = note.tags.split(",");
                for (int i = 0; i < tags.length; i++) {
                    String[] tagParts = tags[i].split(" ");
                    if (tagParts.length >= 2) {
                        NoteTag noteTag = new NoteTag();
                        noteTag.tagName = tagParts[0];
                        noteTag.tagColor = tagParts[1];
                        TagManager.getInstance().addChildTag(this, noteTag, note, allTagsContainer, noteTagsContainer);
                    }
                }
            }
        }

        // Cleared first so repeated calls don't duplicate the stored-tag chips.
        allTagsContainer.removeAllViews();
        for (int i = 0; i < noteTagsAll.size(); i++) {
            TagManager.getInstance().initTag(noteTagsAll.get(i), note,
                    allTagsContainer, noteTagsContainer, this);
        }

        addMenuAdapter = new AddMenuAdapter(this, menuBeans);
        gridViewMenu.setAdapter(addMenuAdapter);
    }

    /**
     * 编辑显示已有数据
     */
    private void showEditData() {
        // Resets the editor before the blocks are rebuilt from the saved note.
        rteAdd.clearAllLayout();
        // Uses content, with its img tags, when present; otherwise it falls back to the text and
        // mediaIDs fields.
        if(note.content != null && note.content.length() > 0){
            // Each segment is handled either as an img tag or as plain text, keeping the saved
            // order.
            List<String> textList = PendoUtils.cutStringByImgTag(note.content);
            for (int i = 0; i < textList.size(); i++) {
                String text = textList.get(i);

                if (text.contains("<img") && text.contains("src=")) {
                    String imagePath = PendoUtils.getImgSrc(text);
                    // parts[0] is the file path and parts[1] the media id, as getEditData writes them.
                    // For example, "/sdcard/a.jpg~~~u1" gives the path "/sdcard/a.jpg" and the
                    // media id "u1".
                    String[] parts = imagePath.split("~~~");
                    // When the path decodes directly it is shown; otherwise the media row is
                    // looked up by id and its file or stored thumbnail is used, and an unknown id
                    // adds nothing.
                    if(BitmapFactory.decodeFile(parts[0]) != null){
                        Bitmap bitmap = BitmapUtils.scaledAdjust(BitmapFactory.decodeFile(parts[0]), imgWidth);
                        //原图显示
                        rteAdd.addEditTextAtIndex(rteAdd.getLastIndex(), "");
                        rteAdd.addImageViewAtIndex(rteAdd.getLastIndex(), bitmap, parts[0], parts[1]);
                        images.add(parts[0]);
                    }else{
                        Media media = laDB.selectMediaWithId(parts[1]);
                        if(media != null){
                            File file = new File(media.dataFilePath);
                            if(file.exists()){
                                initBitmap(BitmapFactory.decodeFile(media.dataFilePath), media.dataFilePath, media.id);
                            }else{
                                initBitmap(media.getThumbImage(laDB), media.dataFilePath, media.id);
                            }
                        }
                    }
                } else {
                    rteAdd.addEditTextAtIndex(rteAdd.getLastIndex(), text);
                }
            }

            // A trailing empty text box lets the user type after the last image.
            rteAdd.addEditTextAtIndex(rteAdd.getLastIndex(), "");
        }else{
            // In this fallback all images are added before all text boxes; for example text "a_b"
            // with mediaIDs "m1,m2" shows m1, m2, then boxes "a" and "b".
            String[] note_texts = new String[]{};
            String[] mediaIds = new String[]{};
            if (note.text != null){
                note_texts = note.text.split("_");
            }

            if (note.mediaIDs != null) {
                mediaIds = note.mediaIDs.split(",");
            }

            // Ids with no media row are skipped.
            for (int i = 0; i < mediaIds.length; i++) {
                Media media = laDB.selectMediaWithId(mediaIds[i]);
                if(media != null){
                    File file = new File(media.dataFilePath);
                    if(file.exists()){
                        initBitmap(BitmapFactory.decodeFile(media.dataFilePath), media.dataFilePath, media.id);
                    }else{
                        initBitmap(media.getThumbImage(laDB), media.dataFilePath, media.id);
                    }
                }
            }

            for (int i = 0; i < note_texts.length; i++){
                String text = note_texts[i];
                rteAdd.addEditTextAtIndex(rteAdd.getLastIndex(), text);
            }
        }
    }

    /**
     * Returns without adding anything when no bitmap could be loaded; otherwise scales to
     * imgWidth, adds an empty text box and the image, and records the path in images.
     */
    private void initBitmap(Bitmap originBitmap, String dataFilePath, String id){
        if(originBitmap == null){
            return;
        }
        Bitmap bitmap = BitmapUtils.scaledAdjust(originBitmap, imgWidth);
        if (bitmap != null) {
            rteAdd.addEditTextAtIndex(rteAdd.getLastIndex(), "");
            rteAdd.addImageViewAtIndex(rteAdd.getLastIndex(), bitmap, dataFilePath, id);
            images.add(dataFilePath);
        }
    }

    /**
     * 0 means no time chosen; set from the intent or from the selected_time_dialog event.
     */
    private long selectTime;

    private void initData() {
        //接收参数
        note = (Note) getIntent().getSerializableExtra(BundleConstants.ADD_CSCHEDULE);
        addType = getIntent().getStringExtra(BundleConstants.ADD_TYPE);
        noteTagsAll = TagDaoUtils.getInstance().queryNoteTagList();
        // Defaults to 0 when the caller passes no time.
        selectTime = getIntent().getLongExtra(BundleConstants.SELECT_TIME, 0);

        // On API 23 and above the calendar permission group is requested and a denial closes the
        // screen; below that no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.CALENDAR)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            showShortToastByString(ActAdd.this, getResources().getString(R.string.authorization_failure));
                            ActAdd.this.finish();
                        }
                    })
                    .start();
        }
    }

    private void initListener() {

        //删除图片监听
        rteAdd.setOnRtImageDeleteListener(new RichTextEditor.OnRtImageDeleteListener() {
            // images.remove drops only the first matching path; the media row is deleted by id and
            // the date dialog's close flag is cleared so the next back press saves.
            @Override
            public void onRtImageDelete(String imagePath, String mediaID) {
                //删除新添加的图片
                images.remove(imagePath);
                MediaDaoUtils.getInstance().deleteMediaId(mediaID);
                setSelectedDateDialogClose();
            }
        });
        //内容输入监听
        rteAdd.setOnTextChanged(new RichTextEditor.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                setSelectedDateDialogClose();
            }
        });
        //内容图片点击监听
        rteAdd.setOnRtImageClickListener(new RichTextEditor.OnRtImageClickListener() {
            @Override
            public void onRtImageClick(String imagePath) {
                // The index of the first path equal to the tapped one is sent; when none matches,
                // no position extra is added.
                Intent intent = new Intent(ActAdd.this, PhotoTouchActivity.class);
                for (int i = 0; i < images.size(); i++) {
                    if (imagePath.equals(images.get(i))) {
                        intent.putExtra(BundleConstants.IMAGES_POSITION, i);
                        break;
                    }
                }
                intent.putStringArrayListExtra(BundleConstants.IMAGES_LIST, images);
                startActivity(intent);
            }
        });

        //选菜单
        gridViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's type string is compared with the Note.Type names to pick the action.
                AddMenuBean addMenuBean = menuBeans.get(position);
                //分享
                if (Note.Type.share.name().equals(addMenuBean.type)) {
                    // With no images only the editor text is shared; otherwise every image file is
                    // shared along with the text.
                    String shareText = rteAdd.buildEditDataInputStr();
                    //执行分享程序
                    if(images.size() == 0){
                        PendoUtils.IntentShareText(ActAdd.this, shareText);
                    }else{
                        ArrayList<File> files = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            files.add(new File(images.get(i)));
                        }

                        PendoUtils.originalShareImage(ActAdd.this, files, shareText);
                    }
                } else if (Note.Type.journal.name().equals(addMenuBean.type)) { //文章
                    addType = addMenuBean.type;
                    etTitle.setVisibility(View.VISIBLE);
                    addType = Note.Type.journal.name();
                    //文章 日记 备忘录 高亮
                    PendoUtils.initShare(menuBeans, etTitle, addType, ActAdd.this);
                    addMenuAdapter.notifyDataSetChanged();
                } else if (Note.Type.note.name().equals(addMenuBean.type)) { //日记
                    addType = addMenuBean.type;
                    etTitle.setVisibility(View.GONE);
                    addType = Note.Type.note.name();
                    //文章 日记 备忘录 高亮
                    PendoUtils.initShare(menuBeans, etTitle, addType, ActAdd.this);
                    addMenuAdapter.notifyDataSetChanged();
                } else if (Note.Type.todo.name().equals(addMenuBean.type)) { //日程提醒
                    addType = addMenuBean.type;
                    if (note == null) {
                        note = new Note();
                    }
                    note.type = Note.Type.todo.name();
                    note.title = etTitle.getText().toString();
                    getEditData();
                    note.text = PendoUtils.listToUnderscoreString(textList);
                    Intent intent = new Intent(ActAdd.this, ActAddUpComing.class);
                    intent.putExtra(BundleConstants.ADD_TYPE, Note.Type.todo.name());
                    intent.putExtra(BundleConstants.ADD_CSCHEDULE, note);
                    startActivity(intent);
                    ActAdd.this.finish();
                } else if (Note.Type.calendar.name().equals(addMenuBean.type)) { //定义日程提醒
                    addType = addMenuBean.type;
                    // Marks that the date dialog was opened from the menu, so the date event it
                    // sends does not trigger backClick.
                    isItemClick = true;
                    //文章 日记 备忘录 高亮
                    etTitle.setVisibility(View.VISIBLE);
                    addType = Note.Type.calendar.name();
                    PendoUtils.initShare(menuBeans, etTitle, addType, ActAdd.this);
                    addMenuAdapter.notifyDataSetChanged();

                    // 定义日程 选择日期
                    if (selectedDateDialog == null){
                        selectedDateDialog = new SelectedDateDialog(ActAdd.this, R.style.Dialog2);
                    }
                    selectedDateDialog.show();
                }
            }
        });
    }

    /**
     * Set only by the calendar menu item and never cleared in this class.
     */
    private boolean isItemClick;
    private boolean isSlideBackStart;

    /**
     * 返回按钮
     */
    @OnClick(R.id.creation_back)
    public void backClick() {
        // Disabled during the attempt and re-enabled only when saveBeforeLeaving returns false, so
        // the user can try again.
        ivBack.setEnabled(false);
        // When the date dialog reports it is closed, the screen finishes without saving; any edit
        // clears that flag through setSelectedDateDialogClose.
        if (selectedDateDialog != null && selectedDateDialog.isClose()) {
            finish();
        } else {
            if (saveBeforeLeaving()) {
                finish();
            } else {
                ivBack.setEnabled(true);
            }
        }
    }

    /**
     * Returns true when the screen may finish. An existing note with an id is updated, or deleted
     * when it has no text and no media; a new note is inserted when the editor has blocks, an
     * empty editor just returns true, and a calendar note without a time shows the date dialog and
     * returns false.
     */
    private boolean saveBeforeLeaving() {
        boolean result = false;
        if (note != null && !StrUtil.isEmpty(note.id)) {
            getEditData();
            note.title = etTitle.getText().toString();

            //编辑的内容为空时
            if (StrUtil.isEmpty(note.text) && TextUtils.isEmpty(note.mediaIDs)) {
                //如刚打开只是输入标题,删除
                if(Note.Type.journal.name().equals(addType) && !TextUtils.isEmpty(note.title)){
                    if (NoteDaoUtils.getInstance().deleteNote(note)) {
                        EventBus.getDefault().post(new EventBusBean("calendar_remove", note));
                        PendoUtils.deleteCalendarEvent(ActAdd.this, note.get_id());
                        result = true;
                    }
                }else{
                    if (NoteDaoUtils.getInstance().deleteNote(note)) {
                        PendoUtils.deleteCalendarEvent(ActAdd.this, note.get_id());
                        EventBus.getDefault().post(new EventBusBean("calendar_remove", note));
                        result = true;
                    }
                }
            } else {
                // Only when selectTime is nonzero are the date replaced and a calendar event added
                // with PendoUtils.endTime as its end.
                note.type = addType;
                note.update = System.currentTimeMillis();
                if (selectTime != 0) {
                    note.date = selectTime;
                }
                if (NoteDaoUtils.getInstance().updateNote(note)) {
                    if (selectTime != 0) {
                        PendoUtils.addCalendarEvent(ActAdd.this, note.get_id(), note.title, note.text,
                                selectTime, PendoUtils.endTime(selectTime));
                    }

                    EventBus.getDefault().post(new EventBusBean("calendar_update", note));
                    result = true;
                } else {
                    showShortToastByString(ActAdd.this, getResources().getString(R.string.update_error));
                }
            }
        } else {
            // Counts editor blocks; 0 means there is nothing to save.
            int length = rteAdd.buildEditData().size();
            if(length > 0){
                if (Note.Type.calendar.name().equals(addType) && selectTime == 0) {
                    // Returning false keeps the screen open; the chosen date comes back as
                    // selected_time_dialog, which calls backClick again unless isItemClick is set.
                    selectedDateDialog = new SelectedDateDialog(ActAdd.this, R.style.Dialog2);
                    selectedDateDialog.show();
                } else {
                    result = insertNote();
                }
            }else{
                result = true;
            }
        }
        return result;
    }

    /**
     * Joins noteTags as "name color" pairs with commas and removes the trailing comma; for example
     * two tags give "work red,home blue", and an empty list gives "".
     */
    private String tagsToString(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < noteTags.size(); i++) {
            NoteTag noteTag = noteTags.get(i);
            stringBuffer.append(noteTag.tagName + " " + noteTag.tagColor);
            stringBuffer.append(",");
        }

        if(stringBuffer.length() > 0){
            stringBuffer.delete(stringBuffer.lastIndexOf(","), stringBuffer.length());
        }
        return stringBuffer.toString();
    }

    /**
     * Replaces note with a fresh Note before getEditData fills it, then assigns a new uid, the
     * title, the type, the date (selectTime, or now when it is 0) and the tag string. On success a
     * calendar note also gets a calendar event and calendar_add is posted; on failure a toast is
     * shown and false is returned.
     */
    private boolean insertNote() {
        boolean result = false;
        note = new Note();
        getEditData();
        note.id = PendoUtils.genUid();
        note.title = etTitle.getText().toString();
        note.type = addType;
        if (selectTime == 0) {
            note.date = System.currentTimeMillis();
        } else {
            note.date = selectTime;
        }
        note.tags = tagsToString();

        if (NoteDaoUtils.getInstance().insertNote(note)) {
            if (Note.Type.calendar.name().equals(addType)) {
                String eventText = rteAdd.buildEditDataInputStr();
                PendoUtils.addCalendarEvent(ActAdd.this, note.get_id(), note.title, eventText,
                        selectTime, PendoUtils.endTime(selectTime));
            }

            EventBus.getDefault().post(new EventBusBean("calendar_add", note));

            result = true;
        } else {
            showShortToastByString(ActAdd.this, getResources().getString(R.string.insert_error));
        }
        return result;
    }

    /**
     * Runs on the main thread, so it may touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTagAdd(EventBusBean event) {
        switch (event.getMsg()) {
            // Only a new note collects tags this way; tagsToString reads them at insert time.
            case "tag_add":
                NoteTag noteTag = (NoteTag) event.getObject();
                noteTags.add(noteTag);
                break;
            // tag_update falls through to tag_delete: a new note rebuilds noteTags from the chips
            // still attached, and an existing note copies the tag string from the event's note.
            case "tag_update":
                //更新标签
            case "tag_delete":
                //删除标签
                if (note == null) {
                    // A new note keeps its tags in noteTags: keep the chips still attached.
                    noteTags.clear();
                    for (int i = 0; i < noteTagsContainer.getChildCount(); i++) {
                        noteTags.add(((NoteTagView) noteTagsContainer.getChildAt(i)).getTagNote());
                    }
                    break;
                }
                note.tags = ((Note) event.getObject()).tags;
                break;
            case "selected_time_dialog": {
                // The event object is unboxed from Long, so the dialog must send a Long.
                selectTime = (Long) event.getObject();
                //item点击不需要执行父级点击事件
                if (!isItemClick) {
                    backClick();
                }
            }
            break;
        }
    }

    /**
     * Walks the editor blocks in order: text blocks go to textList and content, and image blocks
     * go to mediaIdList, to content as an img tag with "path~~~id", and to a new Media row. For
     * example, blocks "Hi", image /sdcard/a.jpg with id u1, then "" give content "Hi<img
     * src=\"/sdcard/a.jpg~~~u1\"/>" and textList ["Hi", ""].
     */
    private void getEditData() {
        textList.clear();
        mediaIdList.clear();
        List<RichTextEditor.EditData> editList = rteAdd.buildEditData();
        content = new StringBuffer();
        mediaList = new ArrayList<>();
        for (int i = 0; i < editList.size(); i++) {
            RichTextEditor.EditData itemData = editList.get(i);
            if (itemData.inputStr != null) {
                textList.add(itemData.inputStr);
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                mediaIdList.add(itemData.imageId);
                content.append("<img src=\"").append(itemData.imagePath + "~~~" + itemData.imageId).append("\"/>");

                //保存图片
                Media media = new Media();
                media.id = itemData.imageId;
                media.update = System.currentTimeMillis();
                media.date = System.currentTimeMillis();
                media.dataFilePath = itemData.imagePath;
                media.dataUpdate = System.currentTimeMillis();
                media.thumbImage = itemData.bitmap;
                mediaList.add(media);
            }
        }

        // showEditData splits text on "_" and mediaIDs on "," when content is empty.
        note.text = PendoUtils.listToUnderscoreString(textList);
        note.mediaIDs = PendoUtils.listToString(mediaIdList);
        note.content = content.toString();

        // Media rows are inserted on the calling thread; a new thread then scales each thumbnail
        // to imgWidth, converts it to a string and upserts the row, and the error consumer takes
        // no action.
        if (mediaList.size() > 0) {
            MediaDaoUtils.getInstance().insertMediaList(mediaList);

            Observable.just(mediaList).subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(
                            new Consumer<List<Media>>() {
                                @Override
                                public void accept(List<Media> mediaList) throws Exception {
                                    for(Media item : mediaList){
                                        item.thumb = ImageUtil.getInstance().bitmapToString(BitmapUtils.scaledAdjust(item.thumbImage, imgWidth));
                                        laDB.upsertMedia2(item);
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            }
                    );
        }
    }

    @OnClick(R.id.creation_add_tag)
    public void tagClick() {
        // Toggles the panel that lists every stored tag.
        if(fLayoutAllTags.getVisibility() == View.GONE){
            fLayoutAllTags.setVisibility(View.VISIBLE);
        }else{
            fLayoutAllTags.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iBtnCreateTag)
    public void addTagClick(){
        // Passes null as the tag together with the current note, which is null for a new note.
        TagManager.getInstance().showTagDialog(ActAdd.this, null, note, allTagsContainer, noteTagsContainer);
    }

    @OnClick(R.id.creation_camera)
    public void cameraClick() {
        // On API 23 and above the camera permission group is requested first; below that the
        // camera starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.CAMERA)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // The file is named after the current time in milliseconds and saved
                            // in the data bundle before the camera starts.
                            tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
                            data.putSerializable("tempFile", tempFile);
                            PhotoUtils.getPicFromCamera(tempFile, ActAdd.this);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            showShortToastByString(ActAdd.this, getResources().getString(R.string.authorization_failure));
                        }
                    })
                    .start();
        }else{
            tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
            data.putSerializable("tempFile", tempFile);
            PhotoUtils.getPicFromCamera(tempFile,ActAdd.this);
        }
    }

    @OnClick(R.id.creation_gallery)
    public void galleryClick() {
        Intent intent = new Intent(ActAdd.this, ImageGridActivity.class);
        // 4098 is the request code matched in onActivityResult.
        startActivityForResult(intent, 4098);
    }

    @OnClick(R.id.creation_more_options)
    public void optionsClick() {
        // The adapter is refreshed before the grid is shown so the highlighted type is current.
        AnimUtils.spinView(ivOptions, true, false, false);
        if (gridViewMenu.getVisibility() == View.GONE) {
            addMenuAdapter.notifyDataSetChanged();
            gridViewMenu.setVisibility(View.VISIBLE);
        } else {
            gridViewMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Created by the calendar menu item, or anew when a calendar note is left without a time.
     */
    private SelectedDateDialog selectedDateDialog;

    /**
     * Any edit clears the dialog's close flag. A back press then saves through saveBeforeLeaving
     * instead of finishing straight away.
     */
    private void setSelectedDateDialogClose() {
        if (selectedDateDialog != null) {
            selectedDateDialog.setClose(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // tempFile was set in cameraClick before the camera started, and kept in the saved
            // data in case the screen was recreated meanwhile. The photo is inserted from that path.
            case PhotoUtils.CAMERA_REQUEST_CODE://拍照
                if (resultCode == RESULT_OK) {
                    // this.data is the activity's saved bundle, not the result Intent parameter of
                    // the same name.
                    tempFile = (File) this.data.getSerializable("tempFile");
                    rteAdd.insertImage(tempFile.getAbsolutePath(), imgWidth, PendoUtils.genUid());
                    images.add(tempFile.getAbsolutePath());
                    setSelectedDateDialogClose();
                }
                break;
            // Matches the request code sent by galleryClick; each picked image gets a fresh uid
            // and is appended to images in pick order.
            case 4098://相册选择
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                    // imageItems are the picked pictures. this.images is the editor's path list
                    // used for sharing and preview.
                    ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (imageItems != null) {
                        for (int i = 0; i < imageItems.size(); i++) {
                            this.images.add(imageItems.get(i).path);
                            rteAdd.insertImage(imageItems.get(i).path, imgWidth, PendoUtils.genUid());
                        }
                    }
                    setSelectedDateDialogClose();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onSlideBackStart() {
        if (selectedDateDialog != null && selectedDateDialog.isClose()) {
            return super.onSlideBackStart();
        }

        int length = rteAdd.buildEditData().size();
        if (length > 0 &&
                Note.Type.calendar.name().equals(addType) && selectTime == 0) {
            selectedDateDialog = new SelectedDateDialog(ActAdd.this, R.style.Dialog2);
            selectedDateDialog.show();
            return false;
        }

            return super.onSlideBackStart();
        }

        @Override
        public void onSlideBackEnd() {
            // The save result is ignored, so the slide always completes.
            saveBeforeLeaving();
            super.onSlideBackEnd();
        }

        @Override
        public void onBackPressed () {
            // The back key follows the same save path as the back button.
            backClick();
        }

        @Override
        protected int bindLayout () {
            return R.layout.act_add;
        }


    }
