/*
 * Base fragment whose subclasses supply a view either directly through bindView or as a layout id
 * from bindViewLayout. onCreateView picks one of the two and binds ButterKnife fields onto the
 * subclass. onSetupView then runs in onViewCreated or in onActivityCreated, as
 * isCreatedFollowActivity chooses. It stores the host activity on attach, saves and restores a
 * user bundle mData under the key "data", and in onDestroy unbinds views and clears the arguments
 * bundle.
 */
package acs.zghl.com.pendo_project.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类
 */
public abstract class FragmentBase extends Fragment {

    /**
     * 用于在fragment中传输是否废弃的变量，废弃：true 没有：false
     */
    public static final String FRAG_ARG_DEPRECATED = "deprecated";

    // 外界操作Bundle对象
    protected Bundle mData;
    // 如果是View由Fragment提供那么就需要传递到子类使用
    protected ViewGroup mContainer;
    // 是否可以使用数据标志位
    protected boolean mPrepared;
    // 当前Fragment挂载的Activity
    protected Activity mActivity;

    private final SuperHandler<FragmentBase> handler = new SuperHandler<>(this);

    private Unbinder unbinder;

    /**
     * Attaches an arguments bundle when none exists and sets FRAG_ARG_DEPRECATED to false, so code
     * reading the flag from getArguments finds a value; mData starts empty.
     */
    public FragmentBase() {
        mData = new Bundle();
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putBoolean(FRAG_ARG_DEPRECATED, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity context; any other Context throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 可以通过bindView实现自身定制View
     *
     * @param inflater  Fragment的参数
     * @param container Fragment的参数
     * @return 优先使用bindView方法的返回值，为null时
     * 接着判断bindViewLayout方法，并将其返回值拿去做为资源Id解Layout
     * 然后通过ButterKnife绑定控件
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContainer = container;
        // Reset on every view creation; nothing in this class sets it back to true.
        mPrepared = false;
        View v = bindView(inflater, container);
        // bindView takes priority, and only when it returns null is bindViewLayout read; an id of
        // 0 yields no view. bindViewLayout is called twice, so it must return the same id each
        // time. attachToRoot is false because the fragment manager adds the view itself.
        if (v == null) {
            v = bindViewLayout() != 0 ? inflater.inflate(bindViewLayout(), container, false) : null;
        }
        // Binding happens only for a non-null view, so unbinder stays null when neither method
        // supplies one.
        if (v != null) {
            unbinder = ButterKnife.bind(this, v);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the default false, setup runs here; otherwise it waits for onActivityCreated, so
        // for each view only one of the two callbacks calls onSetupView.
        if (!isCreatedFollowActivity()) {
            onSetupView(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isCreatedFollowActivity()) {
            // getView() is null when onCreateView returned null, so onSetupView must accept a null
            // view on this path.
            onSetupView(getView(), savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }
        // Also removes FRAG_ARG_DEPRECATED, so after destruction the arguments no longer hold the
        // flag.
        getArguments().clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存Bundle对象
        mData.putString("Test", "FragTest回收");
        // Stored under "data"; onViewStateRestored reads the same key, so both must change
        // together.
        outState.putBundle("data", mData);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // 恢复用户的Bundle对象
        if (savedInstanceState != null) {
            mData = savedInstanceState.getBundle("data");
        }
    }

    protected void showShortToastByString(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToastByString(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     * @param inflater  Fragment的参数
     * @param container Fragment的参数
     * @return 返回自身定制的View将会被加载显示在屏幕上
     */
    protected View bindView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The default null makes onCreateView fall back to bindViewLayout.
        return null;
    }

    /**
     * @return 返回Fragment的界面Id，bindView返回null且Id不为0时据此解析Layout
     */
    @LayoutRes
    protected abstract int bindViewLayout();

    /**
     * @return 为true时onSetupView在onActivityCreated中调用，否则在onViewCreated中调用
     */
    protected boolean isCreatedFollowActivity() {
        return false;
    }

    /**
     * 当处理完的view将会调用此方法，在此就可以开始实例化控件了
     *
     * @param view 处理完的view
     * @param savedInstanceState
     */
    protected abstract void onSetupView(View view, @Nullable Bundle savedInstanceState);

}
