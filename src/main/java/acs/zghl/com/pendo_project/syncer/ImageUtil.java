/*
 * Bitmap and image-file helpers reached through a lazily created singleton. Orientation fixing
 * reads the EXIF tag and delegates to rotate or flip, each producing a new bitmap through a
 * matrix. Conversions chain: stringToBitmap decodes Base64 to bytes and then to a Bitmap, while
 * bitmapToString compresses to PNG and then encodes Base64. getScaledBitmap(maxSize) computes
 * target dimensions and hands them to the width/height overload. Stored files go into the package
 * folder on external storage, named from a hint and the current second, and callers get back the
 * absolute path or null.
 */
package acs.zghl.com.pendo_project.syncer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {
    //region Methods
    //Gets instance
    private static ImageUtil imageUtil;
    /**
     * Created on first call and kept in the static field; later calls return the same object.
     */
    public static ImageUtil getInstance() {
        if (imageUtil == null) {
            imageUtil = new ImageUtil();
        }
        return  imageUtil;
    }
    private ImageUtil() {}

    // Corrects image orientation according to its EXIF data
    public Bitmap modifyOrientation(Bitmap bitmap, String image_absolute_path)
            throws IOException
    {
        ExifInterface ei = new ExifInterface(image_absolute_path);
        // A missing tag defaults to normal, which reaches the default branch and returns the input
        // bitmap itself.
        int orientation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotate(bitmap, 90f);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotate(bitmap, 180f);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotate(bitmap, 270f);

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flip(bitmap, true, false);

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flip(bitmap, false, true);

            // Values not listed, such as transpose and transverse, also return the input
            // unchanged.
            default:
                return bitmap;
        }
    }

    public Bitmap rotate(Bitmap bitmap, Float degrees) {
        Matrix mat = new Matrix();
        mat.postRotate(degrees);
        // The matrix is applied to the full source rectangle with filtering; a 90 or 270 degree
        // turn swaps the dimensions, so 400x300 becomes 300x400.
        return Bitmap.createBitmap(
                bitmap, 0, 0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                mat, true);
    }

    public Bitmap flip(Bitmap bitmap, Boolean horizontal, Boolean vertical) {
        Matrix matrix = new Matrix();
        // A factor of -1 mirrors across that axis and 1 keeps it, so flip(b, true, false) mirrors
        // left to right only.
        matrix.preScale(horizontal ? -1 : 1,
                        vertical   ? -1 : 1);
        return Bitmap.createBitmap(bitmap,
                                   0, 0,
                                   bitmap.getWidth(),
                                   bitmap.getHeight(),
                                   matrix,
                                   true);
    }

    /**
     * @param img Base64 encoded image content
     * @return Processed Bitmap
     */
    public Bitmap stringToBitmap(String img) {
        return bytesToBitmap(stringToBytes(img));
    }

    /**
     * @param img Bitmap image
     * @return Encoded String
     */
    public String bitmapToString(Bitmap img) {
        return bytesToString(bitmapToBytes(img));
    }

    /**
     * @param image Base64 encoded image content
     * @return Decoded byte array
     */
    public byte[] stringToBytes(String image) {
        return Base64.decode(image, Base64.DEFAULT);
    }

    /**
     * A null array gives null. The DEFAULT flag breaks the encoded text into lines.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null)
            return null;

        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * @param image Bitmap image
     * @return Encoded byte array
     */
    byte[] bitmapToBytes(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored and the output keeps every pixel.
        image.compress(Bitmap.CompressFormat.PNG, 0, baos);
        return baos.toByteArray();
    }

    /**
     * @param image Encoded byte array
     * @return Processed Bitmap
     */
    public Bitmap bytesToBitmap(byte[] image) {
        // BitmapFactory returns null for bytes it cannot decode, and a null array throws
        // NullPointerException on image.length.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public Bitmap getScaledBitmap(Bitmap bitmap, Double maxSize) {
        double width = bitmap.getWidth();
        double height = bitmap.getHeight();

        // A portrait image wider than maxSize gets its width capped: 1000x2000 with maxSize 500
        // gives ratio 0.5 and a 500x1000 target.
        if (width < height && width > maxSize) {
            double ratio = width / height;
            return getScaledBitmap(bitmap, maxSize, maxSize / ratio);
        }
        else if (height > maxSize) {
            double ratio = height / width;
            return getScaledBitmap(bitmap, maxSize / ratio, maxSize);
        }

        return bitmap;
    }

    public Bitmap getScaledBitmap(Bitmap bitmap, Double width, Double height) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        // Each factor is target over original, so going from 1000 to 500 gives 0.5 for that axis.
        float scaleWidth = (float) (width / originWidth);
        float scaleHeight = (float) (height / originHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap,
                                   0,0,
                                   originWidth,
                                   originHeight,
                                   matrix,
                                   true);

    }

    /**
     * The buffer is sized from file.length(). A missing file, or any other caught exception, gives
     * null.
     */
    public byte[] loadBytes(String filePath) {
        File file = new File(filePath);
        // A missing file reports length 0, giving an empty buffer before the open fails.
        byte[] buffer = new byte[(int) file.length()];
        try (BufferedInputStream ins = new BufferedInputStream(new FileInputStream(file))) {
            // The count returned by read is not checked, so any bytes not filled in stay zero.
            ins.read(buffer, 0, buffer.length);
            ins.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return buffer;
    }

    /**
     * Both wrappers pass null for the other source so storeBytesOrImage writes the one given.
     */
    public String storeBytes(byte[] bytes, Context context, String hint) {
        return storeBytesOrImage(bytes, null, context, hint);
    }

    public String storeImage(Bitmap bitmap, Context context, String hint) {
        return storeBytesOrImage( null, bitmap, context, hint);
    }

    /**
     * Bytes take precedence over bitmap, and a bitmap is written as JPEG at quality 90. If neither
     * is given, the opened file is left empty and null is returned, as it is when writing fails.
     */
    public String storeBytesOrImage(byte[] bytes,
                                    Bitmap bitmap,
                                    Context context,
                                    String hint)
    {
        // genImageFile returns null only when the storage directory is missing and cannot be
        // created.
        File imgFile = genImageFile(context, hint);
        if (imgFile == null) {
            Log.d("imageUtil", "Error creating media file, check storage permissions");
            return null;
        }

        // Opening the stream creates the file or truncates an existing one with the same name.
        try (FileOutputStream fos = new FileOutputStream(imgFile)) {
            if (bytes != null) {
                Log.d("", "byte count:" + bytes.length);
                fos.write(bytes);
            }
            else if (bitmap != null) {
                 Log.d("", "bitmap byte count:" + bitmap.getByteCount());
                 // The boolean from compress is not checked, so the path is returned even if
                 // compression wrote nothing.
                 bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            else {
                Log.e("", "no bytes nor bitmap");
                fos.close();
                return null;
            }

            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("imageUtil", "File not found: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.d("imageUtil", "Error accessing file: " + e.getMessage());
            return null;
        }

        // Measured after the stream is closed, so the length reflects everything written.
        Log.d("", "bitmap compressed file byte count:" + imgFile.length());
        return imgFile.getAbsolutePath();
    }

    // Generates image files to be saved to storage
    static File genImageFile(Context context, String hint)  {
        // The directory is <external storage>/Android/data/<package name>/Files, built fresh on
        // each call.
        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory()
                .toString() + "/Android/data/" + context.getPackageName() + "/Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }

        //Create media file name
        return new File(mediaStorageDir.getPath() + File.separator +
                imageFileName(hint));
    }

    static String imageFileName(String hint) {
        // Names have one-second resolution: two stores with the same hint in the same second get
        // the same name, and the later write truncates the earlier file. The ".jpg" suffix is used
        // even when raw bytes are stored.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "Pendo_"+ hint +"_" + timeStamp + ".jpg";
    }
}
