/*
 * ButterKnife binder for the payment-history list screen. bind() assigns the list, the empty-state
 * container and its tip text from the source to the target's fields, and the returned one-shot
 * Unbinder sets all three back to null.
 */
package com.galdaro.client.property.online;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;

public class OnlinePaymentHistoryListActivity$$ViewBinder<T extends OnlinePaymentHistoryListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // It is created first so it already holds the target before any required lookup can throw.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // Each required lookup throws if the id is absent or the view is of a different type than the
    // field.
    view = (View) finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = (XListView) finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = (View) finder.findRequiredView(source, R.id.rl_empty_view, "field 'rl_empty_view'");
    target.rl_empty_view = (RelativeLayout) finder.castView(view, R.id.rl_empty_view, "field 'rl_empty_view'");
    view = (View) finder.findRequiredView(source, R.id.tv_tip_content, "field 'tv_tip_content'");
    target.tv_tip_content = (TextView) finder.castView(view, R.id.tv_tip_content, "field 'tv_tip_content'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OnlinePaymentHistoryListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind, which would otherwise try to clear fields on a released
      // target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This list must mirror the fields assigned in bind().
     */
    protected void unbind(T target) {
      target.lv_list = null;
      target.rl_empty_view = null;
      target.tv_tip_content = null;
    }
  }
}
