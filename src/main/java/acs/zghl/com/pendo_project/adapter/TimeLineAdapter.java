package acs.zghl.com.pendo_project.adapter;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.base.BaseAdapter;
import acs.zghl.com.pendo_project.base.BaseHolder;
import acs.zghl.com.pendo_project.bean.AddUpcomingBean;
import acs.zghl.com.pendo_project.bean.Media;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.bean.NoteTag;
import acs.zghl.com.pendo_project.db.LaDB;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;
import acs.zghl.com.pendo_project.dialog.PromptDeleteRestoreDialog;
import acs.zghl.com.pendo_project.dialog.SelectedDateDialog;
import acs.zghl.com.pendo_project.manager.BundleConstants;
import acs.zghl.com.pendo_project.utils.DateUtils;
import acs.zghl.com.pendo_project.utils.PendoUtils;
import acs.zghl.com.pendo_project.utils.StrUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoria.xrichtext.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<BaseHolder> {

    private Context context;

    /**
     * Notes in display order. getList returns this same instance, and the delete listener removes
     * entries from it directly.
     */
    private List<Note> list;

    private BaseAdapter.OnItemClickListener onItemClickListener;

    /**
     * Created once in initListener and shared by every card, so each listener finds its row
     * through the view's BaseHolder tag rather than capturing a position.
     */
    private View.OnClickListener onClickListener;
    private View.OnClickListener deleteListener;
    private View.OnTouchListener onTouchListener;
    // 当前显示的删除控件
    private ImageView lastView;
    // 记录状态 是否为今天的timeline
    private boolean isToday = false;

    /**
     * Used by imgShow to resolve each media id into a Media record.
     */
    private LaDB db;
    private RecyclerView.RecycledViewPool viewPool;

    /**
     * View types come only from position parity in getItemViewType, so these two values are the
     * only ones onCreateViewHolder receives.
     */
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;

    /**
     * Created on the first long press and reused for every later one.
     */
    private SelectedDateDialog selectedDateDialog;

    /**
     * Holds the most recently deleted note after it leaves both the database and the list. Because
     * it is public and static, other code can reach it after this adapter has let it go.
     */
    public static Note deleteNote;

    public TimeLineAdapter(Context context, LaDB db, List<Note> list){
        this.context = context;
        this.db = db;
        this.list = list;
        viewPool = new RecyclerView.RecycledViewPool();
        // Must run before any holder is created, because onCreateViewHolder attaches these
        // listeners to every new view.
        initListener();
    }

    private void initListener() {

        // The gesture state is shared across all cards because there is a single listener
        // instance, and each ACTION_DOWN overwrites it.
        onTouchListener = new View.OnTouchListener() {

            float downX;
            float downY;

            View view;

            // The runnable is posted on ACTION_DOWN and removed on ACTION_UP or ACTION_CANCEL, so
            // it fires only when the finger stays down a full 1000 ms.
            int delayMillis = 1000;
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // view is still null only if the runnable could fire before any touch has been
                    // recorded.
                    if (view == null)
                        return;

                    //代表长按事件
                    BaseHolder holder = (BaseHolder) view.getTag();
                    // The position is read when the runnable fires, not at touch-down, and is kept
                    // in longPosition so callers can retrieve it through getLongPosition.
                    Note note = getList().get(holder.getAdapterPosition());
                    longPosition = holder.getAdapterPosition();
                    if(selectedDateDialog == null)
                        selectedDateDialog = new SelectedDateDialog(context, R.style.Dialog2);
                    // Converts the note's millisecond date into a Calendar so the dialog opens
                    // preset to the note's own date and time.
                    Calendar selectDate = PendoUtils.longToCalendar(note.date, "yyyy-MM-dd HH:mm");

                    selectedDateDialog.setSelectDate(selectDate);
                    selectedDateDialog.setLongNote(note);
                    selectedDateDialog.show();
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Stores the touched view so the delayed runnable knows which card was held.
                view = v;

                switch (event.getAction()){
                    //长按事件
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        handler.postDelayed(runnable, delayMillis);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(runnable);

                        // Horizontal travel decides the gesture. For example, down at x=100 and up
                        // at x=170 gives 70, a right swipe: it first closes any open delete
                        // button, and only when none is open does it reveal this card's button.
                        if(event.getX() - downX > 60){
                            if(lastView != null && lastView.getVisibility() == View.VISIBLE){
                                Animation outAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.translate_timeline_delete_out);
                                lastView.startAnimation(outAnimation);
                                lastView.setVisibility(View.GONE);
                                lastView.setOnClickListener(null);
                                lastView = null;
                                // Returning true consumes the event, so the view never turns this
                                // release into a click that opens the note.
                                return true;
                            }

                            BaseHolder baseHolder = (BaseHolder) v.getTag();
                            ImageView imageView = baseHolder.getView(R.id.timeline_item_delete);
                            // The button is revealed only if it is hidden. Its click handler is
                            // attached only while it is visible and is cleared again whenever it
                            // is hidden.
                            if(imageView.getVisibility() == View.GONE){
                                Animation inAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.translate_timeline_delete_in);
                                imageView.startAnimation(inAnimation);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setOnClickListener(deleteListener);
                                lastView = imageView;
                                return true;
                            }
                        } else if(event.getX() - downX < - 60){
                            if(lastView != null && lastView.getVisibility() == View.VISIBLE){
                                Animation outAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.translate_timeline_delete_out_left);
                                lastView.startAnimation(outAnimation);
                                lastView.setVisibility(View.GONE);
                                lastView.setOnClickListener(null);
                                lastView = null;
                                return true;
                            }
                        } else {
                            if(lastView != null && lastView.getVisibility() == View.VISIBLE){
                                Animation outAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.translate_timeline_delete_out);
                                lastView.startAnimation(outAnimation);
                                lastView.setVisibility(View.GONE);
                                lastView.setOnClickListener(null);
                                lastView = null;
                                return true;
                            }
                        }
                        break;
                }

                // Returning false, ACTION_DOWN included, lets the view's own touch handling go on,
                // which is what delivers the click to onClickListener.
                return false;
            }
        };

        // Reached through the delete image, whose tag onBindViewHolder sets to the holder. The
        // note is taken by position before it is removed, then deleted from the database and from
        // the list.
        deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseHolder holder = (BaseHolder) v.getTag();
                ImageView imageView = holder.getView(R.id.timeline_item_delete);
                imageView.setVisibility(View.GONE);

                deleteNote = getList().get(holder.getAdapterPosition());

                NoteDaoUtils.getInstance().deleteNote(deleteNote);
                getList().remove(deleteNote);

                if (Note.Type.todo.name().equals(deleteNote.type) || Note.Type.calendar.name().equals(deleteNote.type)){
                    PendoUtils.deleteCalendarEvent(context, deleteNote.get_id());
                }

                if (promptDeleteRestoreDialog == null) {
                    promptDeleteRestoreDialog = new PromptDeleteRestoreDialog(context, R.style.Dialog3);
                }

                promptDeleteRestoreDialog.show();

                // A full refresh is needed because removing one row shifts every later position.
                // That flips their left/right parity and spacer placement, and every rebind also
                // hides all delete buttons.
                notifyDataSetChanged();
            }
        };

        // Forwards the card's current adapter position, and only when an item listener has been
        // set.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseHolder holder = (BaseHolder) v.getTag();
                if(onItemClickListener != null)
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        };

    }



    /**
     * Created on the first delete and reused after that.
     */
    private PromptDeleteRestoreDialog promptDeleteRestoreDialog;

    /**
     * Adapter position of the last card that was long-pressed. It is only updated when the
     * long-press runnable fires.
     */
    private int longPosition;


    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // viewType is always TYPE_LEFT or TYPE_RIGHT, so view is always inflated. Both layouts
        // must contain every id that onBindViewHolder and the listeners look up.
        switch (viewType){
            case TYPE_LEFT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_timeline_left, parent, false);
                break;
            case TYPE_RIGHT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_timeline_right, parent, false);
                break;
        }

        view.setOnTouchListener(onTouchListener);
        view.setOnClickListener(onClickListener);
        BaseHolder holder = new BaseHolder(view);
        RecyclerView recyclerView = holder.getView(R.id.timeline_todo_list);
        recyclerView.setRecycledViewPool(viewPool);

        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        // For example, positions 0, 2 and 4 use the left layout, and 1 and 3 use the right one.
        if (position % 2 == 0){             // 偶数的时候是左显示
            return TYPE_LEFT;
        }

        return TYPE_RIGHT;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Every value is reset before being set, because a recycled holder may still show state from a
     * previous note, such as an open delete button or a spacer.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {

        // 构造删除控件
        ImageView deleteImage = holder.getView(R.id.timeline_item_delete);
        deleteImage.setVisibility(View.GONE);
        // These tags let the shared listeners get from a touched child view back to its holder and
        // adapter position.
        deleteImage.setTag(holder);         // 添加holder


        LinearLayout linearLayout = holder.getView(R.id.timeline_layout);
        linearLayout.setTag(holder);        // 添加holder

        FrameLayout frameLayout = holder.getView(R.id.timeline_item_icon_layout);
        frameLayout.setTag(holder);

        LinearLayout itemLayout = holder.getView(R.id.timeline_item);
        itemLayout.setTag(holder);

        View emptyTop = holder.getView(R.id.v_empty_top);
        View emptyBottom = holder.getView(R.id.v_empty_bottom);
        emptyTop.setVisibility(View.GONE);
        emptyBottom.setVisibility(View.GONE);
        // The spacer goes above the first card and below the last card. With only one card the
        // else-if leaves only the top spacer shown.
        if(position == 0) emptyTop.setVisibility(View.VISIBLE);
        else if(position == getList().size() - 1) emptyBottom.setVisibility(View.VISIBLE);

        Note adpData = list.get(position);

        if (Note.Type.todo.name().equals(adpData.type)){
            ImageView thumbnailView = holder.getView(R.id.timeline_item_thumbnail_pic);
            thumbnailView.setVisibility(View.INVISIBLE);
        }  else {
            imgShow(adpData, holder);
        }

        RecyclerView rvTag = holder.getView(R.id.rv_timeline_tag);
        tagShow(adpData, rvTag);

        contextShow(adpData, holder.getView(R.id.timeline_item_context), holder.getView(R.id.timeline_todo_list));

        stringToTime(adpData, holder);

        iconByType(adpData.type, holder.getView(R.id.timeline_item_icon));

        // Uses the current position and list size, so arrows move correctly after a delete
        // triggers a full rebind.
        timelineOnScroll(position, holder.getView(R.id.ivArrowUp), holder.getView(R.id.ivArrowDown));

    }

    /**
     * tags is a comma-separated list of space-separated pairs. For example, "a b,c" yields one
     * NoteTag (name a, tag color b), and "c" is skipped because it has fewer than two parts. Any
     * parts after the second are ignored.
     */
    private void tagShow(Note adpData, RecyclerView rvTag) {
        if (adpData.tags == null || adpData.tags.isEmpty()){
            rvTag.setVisibility(View.GONE);
        }else {
            rvTag.setVisibility(View.VISIBLE);
            String[] tagStrings = adpData.tags.split(",");
            List<NoteTag> tags = new ArrayList<>();
            for (int i = 0; i < tagStrings.length; i++){
                String[] details = tagStrings[i].split(" ");
                if (details.length < 2)
                    continue;
                NoteTag tag = new NoteTag();
                tag.tagName = details[0];
                tag.tagColor = details[1];
                tags.add(tag);
            }

            // A new tag adapter and three-column grid are built on every bind.
            rvTag.setAdapter(new TimeLineTagsAdapter(tags));
            rvTag.setLayoutManager(new GridLayoutManager(context, 3));
        }
    }

    /**
     * Starts hidden and walks the media ids in order. The first media whose file exists is loaded
     * from its file path. Otherwise that media's thumbnail bitmap is used if it is not null. The
     * loop stops at the first success, and if nothing succeeds the view stays invisible.
     */
    private void imgShow(Note adpData, BaseHolder holder) {
        CircleImageView circleImageView = holder.getView(R.id.timeline_item_thumbnail_pic);

        if(adpData.mediaIDs == null || TextUtils.isEmpty(adpData.mediaIDs)){
            circleImageView.setVisibility(View.INVISIBLE);
        }else {
            circleImageView.setVisibility(View.INVISIBLE);
            String[] mediaIds = adpData.mediaIDs.split(",");
            for(int i=0;i<mediaIds.length; i++) {
                Media media = db.selectMediaWithId(mediaIds[i]);
                if (media != null) {

                    File file = new File(media.dataFilePath);

                    if(file.exists()){
                        circleImageView.setVisibility(View.VISIBLE);
                        GlideApp.with(context)
                                .load("file://"+media.dataFilePath)
                                .into(circleImageView);
                        break;
                    }


                    Bitmap bitmap = media.getThumbImage(db);

                    if(bitmap != null){
                        circleImageView.setImageBitmap(bitmap);
                        circleImageView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Without checklist text, the title shows in contextView, which is visible only when the title
     * or the repeat rule is non-empty. A repeat rule adds a 40×40 loop icon to the right of the
     * text.
     */
    private void todoShow(Note adpData, RecyclerView rcv_timeline_todo_list, TextView contextView) {

        if(TextUtils.isEmpty(adpData.text)){
            rcv_timeline_todo_list.setVisibility(View.GONE);
            if (StrUtil.isEmpty(adpData.title) && StrUtil.isEmpty(adpData.repeatRule)){
                contextView.setVisibility(View.GONE);
            }else {
                contextView.setVisibility(View.VISIBLE);
            }

            if (!StrUtil.isEmpty(adpData.title)){
                contextView.setText(adpData.title);
            }else {
                contextView.setText("");
            }

            if (!StrUtil.isEmpty(adpData.repeatRule)){

                Drawable drawable = contextView.getResources().getDrawable(R.drawable.loop_alt);
                drawable.setBounds(0,0, 40,40);
                contextView.setCompoundDrawables(null, null, drawable, null);
                contextView.setCompoundDrawablePadding(10);

            }else {
                contextView.setCompoundDrawables(null, null, null, null);
            }

        }else {
            // Each line of the text, split on BundleConstants.NEWLINE, becomes one checklist row.
            // For example, three lines give three AddUpcomingBean items in the nested list.
            List<AddUpcomingBean> todoBeans = new ArrayList<>();
            String[] todoTexts = adpData.text.split(BundleConstants.NEWLINE);
            for(int i=0;i<todoTexts.length;i++){
                todoBeans.add(new AddUpcomingBean(todoTexts[i]));
            }

            rcv_timeline_todo_list.setAdapter(new TodoListAdapter(rcv_timeline_todo_list, adpData, todoBeans, false));
            rcv_timeline_todo_list.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    private void contextShow(Note adpData, TextView timeline_item_context, RecyclerView rcv_timeline_todo_list) {

        rcv_timeline_todo_list.setVisibility(View.GONE);

        Note.Type type = Note.Type.fromName(adpData.type);

        // timeline对比当前时间字体变灰
        if(adpData.date < System.currentTimeMillis() && !DateUtils.IsToday(DateUtils.longToString(adpData.date, DateUtils.formatYYMMDDHHMM), DateUtils.formatYYMMDDHHMM)){
            timeline_item_context.setTextColor(context.getResources().getColor(R.color.color_cdcdcd));
        } else {
            timeline_item_context.setTextColor(context.getResources().getColor(R.color.black));
        }

        timeline_item_context.setMaxLines(3);
        timeline_item_context.setEllipsize(TextUtils.TruncateAt.END);
        timeline_item_context.setCompoundDrawables(null, null, null, null);

        switch (type){
            case calendar:
                timeline_item_context.setVisibility(View.VISIBLE);
                String text = adpData.text;
                // Underscores are stripped from the calendar, journal and note text before
                // display. A journal with a non-empty title shows its title instead.
                text = text.replaceAll("_", "");
                timeline_item_context.setText(text);
                break;
            case journal:
                timeline_item_context.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(adpData.getTitle())){
                    String content = adpData.getText();
                    content = content.replaceAll("_", "");
                    timeline_item_context.setText(content);
                }else{
                    timeline_item_context.setText(adpData.getTitle());
                }
                break;
            case note:
                timeline_item_context.setVisibility(View.VISIBLE);
                if(StrUtil.isEmpty(adpData.getText()))
                    timeline_item_context.setText("");
                else
                    timeline_item_context.setText(adpData.getText().replaceAll("_", ""));
                break;
            case todo:
                timeline_item_context.setVisibility(View.GONE);
                rcv_timeline_todo_list.setVisibility(View.VISIBLE);

                todoShow(adpData, rcv_timeline_todo_list, timeline_item_context);
                break;
        }
    }

    /**
     * Splits the formatted date on the space: split[0] is the date part and split[1] the time
     * part. The first split[1].length() characters of the timeline_time string get a 9 dp span,
     * and the rest get 11 dp, so the string's layout must begin with the time argument.
     */
    private void stringToTime(Note adpData, BaseHolder holder) {

        String dateTime = DateUtils.date2string(new Date(adpData.getDate().longValue()));

        String[] split = dateTime.split(" ");
        Spannable sp = new SpannableString(context.getString(R.string.timeline_time, split[1], split[0]));

        sp.setSpan(new AbsoluteSizeSpan(9, true), 0, split[1].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        sp.setSpan(new AbsoluteSizeSpan(11, true), split[1].length(), dateTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        TextView timeTypeText = holder.getView(R.id.timeline_item_time);

        View verticalLine = holder.getView(R.id.timeline_item_vertical_line);

        timeTypeText.setText(sp);
        timeTypeText.setTag(holder);
        // The time label also gets the shared touch listener, so holds and swipes on it act like
        // gestures on the card.
        timeTypeText.setOnTouchListener(onTouchListener);

        // Past days get a grey label, future days get the tag5Color label and line, and today gets
        // a black label with the default line color.
        if(!DateUtils.IsToday(DateUtils.longToString(adpData.date, DateUtils.formatYYMMDDHHMM), DateUtils.formatYYMMDDHHMM)){
            if(adpData.date < System.currentTimeMillis()){
                verticalLine.setBackgroundResource(R.color.time_line_color);
                timeTypeText.setTextColor(context.getResources().getColor(R.color.color_cdcdcd));
            }else {
                verticalLine.setBackgroundResource(R.color.tag5Color);
                timeTypeText.setTextColor(context.getResources().getColor(R.color.tag5Color));
            }
        } else {
            verticalLine.setBackgroundResource(R.color.time_line_color);
            timeTypeText.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    /**
     * Maps the note type to its drawable. An unmatched type leaves id at 0.
     */
    private void iconByType(String typeName, ImageView timeline_item_icon) {
        Note.Type type = Note.Type.fromName(typeName);
        int id = 0;
        switch (type){
            case calendar:
                id = R.drawable.calendar;
                break;
            case journal:
                id = R.drawable.journal;
                break;
            case note:
                id = R.drawable.note;
                break;
            case todo:
                id = R.drawable.todo;
                break;
        }
        timeline_item_icon.setImageResource(id);
    }

    // 在今天中滚动才有效果
    private void timelineOnScroll(int position, ImageView ivArrowUp, ImageView ivArrowDown) {

        ivArrowUp.setVisibility(View.INVISIBLE);
        ivArrowDown.setVisibility(View.INVISIBLE);
        if(!isToday)
            return;

        if(position == 0 && position == list.size() -1){
            ivArrowUp.setVisibility(View.VISIBLE);
            ivArrowDown.setVisibility(View.VISIBLE);
        } else if(position == 0){
            ivArrowUp.setVisibility(View.VISIBLE);
            ivArrowDown.setVisibility(View.INVISIBLE);
        } else if(position == list.size() -1){
            ivArrowUp.setVisibility(View.INVISIBLE);
            ivArrowDown.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the live list, so changes made through it affect what the adapter shows.
     */
    public List<Note> getList() {
        return list;
    }

    public int getLongPosition() {
        return longPosition;
    }

    public void setLongPosition(int longPosition) {
        this.longPosition = longPosition;
    }

    /**
     * Replaces the list reference only. The caller must notify the adapter so rows are rebound.
     */
    public void setList(List<Note> list) {
        this.list = list;
    }

    public BaseAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(BaseAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Takes effect on the next bind, since arrows are set only in timelineOnScroll.
     */
    public void setToday(boolean isToday) {
        this.isToday = isToday;
    }

}
