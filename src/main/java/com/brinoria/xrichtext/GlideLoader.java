/*
 * Wraps Glide in static helpers that load images from URLs, file paths, resource ids, byte arrays
 * and bitmaps into ImageViews or hand them to listener callbacks. A helper picks a request manager
 * from a Context, a Fragment or a caller-supplied GlideRequests. It then chains placeholder,
 * error, sizing, transformation and disk-cache settings, and ends in into(view) or a custom
 * target. Callers that want to hear of success or failure pass an ImageLoadListener or
 * SimpleCallback, which an inner RequestListener or SimpleTarget invokes. init must run first with
 * the Application context: it fills the static Glide instance, shared request manager and cache
 * directory that withGlide, clearDiskCache, clearMemoryCache and getDiskCacheSize depend on.
 */
package com.brinoria.xrichtext;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.brinoria.xrichtext.ListenerUtils.ImageLoadListener;
import com.brinoria.xrichtext.ListenerUtils.SimpleCallback;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Every member is static, so the class is used without instances and shares state only through the
 * static fields that the static block and init fill.
 */
public class GlideLoader {

    private static final String TAG = "GlideLoader";
    /**
     * Default corner radius for the shortest loadRoundImage overload. It reaches
     * RoundedCornersTransformation unconverted, unlike loadRoundCorners, which first passes its
     * radius through BitmapUtils.dp2px.
     */
    public static final int DEF_RADIUS = 4;
    /**
     * Absolute path of Glide's photo cache directory, set by init and read by getDiskCacheSize; it
     * stays null until init has run.
     */
    private static String cacheDir;
    /**
     * Process-wide Glide instance captured by init; clearDiskCache throws and clearMemoryCache
     * only logs while it is still null.
     */
    private static Glide glide;
    /**
     * Request manager for the Application context, built once in init and handed out by withGlide;
     * the default options are applied to this manager alone.
     */
    private static GlideRequests glideRequests;
    /**
     * Disk strategy most requests pass explicitly; RESOURCE stores only the decoded, transformed
     * result. loadNoCache uses NONE and loadDrawable uses AUTOMATIC instead, while loadFast,
     * thumbnailDefault and loadRoundCorners set no strategy at all.
     */
    private static DiskCacheStrategy mDiskCacheStrategy = DiskCacheStrategy.RESOURCE;
    private static RequestOptions options;

    static {
        // Built once when the class loads, so the options already exist when init applies them to
        // the shared manager: RESOURCE disk caching, the transparent color as error image, and
        // high priority.
        options = new RequestOptions()
                .diskCacheStrategy(mDiskCacheStrategy)
                .error(R.color.transparent)
                .priority(Priority.HIGH);
    }

    /**
     * 使用Application Context初始化Glide
     */
    public static void init(@NonNull Context context) {

        // Demanding an Application context gives a manager tied to the process rather than to an
        // activity, so the shared manager is not paused or cleared when a screen stops. Any other
        // context type fails fast with a RuntimeException.
        if (!(context instanceof Application)) {
            throw new RuntimeException("call init context must be Application");
        }

        // GlideApp.get returns the single Glide instance for the process, building it on the first
        // call.
        glide = GlideApp.get(context);
        // LOW scales Glide's memory cache and bitmap pool to half of their computed default size,
        // trading memory for more reloads.
        glide.setMemoryCategory(MemoryCategory.LOW);
        // Captured once here because getDiskCacheSize has no context of its own to look the
        // directory up later.
        cacheDir = Glide.getPhotoCacheDir(context).getAbsolutePath();
        glideRequests = GlideApp.with(context);
        // Only requests built through this manager, for example via withGlide, pick up the
        // defaults; managers made by GlideApp.with for an activity, view or fragment elsewhere in
        // this class do not.
        glideRequests.applyDefaultRequestOptions(options);
    }

    /**
     * 这里提供一个获取glide实例的方法
     *
     * @return GlideRequests 未初始化时抛出异常，需先调用 init（） 使用applicationContext初始化
     */
    public static GlideRequests withGlide() {
        // Refuses to hand out null, so a caller that skipped init fails here with a clear message
        // instead of later with a NullPointerException.
        if (glideRequests == null) {
            throw new RuntimeException("Please call init method at application creating first.");
        } else {
            return glideRequests;
        }
    }

