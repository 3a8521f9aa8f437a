/*
 * Binds FragAll's recycler view and swipe refresh layout from the inflated view in its constructor
 * and clears both fields in unbind. findRequiredViewAsType throws if either id is missing or has
 * another type.
 */
package acs.zghl.com.pendo_project.main;

import acs.zghl.com.pendo_project.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragAll_ViewBinding implements Unbinder {
  private FragAll target;

  @UiThread
  public FragAll_ViewBinding(FragAll target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragAll target = this.target;
    // Because the target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefresh = null;
  }
}
