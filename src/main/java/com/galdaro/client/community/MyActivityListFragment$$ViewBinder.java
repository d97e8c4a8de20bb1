/*
 * Binds MyActivityListFragment's xl_list and rl_no_data fields from source, which is the
 * fragment's root view. The unbinder returned by bind sets both fields back to null. It can be
 * used once; a second call throws IllegalStateException.
 */
package com.galdaro.client.community;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class MyActivityListFragment$$ViewBinder<T extends MyActivityListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Required lookup: if the layout lacks this ID, binding fails with this field name in the
    // message.
    view = finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'");
    target.xl_list = finder.castView(view, R.id.xl_list, "field 'xl_list'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rl_no_data'");
    target.rl_no_data = finder.castView(view, R.id.rl_no_data, "field 'rl_no_data'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MyActivityListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after unbinding, so repeated unbinds are caught here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.xl_list = null;
      target.rl_no_data = null;
    }
  }
}
