/*
 * Helpers for the editor's images and sizes: shrinking a bitmap to a width, rounding dp to pixels,
 * and summing file sizes down a directory tree.
 */
package com.brinoria.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片与尺寸工具
 */
public class BitmapUtils {

    /**
     * 按宽度等比缩小图片；不比 width 宽的图片原样返回，null 返回 null
     */
    public static Bitmap scaledAdjust(Bitmap bitmap, int width) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() <= width) {
            return bitmap;
        }
        // 高度按同一比例缩放，至少 1 像素
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        // For a 2000x1500 bitmap and width 1000, height is round(1500 * 1000 / 2000) = 750; the
        // float cast keeps the fraction until rounding.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.625 gives
        // 26.25 + 0.5, which truncates to 26.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 文件大小；目录为其中所有文件大小之和
     */
    public static long getFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be listed, and that directory then
            // counts as size 0.
            if (children != null) {
                for (File child : children) {
                    size += getFileSize(child);
                }
            }
            return size;
        }
        return file.length();
    }
}
