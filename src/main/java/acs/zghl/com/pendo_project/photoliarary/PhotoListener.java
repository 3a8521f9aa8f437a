/*
 * Callbacks that PhotoTouchView fires for taps and long presses on a page.
 */
package acs.zghl.com.pendo_project.photoliarary;

/**
 * 图片浏览的点击回调：position 为图片序号，url 为其路径
 */
public interface PhotoListener {

    void photoClick(int position, String url);

    void photoLongClick(int position, String url);
}
