/*
 * Connects the image picker's ImageLoader interface to GlideLoader. Thumbnails load with a default
 * placeholder drawable, previews load without one, and the activity, width and height arguments
 * are not passed on.
 */
package acs.zghl.com.pendo_project.manager;

import acs.zghl.com.pendo_project.R;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.brinoria.xrichtext.GlideLoader;

public class GlideImageLoader implements ImageLoader {
    public GlideImageLoader() {
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        GlideLoader.load(imageView,path, R.drawable.ic_default_image);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        GlideLoader.load(imageView,path);

    }

    /**
     * Left empty, so a call to clear the cache has no effect here.
     */
    @Override
    public void clearMemoryCache() {
    }
}
