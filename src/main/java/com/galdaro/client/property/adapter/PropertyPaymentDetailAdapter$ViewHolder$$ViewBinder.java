/*
 * Binds the fifteen views of a PropertyPaymentDetailAdapter.ViewHolder from a row view and later
 * clears them. bind looks up each required view in source through the Finder, casts it to the
 * holder's field type and assigns it. It then returns an InnerUnbinder that wraps the same holder.
 * Calling unbind on that object sets every one of those fields back to null, and it can do so only
 * once.
 */
package com.galdaro.client.property.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class PropertyPaymentDetailAdapter$ViewHolder$$ViewBinder<T extends PropertyPaymentDetailAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and wraps the holder itself, so it can clear
    // fields that are assigned after it was made.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from source, and the quoted field description
    // appears in the error. castView checks the found view against the field's type and uses the
    // same description if the cast fails.
    target.ll_item = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_item, "field 'll_item'"), R.id.ll_item, "field 'll_item'");
    target.tv_project = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'"), R.id.tv_project, "field 'tv_project'");
    target.tv_should_pay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_should_pay, "field 'tv_should_pay'"), R.id.tv_should_pay, "field 'tv_should_pay'");
    target.tv_already_pay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_already_pay, "field 'tv_already_pay'"), R.id.tv_already_pay, "field 'tv_already_pay'");
    target.tv_already_pay_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_already_pay_count, "field 'tv_already_pay_count'"), R.id.tv_already_pay_count, "field 'tv_already_pay_count'");
    target.tv_overduefine = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_overduefine, "field 'tv_overduefine'"), R.id.tv_overduefine, "field 'tv_overduefine'");
    target.rl_already_pay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_already_pay, "field 'rl_already_pay'"), R.id.rl_already_pay, "field 'rl_already_pay'");
    target.rl_overduefine = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_overduefine, "field 'rl_overduefine'"), R.id.rl_overduefine, "field 'rl_overduefine'");
    target.ll_utilities = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_utilities, "field 'll_utilities'"), R.id.ll_utilities, "field 'll_utilities'");
    target.tv_last_read = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_last_read, "field 'tv_last_read'"), R.id.tv_last_read, "field 'tv_last_read'");
    target.tv_now_read = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_now_read, "field 'tv_now_read'"), R.id.tv_now_read, "field 'tv_now_read'");
    target.tv_used_water = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_used_water, "field 'tv_used_water'"), R.id.tv_used_water, "field 'tv_used_water'");
    target.tv_price = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");
    target.tv_is_collection = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_is_collection, "field 'tv_is_collection'"), R.id.tv_is_collection, "field 'tv_is_collection'");
    // view_line is declared as a plain View, so it needs no castView step.
    target.view_line = (View) finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PropertyPaymentDetailAdapter.ViewHolder> implements Unbinder {
    /**
     * This field is set to null after the first unbind, which is how a repeated call is detected.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses can override this to clear extra fields. It must null every field that bind
     * assigned, so the holder drops all its references to the row's views.
     */
    protected void unbind(T target) {
      target.ll_item = null;
      target.tv_project = null;
      target.tv_should_pay = null;
      target.tv_already_pay = null;
      target.tv_already_pay_count = null;
      target.tv_overduefine = null;
      target.rl_already_pay = null;
      target.rl_overduefine = null;
      target.ll_utilities = null;
      target.tv_last_read = null;
      target.tv_now_read = null;
      target.tv_used_water = null;
      target.tv_price = null;
      target.tv_is_collection = null;
      target.view_line = null;
    }
  }
}
