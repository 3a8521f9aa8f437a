/*
 * A main-looper Handler that delivers a message only while awake and while its owner is still
 * reachable. It starts suspended, so awake() must be called before anything is handled.
 */
package acs.zghl.com.pendo_project.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 持有页面弱引用的Handler，页面不可见时不处理消息，页面销毁时清空消息队列
 */
public class SuperHandler<T> extends Handler {

    private final WeakReference<T> owner;

    private boolean awake;

    public SuperHandler(T owner) {
        super(Looper.getMainLooper());
        // Weak, so pending messages do not keep the owner from being garbage collected.
        this.owner = new WeakReference<>(owner);
    }

    /**
     * Messages and posted runnables that arrive while suspended, or after the owner is gone, are
     * dropped.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (awake && owner.get() != null) {
            super.dispatchMessage(msg);
        }
    }

    public void awake() {
        awake = true;
    }

    public void suspend() {
        awake = false;
    }

    /**
     * 退出：不再处理并移除所有待处理的消息
     */
    public void exit() {
        awake = false;
        // A null token removes every pending message and runnable, whatever its token.
        removeCallbacksAndMessages(null);
    }
}
