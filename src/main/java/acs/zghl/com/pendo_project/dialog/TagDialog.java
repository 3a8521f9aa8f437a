/*
 * Shows a dialog for creating or editing a note tag, where the user types a name, picks one of
 * twelve color swatches, and confirm passes the color, the trimmed name and an edit flag to a
 * listener. Construction inflates the layout and wires every button and swatch to onClick, so the
 * setters work before show. editTagDialog preloads an existing tag and turns on edit mode, which
 * lasts until a confirm passes the name check. Swatch clicks and editTagDialog both go through
 * selectedColor, which stores the color string and tints the preview image.
 */
package acs.zghl.com.pendo_project.dialog;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.bean.NoteTag;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.ImageViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class TagDialog extends Dialog implements View.OnClickListener {

    ClickListenerInterface clickListenerInterface;
    /**
     * Text that requestFocus copies into the name field; empty by default.
     */
    public String tagName = "";
    /**
     * True from editTagDialog until a confirm that passes the name check; passed to doConfirm as
     * the edit flag.
     */
    private boolean isEdit;
    private Context context;
    public EditText edtTagName;
    public ImageView imvTag1;
    public ImageView imvSelectedTag;
    /**
     * Color string sent on confirm, replaced by each swatch pick or editTagDialog; values set
     * through selectedColor must be parseable by Color.parseColor.
     */
    private String selectedColor = "#fe0000";

    public interface ClickListenerInterface {
        void doConfirm(String tagColor, String tagName, boolean isEdit);

        void doCancel();
    }

    public TagDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Both constructors build the views here, so the view fields are set as soon as the dialog
        // exists.
        initView();

    }

    public TagDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();

    }


    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tag_creation, null);
        setContentView(view);
        findById(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        // Asks for the soft keyboard to be shown when the dialog window gains focus, so the name
        // can be typed at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * 按钮的监听事件
     */
    private void findById(View view) {
        // Swatch views 2 to 12 are needed only for listener wiring, so they stay local; imvTag1 is
        // kept as a field.
        Button btSure = view.findViewById(R.id.btn_dialog_confirm);
        Button btCancel = view.findViewById(R.id.btn_dialog_cancel);

        imvSelectedTag = view.findViewById(R.id.imvSelectedTag);
        imvTag1 = view.findViewById(R.id.imvTag1);
        edtTagName = view.findViewById(R.id.edtTagName);

        ImageView imvTag2 = view.findViewById(R.id.imvTag2);
        ImageView imvTag3 = view.findViewById(R.id.imvTag3);
        ImageView imvTag4 = view.findViewById(R.id.imvTag4);
        ImageView imvTag5 = view.findViewById(R.id.imvTag5);
        ImageView imvTag6 = view.findViewById(R.id.imvTag6);
        ImageView imvTag7 = view.findViewById(R.id.imvTag7);
        ImageView imvTag8 = view.findViewById(R.id.imvTag8);
        ImageView imvTag9 = view.findViewById(R.id.imvTag9);
        ImageView imvTag10 = view.findViewById(R.id.imvTag10);
        ImageView imvTag11 = view.findViewById(R.id.imvTag11);
        ImageView imvTag12 = view.findViewById(R.id.imvTag12);

        btSure.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        imvTag1.setOnClickListener(this);
        imvTag2.setOnClickListener(this);
        imvTag3.setOnClickListener(this);
        imvTag4.setOnClickListener(this);
        imvTag5.setOnClickListener(this);
        imvTag6.setOnClickListener(this);
        imvTag7.setOnClickListener(this);
        imvTag8.setOnClickListener(this);
        imvTag9.setOnClickListener(this);
        imvTag10.setOnClickListener(this);
        imvTag11.setOnClickListener(this);
        imvTag12.setOnClickListener(this);


    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Each swatch reads its color resource as text and parses it in selectedColor; lint flags
     * getString on a color resource, hence the suppression.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imvTag1:
                selectedColor(context.getString(R.color.tag1Color));
                break;
            case R.id.imvTag2:
                selectedColor(context.getString(R.color.tag2Color));
                break;
            case R.id.imvTag3:
                selectedColor(context.getString(R.color.tag3Color));
                break;
            case R.id.imvTag4:
                selectedColor(context.getString(R.color.tag4Color));
                break;
            case R.id.imvTag5:
                selectedColor(context.getString(R.color.tag5Color));
                break;
            case R.id.imvTag6:
                selectedColor(context.getString(R.color.tag6Color));
                break;
            case R.id.imvTag7:
                selectedColor(context.getString(R.color.tag7Color));
                break;
            case R.id.imvTag8:
                selectedColor(context.getString(R.color.tag8Color));
                break;
            case R.id.imvTag9:
                selectedColor(context.getString(R.color.tag9Color));
                break;
            case R.id.imvTag10:
                selectedColor(context.getString(R.color.tag10Color));
                break;
            case R.id.imvTag11:
                selectedColor(context.getString(R.color.tag11Color));
                break;
            case R.id.imvTag12:
                selectedColor(context.getString(R.color.tag12Color));
                break;
            case R.id.btn_dialog_confirm:
                // The check runs on the trimmed text, so a name of only spaces is refused.
                if (edtTagName.getText().toString().trim().length() > 0) {
                    // setClickListener must have been called before confirm. The dialog does not
                    // dismiss itself here; that is left to the listener.
                    clickListenerInterface.doConfirm(selectedColor, edtTagName.getText().toString().trim(), isEdit);
                    // Leaves edit mode after a successful edit, so a later confirm on the same
                    // dialog reports a new tag.
                    if (isEdit) {
                        isEdit = false;
                    }
                } else {
                    // Blank names keep the dialog open and only show a long toast.
                    showToast("请输入标签");
                }


                break;
            case R.id.btn_dialog_cancel:
                // Cancel dismisses directly and neither calls the listener nor clears the edit
                // flag.
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void requestFocus() {
        // Fills the name field from tagName and puts the cursor after the last character; color
        // and edit flag are untouched.
        edtTagName.setText(tagName);
        edtTagName.setSelection(edtTagName.getText().length());

    }

    public void editTagDialog(NoteTag noteTag) {
        // Example: a tag with color #00ff00 and name Work gives a green preview, the text Work
        // with the cursor at 4, and a later confirm calls doConfirm("#00ff00", "Work", true).
        isEdit = true;
        selectedColor(noteTag.tagColor);
        edtTagName.setText(noteTag.tagName);
        edtTagName.setSelection(edtTagName.getText().length());
    }


    public void selectedColor(String color) {
        selectedColor = color;
        // Color.parseColor throws IllegalArgumentException for text it cannot parse; the field is
        // assigned before that, so it keeps the bad value.
        ImageViewCompat.setImageTintList(imvSelectedTag, ColorStateList.valueOf(Color.parseColor(color)));

    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
