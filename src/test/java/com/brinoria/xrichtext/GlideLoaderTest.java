package com.brinoria.xrichtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import acs.zghl.com.pendo_project.AppTest;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** GlideLoader: pause and resume, and the loaders that hand their result to a listener. */
public class GlideLoaderTest extends AppTest {

    /** A 2x2 GIF89a of one colour. */
    private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 2, 0, 2, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1,
            44, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2, 3, 4, 0, 5, 0, 59};

    @Test
    public void pauseKeepsRequestsPausedUntilResume() {
        Context ctx = RuntimeEnvironment.getApplication();
        GlideLoader.pause(ctx);
        assertTrue(Glide.with(ctx).isPaused());
        GlideLoader.resume(ctx);
        assertFalse(Glide.with(ctx).isPaused());
    }

    @Test
    public void loadListenerHandsTheBitmapToTheListener() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageView view = new ImageView(ctx);
        view.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        Result<Bitmap> result = new Result<>();
        GlideLoader.loadListener(ctx, file("a.png", png.toByteArray()), view, 0, result);
        assertNotNull(await(result));
    }

    @Test
    public void loadDrawableHandsTheGifAtTheGivenSizeToTheListener() throws Exception {
        Result<GifDrawable> result = new Result<>();
        GlideLoader.loadDrawable(RuntimeEnvironment.getApplication(), file("a.gif", GIF), 0, 1, result);
        GifDrawable gif = await(result);
        assertNotNull(gif);
        // a 1 pixel request decodes the 2x2 GIF at half size
        assertEquals(1, gif.getIntrinsicWidth());
    }

    /** Writes the bytes into the cache directory and returns the file's path. */
    private static String file(String name, byte[] data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file.getPath();
    }

    /** Waits up to 5 s for Glide's callback on the main looper; returns what complete got. */
    private static <T> T await(Result<T> result) throws InterruptedException {
        for (int i = 0; i < 100 && !result.called; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("no callback", result.called);
        return result.value;
    }

    /** Keeps what the loader hands over; onFail leaves the value null. */
    private static class Result<T> implements ListenerUtils.ImageLoadListener<T> {
        boolean called;
        T value;

        @Override
        public void complete(T result) {
            called = true;
            value = result;
        }

        @Override
        public void onFail() {
            called = true;
        }
    }
}
