/*
 * Wraps one private SharedPreferences file, opened from the application object, behind a lazily
 * created singleton. Callers read and write the pass lock string, the pass lock time and the
 * remind time, remove single keys, clear the whole file, and register change listeners. The put
 * methods use commit, which writes synchronously, while removeKey and clearSharePreference use
 * apply, which writes in the background.
 */
package acs.zghl.com.pendo_project.manager;

import acs.zghl.com.pendo_project.LocalApplication;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceManager {

    //所有设置SharePreferences的Key值，都要记录在这里
    interface SharePreferenceInterface {
        String PASS_LOCK = "pass_lock";
        String PASS_LOCK_TIME = "pass_lock_time";
        String REMIND_TIME = "remind_time";
    }

    private final String name = "share_data_v2";
    private final int mode = Context.MODE_PRIVATE;
    private SharedPreferences sharedPreferences;
    /**
     * Created on the first getInstance call, so LocalApplication.getInstance() must already return
     * the application by then.
     */
    private static SharePreferenceManager instance;
    private static final Object lock = new Object();

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both passed the outer check from creating two instances.
     */
    public static SharePreferenceManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharePreferenceManager();
                }
            }
        }
        return instance;
    }


    private SharePreferenceManager() {
        sharedPreferences = LocalApplication.getInstance().getSharedPreferences(name, mode);
    }

    public void removeKey(String key) {
        // apply returns at once and writes later, so a read right after this sees the removal in
        // memory even before it reaches disk.
        sharedPreferences.edit().remove(key).apply();
    }


    public void clearSharePreference() {
        sharedPreferences.edit().clear().apply();
    }

    public void registerOnSharePreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharePreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public String getPassLock() {
        // Returns an empty string when no pass lock has been stored.
        return sharedPreferences.getString(SharePreferenceInterface.PASS_LOCK, "");
    }

    public void putPassLock(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SharePreferenceInterface.PASS_LOCK, token);
        // commit blocks until the write finishes and returns whether it succeeded; that result is
        // ignored here.
        editor.commit();
    }

    public void putPassLockTime(long time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(SharePreferenceInterface.PASS_LOCK_TIME, time);
        editor.commit();
    }
    public void putRemindTime(long time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(SharePreferenceInterface.REMIND_TIME, time);
        editor.commit();
    }

    public long getRemindTime() {
        // Returns -1 when the key has never been written, so callers can tell an unset time apart
        // from a stored one.
        return sharedPreferences.getLong(SharePreferenceInterface.REMIND_TIME, -1);
    }
    public long getPassLockTime() {
        return sharedPreferences.getLong(SharePreferenceInterface.PASS_LOCK_TIME, -1);
    }
}
