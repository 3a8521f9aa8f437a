package acs.zghl.com.pendo_project.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private preferences file "app_info". Writes use apply, so they are visible to reads at
 * once and saved to disk asynchronously.
 */
public class CommSharedUtil {

    private static CommSharedUtil commSharedUtilInstance;
    private SharedPreferences preferences;
    private final static String SHARED_PATH = "app_info";

    private CommSharedUtil(Context context) {
        preferences = context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    /**
     * return CommSharedUtil commSharedUtil
     *
     * @param context
     */
    public static CommSharedUtil getInstance(Context context) {
        // Only the first caller's context opens the preferences; contexts passed to later calls
        // are ignored.
        if (commSharedUtilInstance == null) {
            commSharedUtilInstance = new CommSharedUtil(context);
        }
        return commSharedUtilInstance;
    }

    /**
     * put int data
     *
     * @param key
     * @param value
     */
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * get int data, 0 by default
     *
     * @param key
     */
    public int getInt(String key) {
        // A missing key and a stored 0 look the same here; use getInt(key, value) to tell them
        // apart.
        return preferences.getInt(key, 0);
    }

    /**
     * put string data
     *
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * get string data
     *
     * @param key
     */
    public String getString(String key) {
        // Returns null when the key was never stored.
        return preferences.getString(key, null);
    }

    /**
     * put boolean data
     *
     * @param key
     * @param value
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * get boolean data with default value
     *
     * @param key
     * @param value
     */
    public boolean getBoolean(String key, boolean value) {
        return preferences.getBoolean(key, value);
    }

    /**
     * get int data with default value
     *
     * @param key
     * @param value
     */
    public int getInt(String key, int value) {
        return preferences.getInt(key, value);
    }

    /**
     * remove data by key
     *
     * @param key
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
