/*
 * Shows a full-width image viewer for the list of image paths and the start index passed in the
 * intent, with the index indicator and total count hidden. The activity registers itself as the
 * view's listener, so a tap on any image closes the screen and a long press does nothing.
 */
package acs.zghl.com.pendo_project.main;

import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.base.ActivityBase;
import acs.zghl.com.pendo_project.manager.BundleConstants;
import acs.zghl.com.pendo_project.photoliarary.PhotoListener;
import acs.zghl.com.pendo_project.photoliarary.PhotoTouchView;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;

public class PhotoTouchActivity extends ActivityBase implements PhotoListener {
    private PhotoTouchView mTouchView;
    private int position;

    @Override
    protected int bindLayout() {
        return R.layout.pendo_photo_list;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mTouchView = findViewById(R.id.photo_view);
        // Changing the window attributes makes the window fill the screen width while its height
        // follows the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        // The sender must put this extra as an ArrayList of strings, or the cast throws.
        ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra(BundleConstants.IMAGES_LIST);
        // Without a position extra, the viewer opens on the first image.
        position = getIntent().getIntExtra(BundleConstants.IMAGES_POSITION, 0);
        mTouchView.addListener(this);
        mTouchView.setHideIndicator(true);//隐藏序号indicator
        mTouchView.setSumGone(true);//总数隐藏
        mTouchView.showImages(images, position);
    }


    @Override
    public void photoClick(int position, String url) {
        finish();
    }

    /**
     * Long presses are received but ignored.
     */
    @Override
    public void photoLongClick(int position, String url) {

    }
}
