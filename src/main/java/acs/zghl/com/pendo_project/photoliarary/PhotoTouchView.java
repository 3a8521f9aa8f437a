/*
 * Shows a list of image paths as swipeable full-size pages, with a white "index/total" label at
 * the bottom centre. showImages stores the list, installs a fresh PhotoAdapter and jumps to the
 * start page. The adapter reads that same list to count pages and to build one Glide-loaded
 * ImageView per page. The page-change listener and showImages both call showIndicator, so the
 * label follows swipes and the first page. Taps and long presses go to the single PhotoListener,
 * if one is set.
 */
package acs.zghl.com.pendo_project.photoliarary;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoria.xrichtext.GlideApp;

import java.util.ArrayList;

/**
 * 左右翻页浏览一组图片（路径），底部显示 "序号/总数"
 */
public class PhotoTouchView extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout layoutIndicator; // 序号与总数
    private TextView tvIndex;              // 序号
    private TextView tvSum;                // "/总数"
    private PhotoListener listener;
    /**
     * Starts empty so getCount and showIndicator work before showImages; the adapter then reports
     * zero pages.
     */
    private ArrayList<String> images = new ArrayList<>();

    public PhotoTouchView(@NonNull Context context) {
        this(context, null);
    }

    public PhotoTouchView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layoutIndicator = new LinearLayout(context);
        tvIndex = new TextView(context);
        tvSum = new TextView(context);
        tvIndex.setTextColor(Color.WHITE);
        tvSum.setTextColor(Color.WHITE);
        layoutIndicator.addView(tvIndex);
        layoutIndicator.addView(tvSum);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(layoutIndicator, params);

        // Swipes update the label here; the first page is labelled by showImages instead.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /**
     * Holds one listener and replaces any earlier one; pages read the field at click time, so
     * setting it after showImages still works.
     */
    public void addListener(PhotoListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏序号 indicator
     */
    public void setHideIndicator(boolean hide) {
        layoutIndicator.setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * 隐藏总数
     */
    public void setSumGone(boolean gone) {
        tvSum.setVisibility(gone ? GONE : VISIBLE);
    }

    /**
     * 显示图片，从第 position 张开始
     */
    public void showImages(ArrayList<String> images, int position) {
        // The list is kept by reference, so the adapter and the label read the caller's list as it
        // stands.
        this.images = images;
        viewPager.setAdapter(new PhotoAdapter());
        // false jumps without scrolling; ViewPager clamps an out-of-range position into
        // 0..count-1.
        viewPager.setCurrentItem(position, false);
        // Reads the item back, so a clamped position is labelled as shown.
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Pages count from 0 but the label counts from 1: with 5 images at position 2 it reads "3"
        // and "/5".
        tvIndex.setText(String.valueOf(position + 1));
        tvSum.setText("/" + images.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // position and url are captured per page, so the callbacks report the page this view
            // was built for.
            final String url = images.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.photoClick(position, url);
                    }
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.photoLongClick(position, url);
                    }
                    // Returning true consumes the long press, so no tap follows it.
                    return true;
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            GlideApp.with(container.getContext()).load(url).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key returned by instantiateItem is the ImageView itself, which is why
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }
    }
}
