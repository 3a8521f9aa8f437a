/*
 * Builds a scrolling editor from one vertical LinearLayout whose children are text fields and
 * image blocks in document order. A shared focus listener keeps lastFocusEdit on the field focused
 * most recently. insertImage splits that field at its cursor and places an image block and a new
 * field after it. Each image block carries its EditData as the view tag, and buildEditData reads
 * these back in layout order alongside the text of nonempty fields. Image clicks, image deletes
 * and text edits go to the listeners set through the setters, and an event with no listener set is
 * dropped.
 */
package com.brinoria.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文编辑器：竖直排列的输入框与图片，开始时只有一个空输入框
 */
public class RichTextEditor extends ScrollView {

    private static final int EDIT_PADDING = 10; // dp

    private LinearLayout allLayout; // 所有输入框与图片的容器
    private LayoutInflater inflater;
    /**
     * Can be null or no longer a child of allLayout; insertImage checks indexOfChild and falls
     * back to the last field.
     */
    private EditText lastFocusEdit; // 最近获得焦点的输入框，插入图片的位置

    private OnRtImageDeleteListener onRtImageDeleteListener;
    private OnRtImageClickListener onRtImageClickListener;
    private OnTextChangedListener onTextChangedListener;

    /**
     * Only gaining focus updates lastFocusEdit, so after focus leaves every field, the last one
     * focused stays the insertion point.
     */
    private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                lastFocusEdit = (EditText) v;
            }
        }
    };

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        setFillViewport(true);

        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = BitmapUtils.dp2px(context, EDIT_PADDING);
        allLayout.setPadding(padding, padding, padding, padding);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The editor starts with one empty field and makes it the target, so insertImage has a
        // split point before the user has touched anything.
        addEditTextAtIndex(0, "");
        lastFocusEdit = (EditText) allLayout.getChildAt(0);
    }

    /**
     * 清空所有输入框与图片
     */
    public void clearAllLayout() {
        allLayout.removeAllViews();
        lastFocusEdit = null;
    }

    /**
     * 最后一个位置的索引（即子控件个数），在此处添加即追加到末尾
     */
    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    /**
     * 在 index 处添加一个输入框
     */
    public void addEditTextAtIndex(int index, CharSequence editStr) {
        // index follows ViewGroup.addView: any value from 0 to getLastIndex() inserts at that
        // position, and -1 appends.
        EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setText(editStr);
        editText.setOnFocusChangeListener(focusListener);
        // 监听在填入文字之后加上，只报告用户的输入
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener field is read on every change, so a listener set later also hears
                // fields created earlier; the setText that insertImage calls on a split field
                // fires this as well.
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(s.toString());
                }
            }
        });
        allLayout.addView(editText, index, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 在 index 处添加一张图片；imagePath 为图片文件路径，imageId 为其媒体 id
     */
    public void addImageViewAtIndex(int index, Bitmap bitmap, String imagePath, String imageId) {
        // Inflated unattached so that allLayout's layout params apply; the block is added at index
        // at the end of this method.
        final View imageLayout = inflater.inflate(R.layout.xrich_edit_imageview, allLayout, false);
        // This same object becomes the tag that buildEditData returns, so later changes to it show
        // up there.
        final EditData data = new EditData();
        data.imagePath = imagePath;
        data.imageId = imageId;
        data.bitmap = bitmap;
        imageLayout.setTag(data);

        ImageView imageView = imageLayout.findViewById(R.id.xrich_image);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRtImageClickListener != null) {
                    onRtImageClickListener.onRtImageClick(data.imagePath);
                }
            }
        });
        imageLayout.findViewById(R.id.xrich_image_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the image block is removed; the fields above and below it stay separate and
                // are not merged.
                allLayout.removeView(imageLayout);
                if (onRtImageDeleteListener != null) {
                    onRtImageDeleteListener.onRtImageDelete(data.imagePath, data.imageId);
                }
            }
        });
        allLayout.addView(imageLayout, index);
    }

    /**
     * 在光标处插入图片：光标所在输入框在光标处断开，图片放在两段之间，光标移到后一段开头。
     * 图片按 width 等比缩小；无法解码的文件不插入。
     */
    public void insertImage(String imagePath, int width, String imageId) {
        Bitmap bitmap = BitmapUtils.scaledAdjust(BitmapFactory.decodeFile(imagePath), width);
        if (bitmap == null) {
            return;
        }
        EditText editText = lastFocusEdit;
        // indexOfChild gives -1 when lastFocusEdit is null or no longer a child, for example after
        // clearAllLayout.
        int index = allLayout.indexOfChild(editText);
        int cursor;
        if (index >= 0) {
            // getSelectionStart can return -1 when the field has no cursor; that case is turned
            // into end of text below.
            cursor = editText.getSelectionStart();
        } else {
            // 没有获得焦点的输入框：插在最后一个输入框的末尾
            index = lastEditTextIndex();
            if (index < 0) {
                // Reached only when no field exists at all; an empty field is appended and index
                // points at it.
                addEditTextAtIndex(getLastIndex(), "");
                index = getLastIndex() - 1;
            }
            editText = (EditText) allLayout.getChildAt(index);
            cursor = editText.length();
        }
        String text = editText.getText().toString();
        if (cursor < 0) {
            cursor = text.length();
        }
        // Example: text "abcdef" with cursor 2 keeps "ab" here, the image goes to index + 1, and
        // "cdef" goes to a new field at index + 2. With the cursor at the end, this field is left
        // untouched and the new field is empty.
        if (cursor < text.length()) {
            editText.setText(text.substring(0, cursor));
        }
        addImageViewAtIndex(index + 1, bitmap, imagePath, imageId);
        addEditTextAtIndex(index + 2, text.substring(cursor));

        EditText next = (EditText) allLayout.getChildAt(index + 2);
        // Set directly instead of waiting for the focus callback, so the next insert targets this
        // field even if requestFocus does not give it focus.
        lastFocusEdit = next;
        next.requestFocus();
        next.setSelection(0);
    }

    private int lastEditTextIndex() {
        for (int i = allLayout.getChildCount() - 1; i >= 0; i--) {
            if (allLayout.getChildAt(i) instanceof EditText) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 按顺序取出内容：非空输入框的文字（inputStr）与图片（imagePath、imageId、bitmap），空输入框不计
     */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                // Empty fields, such as the one left after an image inserted at the end, produce
                // no entry.
                if (text.length() > 0) {
                    EditData data = new EditData();
                    data.inputStr = text;
                    dataList.add(data);
                }
            } else if (child.getTag() instanceof EditData) {
                // Image entries are the tag objects themselves, not copies; children that are
                // neither fields nor tagged with EditData are skipped.
                dataList.add((EditData) child.getTag());
            }
        }
        return dataList;
    }

    /**
     * 所有非空输入框的文字，按顺序以换行连接（分享与日历说明用）
     */
    public String buildEditDataInputStr() {
        StringBuilder builder = new StringBuilder();
        for (EditData data : buildEditData()) {
            // Image entries have a null inputStr and are skipped. The newline goes only between
            // texts, so fields "a" and "b" around an image give "a\nb".
            if (data.inputStr != null) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(data.inputStr);
            }
        }
        return builder.toString();
    }

    public void setOnRtImageDeleteListener(OnRtImageDeleteListener onRtImageDeleteListener) {
        this.onRtImageDeleteListener = onRtImageDeleteListener;
    }

    public void setOnRtImageClickListener(OnRtImageClickListener onRtImageClickListener) {
        this.onRtImageClickListener = onRtImageClickListener;
    }

    public void setOnTextChanged(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * 图片删除回调：图片路径与媒体 id
     */
    public interface OnRtImageDeleteListener {
        void onRtImageDelete(String imagePath, String mediaID);
    }

    /**
     * 图片点击回调
     */
    public interface OnRtImageClickListener {
        void onRtImageClick(String imagePath);
    }

    /**
     * 输入框文字变化回调
     */
    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    /**
     * 一段内容：文字（inputStr）或图片（imagePath、imageId、bitmap）
     */
    public static class EditData {
        /**
         * buildEditData fills only inputStr for text entries; image entries carry the other three
         * fields and leave this null.
         */
        public String inputStr;
        public String imagePath;
        public String imageId;
        public Bitmap bitmap;
    }
}
