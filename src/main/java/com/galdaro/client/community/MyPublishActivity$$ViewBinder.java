/*
 * Binds MyPublishActivity's xl_list and rl_no_data fields from the activity's views. The returned
 * unbinder nulls both fields on its first unbind and throws on any later one. It holds the target
 * only until it has unbound.
 */
package com.galdaro.client.community;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class MyPublishActivity$$ViewBinder<T extends MyPublishActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Fails with this field name in the message if the layout has no view with this ID.
    view = finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'");
    target.xl_list = finder.castView(view, R.id.xl_list, "field 'xl_list'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rl_no_data'");
    target.rl_no_data = finder.castView(view, R.id.rl_no_data, "field 'rl_no_data'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MyPublishActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because the target is set to null after unbinding, this line catches a repeated unbind.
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
