/*
 * Fills the three fields of OnlinePaymentHistoryListAdapter.ViewHolder for ButterKnife. Each
 * required view is found by id and assigned, casting the TextViews. The returned Unbinder nulls
 * those fields when unbound.
 */
package com.galdaro.client.property.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class OnlinePaymentHistoryListAdapter$ViewHolder$$ViewBinder<T extends OnlinePaymentHistoryListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first through the overridable createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_bill_item, "field 'tv_bill_item'");
    target.tv_bill_item = finder.castView(view, R.id.tv_bill_item, "field 'tv_bill_item'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OnlinePaymentHistoryListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works only once: after target is cleared, a second call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same three fields that bind set.
     */
    protected void unbind(T target) {
      target.tv_bill_item = null;
      target.tv_money = null;
      target.view_line = null;
    }
  }
}
