/*
 * Converts dp to pixels and launches the camera to write a photo into a given file through the
 * app's FileProvider; the result returns to the calling activity under CAMERA_REQUEST_CODE.
 */
package acs.zghl.com.pendo_project.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照与尺寸工具
 */
public class PhotoUtils {

    /**
     * 拍照的请求码（ActAdd.onActivityResult 按此取回照片）
     */
    public static final int CAMERA_REQUEST_CODE = 4097;

    /**
     * 清单中声明的 FileProvider
     */
    static final String FILE_PROVIDER = "acs.zghl.com.pendo_project.fileprovider";

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 15 dp at density 1.5 is 22.5 +
        // 0.5, giving 23.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 打开相机，照片写入 file
     */
    public static void getPicFromCamera(File file, Activity activity) {
        // The file must lie under a path configured for this authority, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 相机应用需要写入这个 uri
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }
}
