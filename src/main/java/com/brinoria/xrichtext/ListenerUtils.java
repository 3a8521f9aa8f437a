/*
 * Callback interfaces for asynchronous work: ImageLoadListener reports either a result or a
 * failure, and SimpleCallback reports only a result.
 */
package com.brinoria.xrichtext;

/**
 * 图片加载等异步操作的回调接口
 */
public class ListenerUtils {

    /**
     * 加载结果回调：成功时 complete，失败时 onFail
     */
    public interface ImageLoadListener<T> {
        void complete(T result);

        void onFail();
    }

    /**
     * 只关心结果的回调
     */
    public interface SimpleCallback<T> {
        void complete(T result);
    }
}
