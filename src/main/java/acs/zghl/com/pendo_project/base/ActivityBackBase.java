/*
 * Base for swipe-back screens, built on SwipeBackActivity. onCreate locks portrait, sets the
 * subclass layout, binds ButterKnife views, pushes the activity onto the app's activity manager,
 * calls setupView and registers with EventBus; onDestroy unregisters and unbinds. A SuperHandler
 * is awakened in onStart and on state restore, suspended in onStop and exited in onDestroy. The
 * data bundle survives recreation through the saved state, and on the ActMenu screen back must be
 * pressed twice within three seconds, which then closes the app's connection and database and ends
 * the process.
 */
package acs.zghl.com.pendo_project.base;

import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.bean.EventBusBean;
import acs.zghl.com.pendo_project.language.MultiLanguageUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aitangba.swipeback.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ActivityBackBase extends SwipeBackActivity {

    /**
     * This instance's identity hash, returned by getKey.
     */
    protected int key = this.hashCode();

    /**
     * 用来接收上个页面传递的值
     */
    protected Bundle data = new Bundle();

    protected abstract void setupView(Bundle savedInstanceState);

    @LayoutRes
    protected abstract int bindLayout();

    /**
     * Tied to this activity; the lifecycle methods below awaken, suspend and exit it.
     */
    private final SuperHandler<ActivityBackBase> handler = new SuperHandler<>(this);

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int layoutId = bindLayout();
        // -1 表示不设置布局，0 表示布局无效
        if (-1 != layoutId) {

            if (0 == layoutId) {
                throw new RuntimeException("layoutId must not be null.");
            }
            setContentView(layoutId);
        }

        // Binding follows setContentView so ButterKnife can find the views; the activity is then
        // pushed onto the stack and setupView runs, and EventBus registration comes last, so
        // events arrive only after the views are ready.
        unbinder = ButterKnife.bind(this);

        //压入开启Activity栈
        LocalApplication.getInstance().getActivityManager().pushActivity(this);

        //初始化视图
        setupView(savedInstanceState);

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Awakened each time the activity becomes visible; onStop suspends it again.
        handler.awake();
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.suspend();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        //反注册EventBus
        EventBus.getDefault().unregister(this);

        super.onDestroy();

        // Exits after the EventBus unregistration and super.onDestroy; the ButterKnife bindings
        // are released last.
        handler.exit();

        // unbinder is null only when onCreate stopped before ButterKnife.bind, for example when
        // bindLayout returned 0 and the exception was thrown.
        if (unbinder != null) {

            unbinder.unbind();
        }
    }

    /**
     * 获取key
     */
    public int getKey() {
        return this.key;
    }


    /**
     * 通过Intent跳转，可选择结束当前页面
     */
    protected void startActivityByIntent(Context curCtx, Class<?> target, Boolean isFinishSelf) {
        // isFinishSelf is a boxed Boolean, so passing null throws when it is unboxed.
        this.startActivity(new Intent(curCtx, target));
        if (isFinishSelf) {
            this.finish();
        }
    }

    /**
     * 短消息提示
     */
    protected void showShortToastByString(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长消息显示
     */
    protected void showLongToastByString(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 将data保存到状态中
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (null != outState) {
            // Stored under "data"; onRestoreInstanceState reads it back under the same key.
            outState.putBundle("data", data);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Swaps in the saved bundle and wakes the handler before the superclass restores the view
        // state.
        data = savedInstanceState.getBundle("data");
        handler.awake();
        super.onRestoreInstanceState(savedInstanceState);
    }

    //双击退出app
    private static long touchTime = 0;

    /**
     * touchTime is static, so the last back press is shared by every instance; presses 3000 ms or
     * more apart only show the toast again.
     */
    private static final long waitTime = 3000L;

    @Override
    public void onBackPressed() {
        // Only the screen whose simple class name is ActMenu takes the double-press path; every
        // other subclass keeps the normal back behaviour.
        if ("ActMenu".equals(getClass().getSimpleName())) {

            long currentTime = System.currentTimeMillis();
            // Example: a first press at time t shows the toast and stores t; a second at t + 2000
            // is under 3000 ms, so the activity finishes, the connection, DAO session and helper
            // close, and System.exit(0) ends the process.
            if ((currentTime - touchTime) >= waitTime) {
                showShortToastByString(ActivityBackBase.this, getResources()
                        .getString(R.string.exit_pendo));
                touchTime = currentTime;
            } else {

                finish();

                //关闭连接
                LocalApplication.getInstance().closeConnection();
                //关闭数据库
                LocalApplication.getInstance().closeDaoSession();
                LocalApplication.getInstance().closeHelper();
                System.exit(0);
            }
        } else {

            super.onBackPressed();
        }

    }

    /**
     * Empty default handler run on the main thread; it also gives EventBus a subscriber method,
     * without which register would throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusBean event) {
    }

    public final SuperHandler<ActivityBackBase> getHandler() {
        return handler;
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // The base context is wrapped by MultiLanguageUtil, so resources follow the language it
        // picks.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

}