    /**
     * 默认加载网络图片
     */
    public static void loadFast(@NonNull ImageView view, String url, @DrawableRes int placeholder) {

        // Returns silently, with no callback and no error, when there is no view or the view has
        // no context.
        if (view == null || view.getContext() == null) {
            return;
        }

        // The load goes into a SimpleTarget instead of into(view), so Glide does not bind the
        // request to the view and does not size it to the view. SimpleTarget's default constructor
        // asks for the image at its original size.
        GlideApp.with(view.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(placeholder)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Sets the drawable directly; the transition argument is not run, so the
                        // image appears at once when ready.
                        view.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Loads an Android resource id as the model, using the view's context to pick the request
     * manager and cross-fading when it arrives.
     */
    public static void load(@NonNull ImageView view, Integer res) {
        if (view == null || view.getContext() == null) {
            return;
        }
        GlideApp.with(view.getContext())
                .load(res)
                .diskCacheStrategy(mDiskCacheStrategy)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    /**
     * 默认加载网络图片
     */
    public static void load(@NonNull ImageView view, String url) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // Resolves the manager from the view's context and delegates with 0 for both placeholder
        // and error; Glide looks up no drawable for a 0 id, so no placeholder or error image is
        // shown.
        load(get(view.getContext()), view, url, 0, 0);
    }

    /**
     * Requests made through a fragment's manager follow that fragment's lifecycle: Glide pauses
     * them when it stops and clears them when it is destroyed.
     */
    public static void load(Fragment fragment, @NonNull ImageView view, String url) {
        if (view == null || fragment == null) {
            return;
        }
        load(get(fragment), view, url, 0, 0);
    }

    public static void load(Fragment fragment, @NonNull ImageView view, String url, int placeholder) {
        if (view == null || fragment == null) {
            return;
        }
        load(get(fragment), view, url, placeholder, 0);
    }

    /**
     * Common end point of the URL overloads above; a null manager or view ends the call without
     * loading.
     */
    public static void load(GlideRequests requests, @NonNull ImageView view, String url, int placeholder, int error) {

        if (requests == null || view == null) {
            return;
        }

        // placeholder shows while loading, and error replaces it if the load fails; the cross-fade
        // blends the result over the placeholder.
        requests.load(url)
                .placeholder(placeholder)
                .diskCacheStrategy(mDiskCacheStrategy)
                .error(error)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    /**
     * 加载本地和网络图片
     */
    public static void loadBitmap(@NonNull Context context, @NonNull ImageView view, String url,
                                  final @NonNull ImageLoadListener<Bitmap> callback) {
        // The context picks the manager; the view only receives the result.
        if (context == null || view == null) {
            return;
        }
        // asBitmap comes before load so the request decodes to a Bitmap and the listener is typed
        // on Bitmap.
        GlideApp.with(context)
                .asBitmap()
                .diskCacheStrategy(mDiskCacheStrategy)
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // The callback is checked again here because the parameter annotation is
                        // not enforced at runtime.
                        if (callback != null) {
                            callback.onFail();
                        }
                        // Returning false lets Glide continue and show the error drawable in the
                        // target; returning true would mean the listener had already handled the
                        // target. Every listener in this class returns false, so callbacks only
                        // observe and never replace what the view shows.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.complete(resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Wraps the given bitmap in a BitmapDrawable and passes that as the model, with asBitmap so
     * the request yields a Bitmap for the view; no listener is attached, so failures go
     * unreported.
     */
    public static void loadBitmap(@NonNull Context context, @NonNull ImageView view, Bitmap bitmap) {
        if (context == null || view == null) {
            return;
        }
        GlideApp.with(context)
                .asBitmap()
                .diskCacheStrategy(mDiskCacheStrategy)
                .load(new BitmapDrawable(bitmap))
                .into(view);
    }

    /**
     * 带加载监听
     *
     * @param view
     * @param url
     * @param callback
     */
    public static void load(@NonNull ImageView view, String url,
                            final @NonNull ImageLoadListener<Drawable> callback) {
        // A view without a context cannot supply a request manager, so the call ends quietly
        // before any listener is created.
        if (view == null || view.getContext() == null) {
            return;
        }
        // Same URL load as the plain overload, plus a cross-fade and a listener that forwards
        // onFail or complete without changing what the view shows.
        GlideApp.with(view.getContext())
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.complete(resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    public static void load(@NonNull Context context, @NonNull ImageView view, String url, @DrawableRes int placeholder,
                            final @NonNull ImageLoadListener<Drawable> callback) {
        // All three values are checked, yet the manager comes from the view's context and the
        // passed context only takes part in this guard.
        if (view == null || view.getContext() == null || context == null) {
            return;
        }
        GlideApp.with(view.getContext())
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.complete(resource);
                        }
                        return false;
                    }
                }).into(view);
    }


    /**
     * Passes placeholder 0, which Glide treats as no placeholder, to the Fragment, ImageView,
     * String, int, listener overload below.
     */
    public static void load(@NonNull Fragment fragment, @NonNull ImageView view, String url, final @NonNull ImageLoadListener<Drawable> listener) {
        load(fragment, view, url, 0, listener);
    }

    /**
     * @param fragment
     * @param view
     * @param url
     * @param placeHolder
     * @param callback
     */
    public static void load(@NonNull Fragment fragment, @NonNull ImageView view, String url, @DrawableRes int placeHolder,
                            final @NonNull ImageLoadListener<Drawable> callback) {
        if (view == null || fragment == null) {
            return;
        }
        // Unlike the Context overloads, there is no cross-fade here; the image simply replaces the
        // placeholder.
        GlideApp.with(fragment).load(url)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(placeHolder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.complete(resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    public static void load(@NonNull Context context, @NonNull ImageView view, String url, int width, int height,
                            @DrawableRes int loadingImg, final @NonNull ImageLoadListener<Drawable> callback) {
        if (view == null || view.getContext() == null || context == null) {
            return;
        }
        // fitCenter scales the image to fit inside the override box while keeping its aspect
        // ratio. For example, a 2000x1000 source with override(500, 500) decodes to 500x250.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy)
                .fitCenter()
                .override(width, height)
                .placeholder(loadingImg)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.complete(resource);
                        }
                        return false;
                    }
                }).into(view);
    }

    /**
     * 带加载监听，可指定缩放类型
     */
    public static void load(@NonNull Context context, @NonNull ImageView view, String url, @DrawableRes int loadingImg,
                            int scaleType, final @NonNull ImageLoadListener<Drawable> callback) {
        if (view == null || view.getContext() == null || context == null) {
            return;
        }
        // The request is built in two steps because applyScaleType has to add its scaling option
        // before the listener is attached.
        GlideRequest<Drawable> glideRequest = GlideApp.with(view.getContext())
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(loadingImg);
        // applyScaleType returns a raw RequestBuilder, so the listener and into calls that follow
        // are not checked against Drawable by the compiler.
        applyScaleType(glideRequest, scaleType)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.complete(resource);
                        }
                        return false;
                    }
                }).into(view);
    }

    /**
     * 按尺寸400加载，带加载监听
     */
    public static <T extends Drawable> void load(@NonNull Context context,
                                                 String imageUrl, @NonNull ImageView view, @DrawableRes int loadingImg, final @NonNull ImageLoadListener<T> callback) {
        // Only the context is checked; the manager comes from it rather than from the view.
        if (context == null) {
            return;
        }
        GlideApp.with(context)
                .load(imageUrl)
                .override(400)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(loadingImg)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return false;
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            // The cast to T is not checked at runtime. If the caller picked a T
                            // other than the drawable Glide produced, for example BitmapDrawable
                            // when a GifDrawable arrives, the ClassCastException appears when
                            // complete is invoked.
                            callback.complete((T) resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * 按尺寸400加载，带加载监听
     */
    public static <T extends Drawable> void load(@NonNull Fragment fragment,
                                                 String imageUrl, @NonNull ImageView view, @DrawableRes int loadingImg, final @NonNull ImageLoadListener<T> callback) {
        if (fragment == null) {
            return;
        }
        // Fragment twin of the Context overload above: same 400 box, unchecked cast and listener,
        // but bound to the fragment's lifecycle.
        GlideApp.with(fragment)
                .load(imageUrl)
                .override(400)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(loadingImg)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return false;
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.complete((T) resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }


    /**
     * 设置是否跳过内存缓存
     */
    public static void loadGif(@NonNull Context context, @NonNull ImageView view, String imageUrl, @DrawableRes int loadingImg, boolean isSkip,
                               final @NonNull ImageLoadListener<GifDrawable> callback) {
        // asGif makes the request expect animated GIF data, so a still image at the URL fails and
        // reaches onFail. isSkip true keeps the result out of the memory cache for both lookup and
        // storage.
        GlideApp.with(context)
                .asGif()
                .load(imageUrl)
                .fitCenter()
                .skipMemoryCache(isSkip)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(loadingImg)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.complete(resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * 设置是否跳过内存缓存
     */
    public static void loadGif(@NonNull ImageView view, String imageUrl, @DrawableRes int loaderImgId, boolean isSkip, int width, int height,
                               final @NonNull ImageLoadListener<GifDrawable> callback) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // The GIF decodes into a width by height box with fitCenter, keeping its aspect ratio
        // inside that box.
        GlideApp.with(view.getContext())
                .asGif().load(imageUrl)
                .fitCenter()
                .override(width, height)
                .skipMemoryCache(isSkip)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(loaderImgId)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.complete(resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }


    /**
     * 带加载监听，可指定缩放类型
     */
    public static void loadAsGif(@NonNull Context context, @NonNull ImageView view, String url,
                                 @DrawableRes int loadingImg, int scaleType, final @NonNull ImageLoadListener<GifDrawable> callback) {
        // The view's context is part of the guard even though the request below is built from the
        // passed context.
        if (view == null || context == null || view.getContext() == null) {
            return;
        }
        // The GIF request is built before scaling so applyScaleType can add its option to the
        // GifDrawable request.
        GlideRequest<GifDrawable> glideRequest = GlideApp.with(context)
                .asGif()
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(loadingImg);
        applyScaleType(glideRequest, scaleType)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.complete(resource);
                        }
                        return false;
                    }
                })
                .into(view);

    }


    /**
     * 构建Gif加载请求，尺寸widthHeight
     */
    public static void loadDrawable(@NonNull Fragment fragment, String imageUrl, @DrawableRes int loadingImg, int widthHeight,
                                    @NonNull final ImageLoadListener<GifDrawable> listener) {
        if (fragment == null) {
            return;
        }
        // The GIF goes into gifTarget instead of a view, so the listener alone receives the
        // result. AUTOMATIC lets Glide choose what to store on disk instead of the shared RESOURCE
        // setting, and override(widthHeight) asks for a square box.
        GlideApp.with(fragment)
                .asGif()
                .load(imageUrl)
                .override(widthHeight)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(loadingImg)
                .into(gifTarget(listener));
    }

    /**
     * 构建Gif加载请求，尺寸widthHeight
     */
    public static void loadDrawable(@NonNull Context context, String imageUrl, @DrawableRes int loadingImg, int widthHeight,
                                    @NonNull final ImageLoadListener<GifDrawable> listener) {
        if (context == null) {
            return;
        }
        // Same request as the Fragment overload, but tied to the given context's lifecycle.
        GlideApp.with(context)
                .asGif()
                .load(imageUrl)
                .override(widthHeight)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(loadingImg)
                .into(gifTarget(listener));
    }


    /**
     * 构建Gif加载请求，尺寸widthHeight
     */
    public static void loadDrawable(@NonNull GlideRequests glideRequests, String imageUrl, @DrawableRes int loadingImg, int widthHeight,
                                    @NonNull final ImageLoadListener<GifDrawable> listener) {

        if (glideRequests == null) {
            return;
        }

        // Uses the caller's manager directly, so the request follows whatever lifecycle that
        // manager was created for.
        glideRequests.asGif()
                .load(imageUrl)
                .override(widthHeight)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(loadingImg)
                .into(gifTarget(listener));
    }


    /**
     * 把Gif加载结果交给listener
     */
    private static SimpleTarget<GifDrawable> gifTarget(final ImageLoadListener<GifDrawable> listener) {
        // Creates one target per request: success passes the GifDrawable to complete, and failure
        // runs SimpleTarget's own handling before onFail. The error drawable passed to
        // onLoadFailed is not forwarded to the listener.
        return new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                if (listener != null) {
                    listener.complete(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    listener.onFail();
                }
            }
        };
    }


    /**
     * Maps the three scaleType values into Glide scaling options. 256 gives a CenterCrop
     * transform, 512 fitCenter, and 768 centerInside. Any other value, such as 0, returns the
     * request unchanged, so Glide's default scaling for the view applies.
     */
    private static RequestBuilder applyScaleType(GlideRequest glideRequest, int scaleType) {
        // A null request yields null, and the chained listener call in the callers would then
        // throw, so callers always pass a built request.
        if (glideRequest == null) {
            return null;
        }
        if (scaleType == 256) {
            return glideRequest.transform(new CenterCrop());
        } else if (scaleType == 512) {
            return glideRequest.fitCenter();
        } else if (scaleType == 768) {
            return glideRequest.centerInside();
        }
        return glideRequest;
    }

    /**
     * Path variant with a placeholder and no cross-fade or listener; the string can be a URL or a
     * file path, since Glide resolves the model itself.
     */
    public static void load(@NonNull ImageView view, String path, @DrawableRes int loadingImg) {

        if (view == null || view.getContext() == null) {
            return;
        }

        GlideApp.with(view.getContext())
                .load(path)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(loadingImg)
                .into(view);

    }


    /**
     * 加载图片，useCache 参数未使用
     *
     * @param view
     * @param path
     * @param loadingImg
     * @param useCache
     */
    public static void loadGif(@NonNull ImageView view, String path, @DrawableRes int loadingImg, int useCache) {

        if (view == null || view.getContext() == null) {
            return;
        }

        // No asGif is used, so Glide decodes to whatever drawable the data allows: an animated
        // GifDrawable for GIF data, a still drawable otherwise.
        GlideApp.with(view.getContext())
                .load(path)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(loadingImg)
                .into(view);

    }


    /**
     * 加载本地和网络图片
     *
     * @param view
     * @param image
     * @param loadingImg
     */
    public static void load(@NonNull Context context, @NonNull ImageView view, byte[] image, @DrawableRes int loadingImg) {

        if (view == null || view.getContext() == null) {
            return;
        }

        // The byte array is the model, so the image is decoded from memory rather than fetched.
        // The view's context picks the manager.
        GlideApp.with(view.getContext())
                .load(image)
                .diskCacheStrategy(mDiskCacheStrategy)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(loadingImg)
                .into(view);

    }


    /**
     * 本地图片不加载缓存
     *
     * @param context
     * @param view
     * @param image
     * @param loadingImg
     */
    public static void loadNoCache(@NonNull Context context, @NonNull ImageView view, byte[] image, @DrawableRes int loadingImg) {

        if (view == null || view.getContext() == null) {
            return;
        }

        // NONE keeps the decoded image off the disk cache; memory caching is not changed by this
        // call.
        GlideApp.with(view.getContext())
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(loadingImg)
                .into(view);

    }


    public static void load(@NonNull ImageView view, String path, @DrawableRes int loadingImg, @DrawableRes int failImg) {

        if (view == null || view.getContext() == null) {
            return;
        }

        // Unlike the URL overloads ending at the GlideRequests load, the error image here is
        // chosen by the caller, and no cross-fade runs.
        GlideApp.with(view.getContext())
                .load(path)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(loadingImg)
                .error(failImg)
                .into(view);

    }

    public static void load(@NonNull Context context,@NonNull ImageView view, String path, @DrawableRes int loadingImg) {

        if (view == null || view.getContext() == null) {
            return;
        }

        // Differs from the two-argument path load only by the cross-fade; the context parameter
        // does not choose the manager.
        GlideApp.with(view.getContext())
                .load(path)
                .diskCacheStrategy(mDiskCacheStrategy)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(loadingImg)
                .into(view);

    }

    /**
     * load first 0.1f
     *
     * @param view
     * @param url
     * @param loadingImg
     */
    public static void thumbnail(@NonNull ImageView view, String url, @DrawableRes int loadingImg) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // Manager from the view's context, the given placeholder and error 0, which leaves no
        // error drawable.
        thumbnail(get(view.getContext()), view, url, loadingImg, 0);
    }

    public static void thumbnail(Fragment fragment, @NonNull ImageView view, String url, @DrawableRes int loadingImg) {
        if (fragment == null || view == null) {
            return;
        }
        thumbnail(get(fragment), view, url, loadingImg, 0);
    }

    /**
     * The view's context is not checked here. If it is null, get returns null and the
     * five-argument overload returns on the null manager, so nothing loads.
     */
    public static void thumbnail(@NonNull ImageView view, String url) {
        if (view == null) {
            return;
        }
        thumbnail(get(view.getContext()), view, url, 0, 0);
    }

    public static void thumbnail(Fragment fragment, @NonNull ImageView view, String url) {
        if (view == null || fragment == null) {
            return;
        }
        thumbnail(get(fragment), view, url, 0, 0);
    }

    /**
     * Common end point of the thumbnail overloads; a null manager or view ends the call.
     */
    public static void thumbnail(GlideRequests requests, @NonNull ImageView view, String url, @DrawableRes int loadingImg, @DrawableRes int failImg) {
        if (requests == null || view == null) {
            return;
        }
        requests.load(url)
                .placeholder(loadingImg)
                .error(failImg)
                .diskCacheStrategy(mDiskCacheStrategy)
                .thumbnail(0.1f)
                .into(view);
    }

    /**
     * load first 0.1f
     *
     * @param view
     * @param url
     * @param resourceId
     */
    public static void thumbnailDefault(@NonNull ImageView view, String url, int resourceId) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // Sets no placeholder and no disk strategy, so only the 10 percent preview, the full image
        // or the error resource ever appear in the view.
        GlideApp.with(view.getContext())
                .load(url)
                .thumbnail(0.1f)
                .error(resourceId)
                .into(view);
    }


    /**
     * 获取bitmap，跳过内存缓存
     */
    public static void loadAsBitmap(@NonNull Context context,
                                    @NonNull String filePath,
                                    @NonNull final SimpleCallback<Bitmap> callback) {
        if (context == null) {
            return;
        }
        // Fixes isSkipMemoryCache to true, so every call decodes again rather than reusing a
        // bitmap held in memory.
        loadAsBitmap(context, filePath, true, callback);
    }

    /**
     * 获取bitmap，可设置是否跳过内存缓存
     *
     * @param context
     * @param filePath
     * @param callback
     */
    public static void loadAsBitmap(@NonNull Context context,
                                    @NonNull String filePath, boolean isSkipMemoryCache,
                                    @NonNull final SimpleCallback<Bitmap> callback) {
        if (context == null) {
            return;
        }
        // Loads into a SimpleTarget at the original image size, with no view involved.
        GlideApp.with(context)
                .asBitmap()
                .diskCacheStrategy(mDiskCacheStrategy)
                .load(filePath)
                .skipMemoryCache(isSkipMemoryCache)
                .into(new SimpleTarget<Bitmap>() {
                    // Only success is overridden, so a failed load produces no callback at all;
                    // callers waiting on complete must not block on it.
                    @Override
                    public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.complete(bitmap);
                        }
                    }
                });
    }

    /**
     * 按指定宽高获取bitmap，宽或高为0时不限定尺寸
     *
     * @param context
     * @param filePath
     * @param width
     * @param height
     * @param listener
     */
    public static void loadAsBitmap(@NonNull Context context,
                                    @NonNull String filePath, int width, int height,
                                    @NonNull final ImageLoadListener<Bitmap> listener) {
        // A zero in either dimension falls back to the unsized listener overload below, which also
        // skips the memory cache. For example, 300x0 loads at original size with no memory cache,
        // while 300x200 decodes to fit 300x200 and may be served from memory.
        if (width == 0 || height == 0) {
            loadAsBitmap(context, filePath, listener);
            return;
        }

        // fitCenter combined with override fits the bitmap inside width by height while keeping
        // its aspect ratio.
        GlideApp.with(context)
                .asBitmap()
                .fitCenter()
                .load(filePath)
                .override(width, height)
                .diskCacheStrategy(mDiskCacheStrategy)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.complete(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                });
    }

    public static void loadAsBitmap(@NonNull Context context,
                                    @NonNull String filePath,
                                    final @NonNull ImageLoadListener<Bitmap> callback) {
        // No context check is done, and the memory cache is always skipped, so each call decodes
        // the file again.
        GlideApp.with(context)
                .asBitmap()
                .diskCacheStrategy(mDiskCacheStrategy)
                .load(filePath)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {

                        if (callback != null) {
                            callback.complete(bitmap);
                        }

                    }

                    // Failures run SimpleTarget's base handling and then reach the listener,
                    // unlike the SimpleCallback overloads, which report only success.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
    }


    /**
     * 加载本地和网络图片，加载完后的回调临听
     *
     * @param context
     * @param imagePath
     * @param image
     * @param loadImg
     * @param listener
     */
    public static void loadListener(@NonNull Context context, @NonNull String imagePath, ImageView image, int loadImg, ImageLoadListener<Bitmap> listener) {
        // The same resource serves as both placeholder and error image, so a failed load leaves
        // the loading image in place while the listener receives onFail.
        GlideApp.with(context)
                .asBitmap()
                .load(imagePath)
                .placeholder(loadImg)
                .diskCacheStrategy(mDiskCacheStrategy)
                .error(loadImg)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.complete(resource);
                        }
                        return false;
                    }
                })
                .into(image);
    }

    /**
     * Fragment twin of the Context overload, with the same placeholder-as-error behaviour; neither
     * overload checks its arguments for null.
     */
    public static void loadListener(Fragment fragment, @NonNull String imagePath, ImageView image, int loadImg, ImageLoadListener<Bitmap> listener) {
        GlideApp.with(fragment)
                .asBitmap()
                .load(imagePath)
                .placeholder(loadImg)
                .diskCacheStrategy(mDiskCacheStrategy)
                .error(loadImg)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.complete(resource);
                        }
                        return false;
                    }
                })
                .into(image);
    }


    /**
     * 加载gif图片的时候使用
     *
     * @param context
     * @param imagePath
     * @param callback
     */
    public static void loadAsGif(@NonNull Context context,
                                 @NonNull String imagePath, final @NonNull SimpleCallback<Drawable> callback) {
        // Requests a plain Drawable, so GIF data arrives as whatever drawable Glide decodes. It
        // always skips the memory cache, and only success reaches the callback.
        GlideApp.with(context)
                .load(imagePath)
                .diskCacheStrategy(mDiskCacheStrategy)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (callback != null) {
                            callback.complete(resource);
                        }
                    }
                });
    }


    /**
     * 载入圆形图
     *
     * @param context
     * @param imageUrl
     * @param imageView
     * @param loadingImg
     */
    public static void loadCircleImage(Context context, String imageUrl,
                                       ImageView imageView, @DrawableRes int loadingImg) {
        // CropCircleTransformation crops the image to a circle before caching; the loading image
        // doubles as the error image. There is no null guard here.
        GlideApp.with(context)
                .load(imageUrl)
                .placeholder(loadingImg)
                .error(loadingImg)
                .transform(new CropCircleTransformation())
                .diskCacheStrategy(mDiskCacheStrategy)
                .into(imageView);
    }

    /***************************** start圆角图片*/

    /**
     * 载入带加载失败图的圆角图 圆角半径 DEF_RADIUS
     */
    public static void loadRoundImage(ImageView imageView,
                                      String imageUrl, @DrawableRes int loadFailedImg) {
        // Shortest overload: it uses DEF_RADIUS and no listener, with the manager taken from the
        // view's context.
        if (imageView == null) {
            return;
        }
        // Resolves to the overload taking GlideRequests, ImageView, Object model, int, int and a
        // listener, since a String fits the Object parameter.
        loadRoundImage(get(imageView.getContext()), imageView, imageUrl, loadFailedImg, DEF_RADIUS, null);
    }


    /**
     * 载入带加载失败图的圆角图 圆角半径 radius
     *
     * @param imageView
     * @param imageUrl
     * @param loadFailedImg
     * @param radius
     */
    public static void loadRoundImage(ImageView imageView,
                                      String imageUrl, @DrawableRes int loadFailedImg, int radius,
                                      ImageLoadListener<Drawable> listener) {
        // Same as above with a caller-chosen radius and an optional listener; radius is in the
        // units RoundedCornersTransformation receives, with no dp conversion.
        if (imageView == null) {
            return;
        }
        loadRoundImage(get(imageView.getContext()), imageView, imageUrl, loadFailedImg, radius, listener);
    }

    /**
     * 载入带加载失败图的圆角图 圆角半径 radius
     */
    public static void loadRoundImage(Fragment fragment, ImageView imageView,
                                      String imageUrl, @DrawableRes int loadFailedImg, int radius) {
        // Binds the rounded-image request to the fragment's lifecycle; null listener.
        if (fragment == null) {
            return;
        }
        loadRoundImage(get(fragment), imageView, imageUrl, loadFailedImg, radius, null);
    }

    public static void loadRoundImage(Fragment fragment, ImageView imageView,
                                      String imageUrl, @DrawableRes int loadFailedImg, int radius, ImageLoadListener<Drawable> listener) {
        if (fragment == null) {
            return;
        }
        loadRoundImage(get(fragment), imageView, imageUrl, loadFailedImg, radius, listener);
    }

    /**
     * 载入带加载失败图的圆角图 圆角半径 radius
     */
    public static void loadRoundImage(GlideRequests requester, ImageView imageView,
                                      String imageUrl, @DrawableRes int loadFailedImg, int radius) {
        // Passes a null listener to the full overload, so this caller never hears of success or
        // failure.
        loadRoundImage(requester, imageView, imageUrl, loadFailedImg, radius, null);
    }

    /**
     * Common end point of the loadRoundImage overloads. The model is an Object, so URLs, files or
     * other models Glide understands can be passed.
     */
    public static void loadRoundImage(
            GlideRequests requester,
            ImageView imageView, Object model, @DrawableRes int loadFailedImg, int radius, ImageLoadListener<Drawable> listener) {

        if (requester == null) {
            return;
        }

        // The request decodes into a 400x400 box, uses loadFailedImg both while loading and on
        // failure, and uses dontAnimate so no fade runs over the rounded result. Margin 0 rounds
        // the image's own edges.
        requester.load(model)
                .override(400)
                .placeholder(loadFailedImg)
                .diskCacheStrategy(mDiskCacheStrategy)
                .error(loadFailedImg)
                .dontAnimate()
                .transform(new RoundedCornersTransformation(radius, 0))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.complete(resource);
                        }
                        return false;
                    }
                })
                .into(imageView);

    }


    /**
     * The context parameter is not used; the manager comes from the image view's context.
     * CornerType.TOP rounds only the two top corners.
     */
    public static void loadRoundTop(Context context, String imageUrl,
                                    ImageView imageView, @DrawableRes int loadingImg, int radius, final ImageLoadListener<Drawable> listener) {

        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        loadRoundCorners(get(imageView.getContext()), imageView, imageUrl, loadingImg, radius, RoundedCornersTransformation.CornerType.TOP, listener);
    }


    /**
     * Same as loadRoundTop but with CornerType.BOTTOM, rounding only the two bottom corners.
     */
    public static void loadRoundBottom(ImageView imageView, String imageUrl,
                                       @DrawableRes int loadingImg, int radius, final ImageLoadListener<Drawable> listener) {
        if (imageView == null) {
            return;
        }

        loadRoundCorners(get(imageView.getContext()), imageView, imageUrl, loadingImg, radius, RoundedCornersTransformation.CornerType.BOTTOM, listener);
    }


    /**
     * Common end point for one-sided rounding. It sets no disk strategy or error image, so the
     * shared RESOURCE setting does not apply unless the caller's manager carries it.
     */
    public static void loadRoundCorners(GlideRequests requester,
                                        ImageView imageView,
                                        Object model,
                                        @DrawableRes int loadingImg,
                                        int radius, RoundedCornersTransformation.CornerType type, final ImageLoadListener<Drawable> listener) {

        if (requester == null || imageView == null) {
            return;
        }

        requester.load(model)
                .placeholder(loadingImg)
                .transform(new RoundedCornersTransformation(BitmapUtils.dp2px(imageView.getContext(), radius), 0, type))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.complete(resource);
                        }
                        return false;
                    }

                })
                .into(imageView);

    }


    /***********End圆角图片*/

    /**
     * 加载模糊效果图
     *
     * @param imageView
     * @param imgUrl
     * @param blurValue
     * @param scaleValue
     */
    public static void loadBlurImage(ImageView imageView, String imgUrl, int blurValue, int scaleValue) {
        if (imageView == null) {
            return;
        }

        // Manager from the view's context; blur strength and sampling are clamped in the
        // GlideRequests overload.
        loadBlurImage(get(imageView.getContext()), imageView, imgUrl, blurValue, scaleValue);

    }

    /**
     * 加载模糊效果图
     *
     * @param imageView
     * @param imgUrl
     * @param blurValue
     * @param scaleValue
     */
    public static void loadBlurImage(Fragment fragment, ImageView imageView, String imgUrl, int blurValue, int scaleValue) {
        if (fragment == null) {
            return;
        }

        // Fragment variant; only the fragment is checked before delegating.
        loadBlurImage(get(fragment), imageView, imgUrl, blurValue, scaleValue);

    }

    /**
     * Common blur end point; only the view is checked, so the manager must not be null.
     */
    public static void loadBlurImage(
            GlideRequests requests,
            ImageView imageView, String imgUrl, int blurValue, int scaleValue) {
        if (imageView == null) {
            return;
        }

        // Only 0 to 25 passes through unchanged: 10 stays 10, while both -3 and 30 become 25, the
        // strongest blur rather than the nearest bound.
        blurValue = blurValue < 0 || blurValue > 25 ? 25 : blurValue; //超出0~25范围时取25
        // The sampling factor must be at least 1; 0 or negatives become 1, meaning no downscaling
        // before the blur.
        scaleValue = scaleValue < 1 ? 1 : scaleValue;

        // BlurTransformation first shrinks the image by scaleValue, so 4 blurs a quarter-width,
        // quarter-height copy, and then blurs it with radius blurValue. The 1000 ms cross-fade
        // lets the blurred result fade in slowly.
        requests.load(imgUrl)
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .diskCacheStrategy(mDiskCacheStrategy)
                .transform(new BlurTransformation(blurValue, scaleValue))
                .into(imageView);

    }


    /**
     * A null context gives null instead of throwing; every caller either checks first or passes
     * the result to an overload that returns on a null manager.
     */
    public static GlideRequests get(Context context) {

        if (context == null) {
            return null;
        }

        return GlideApp.with(context);
    }

    /**
     * Returns a manager bound to the fragment's lifecycle, or null for a null fragment.
     */
    public static GlideRequests get(Fragment fragment) {

        if (fragment == null) {
            return null;
        }

        return GlideApp.with(fragment);
    }

    /**
     * 暂停请求
     *
     * @param context
     */
    public static void pause(@NonNull Context context) {

        if (context == null) {
            return;
        }
        // pauseRequests holds new and running requests for this context's manager. The recursive
        // call below extends the pause to managers of the context's descendant fragments.
        Glide.with(context).pauseRequests();
        Glide.with(context).pauseRequestsRecursive();
    }

    /**
     * 恢复请求
     *
     * @param context
     */
    public static void resume(@NonNull Context context) {
        if (context == null) {
            return;
        }
        // Mirrors pause: it resumes both the context's own manager and the managers of its
        // descendant fragments, so a pause and resume pair leaves the same set of requests
        // running.
        Glide.with(context).resumeRequests();
        Glide.with(context).resumeRequestsRecursive();
    }

    @WorkerThread
    public static void clearDiskCache() {
        // This method must be called on a disk thread.
        if (glide == null){
            // Unlike clearMemoryCache, a missing init throws here.
            throw new RuntimeException("Please call init method in application creating first.");
        } else {
            // Glide's disk clear refuses to run on the main thread, which is why the method is
            // marked WorkerThread.
            glide.clearDiskCache();
        }
    }

    public static void clearMemoryCache() {
        // This method must be called on the main thread
        if (glide != null){
            glide.clearMemory();
        } else {
            // Before init there is nothing to clear, so the call only logs and returns.
            Log.e(TAG, "clearMemoryCache: glide is null");
        }
    }

    /**
     * 获取缓存大小
     */
    public static long getDiskCacheSize() {
        // Sums the size of the cache directory recorded by init. Called before init, cacheDir is
        // null and the File constructor throws a NullPointerException.
        return BitmapUtils.getFileSize(new File(cacheDir));
    }

}
