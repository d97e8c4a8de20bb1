/*
 * Binds the four views of a PropertyPaymentPayAtNowAdapter.ViewHolder (month name, month total,
 * nested item list and divider) from a row view, and clears them again. bind returns an
 * InnerUnbinder that wraps the holder. Its unbind sets all four fields to null once, and a second
 * call throws IllegalStateException.
 */
package com.galdaro.client.property.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.R;

public class PropertyPaymentPayAtNowAdapter$ViewHolder$$ViewBinder<T extends PropertyPaymentPayAtNowAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tv_month_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_month_name, "field 'tv_month_name'"), R.id.tv_month_name, "field 'tv_month_name'");
    target.tv_month_sum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_month_sum, "field 'tv_month_sum'"), R.id.tv_month_sum, "field 'tv_month_sum'");
    // The nested list is cast to NoScrollListView, so lv_item in the layout must be of that type
    // or the cast check fails.
    target.lv_item = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_item, "field 'lv_item'"), R.id.lv_item, "field 'lv_item'");
    target.view_line = (View) finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    return unbinder;
  }

  /**
   * This is protected, so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PropertyPaymentPayAtNowAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear every field that bind set.
     */
    protected void unbind(T target) {
      target.tv_month_name = null;
      target.tv_month_sum = null;
      target.lv_item = null;
      target.view_line = null;
    }
  }
}
