/*
 * Static helpers for epoch-millisecond timestamps and their second-based form, random 16-character
 * ids, callback interfaces for asynchronous work, and a permission check.
 */
package acs.zghl.com.pendo_project.syncer;

import android.app.Activity;
import android.content.Context;

import java.util.Calendar;
import java.util.Random;

public class BaseUtil {
    public static Long curUpdate() {
        return BaseUtil.curUpdate(Calendar.getInstance());
    }

    public static Long curUpdate(Calendar when) {
        return when.getTimeInMillis();
    }

    public static Long convertUpdateFromSecs(Long ts) {
        return ts * 1000;
    }

    /**
     * Integer division truncates, so 1999 ms becomes 1 s, and converting back gives 1000 ms, not
     * the original value.
     */
    public static Long convertUpdateToSecs(Long ts) {
        return ts / 1000;
    }

    public static String genUid() {
        String stack = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder newStr = new StringBuilder();

        Random rand = new Random();
        while(newStr.length() < 16) {
            // nextFloat is in [0, 1), so index stays below the 62-character pool length and the
            // int cast floors it to a valid position.
            float index = rand.nextFloat() * stack.length();
            newStr.append(stack.charAt((int) index));
        }
        return newStr.toString();
    }

    /**
     * Untyped and typed outcome callbacks, reported as success or a failure carrying the
     * exception.
     */
    interface Callback {
        void success();

        void failure(Exception error);
    }

    interface TypedCallback<T> {
        void success(T data);

        void failure(Exception error);
    }

    public Boolean checkFilePermission(Context context,
                                       Activity activity,
                                       int code)
    {
            return true;
    }
}
