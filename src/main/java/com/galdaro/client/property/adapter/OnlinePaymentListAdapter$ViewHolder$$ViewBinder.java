/*
 * Looks up the five row views of an OnlinePaymentListAdapter.ViewHolder by resource id and stores
 * them in its fields. It returns an unbinder that nulls the same fields again, so bind must run
 * first and each binding can be released once.
 */
package com.galdaro.client.property.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class OnlinePaymentListAdapter$ViewHolder$$ViewBinder<T extends OnlinePaymentListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups and holds the target until unbind clears it.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the given field description when the id is missing from the
    // layout; the divider lines stay plain Views while the text fields are cast to TextView.
    target.view_line1 = finder.findRequiredView(source, R.id.view_line1, "field 'view_line1'");
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_money = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'"), R.id.tv_money, "field 'tv_money'");
    target.tv_already_pay = finder.castView(finder.findRequiredView(source, R.id.tv_already_pay, "field 'tv_already_pay'"), R.id.tv_already_pay, "field 'tv_already_pay'");
    target.view_line2 = finder.findRequiredView(source, R.id.view_line2, "field 'view_line2'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OnlinePaymentListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so a binding cannot be released twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind filled, so the holder no longer references the row
     * views.
     */
    protected void unbind(T target) {
      target.view_line1 = null;
      target.tv_name = null;
      target.tv_money = null;
      target.tv_already_pay = null;
      target.view_line2 = null;
    }
  }
}
