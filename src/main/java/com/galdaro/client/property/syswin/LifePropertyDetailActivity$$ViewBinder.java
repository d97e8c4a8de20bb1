/*
 * Binds LifePropertyDetailActivity's annotated view fields and its pay-button click handler, as
 * the ButterKnife binder behind ButterKnife.bind(this) in that activity. bind looks up each
 * required view by id in source, casts it to the field's type and stores it on the target. It then
 * wires tv_pay_at_now to onPayClick and returns an InnerUnbinder holding that view. unbind clears
 * every bound field and the click listener, and may be called only once.
 */
package com.galdaro.client.property.syswin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.R;

public class LifePropertyDetailActivity$$ViewBinder<T extends LifePropertyDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so it can keep the pay button's view, whose listener must be removed on
    // unbind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The quoted description names the field in ButterKnife's error message when the id is absent
    // or the view has another type.
    target.tv_bill_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bill_title, "field 'tv_bill_title'"), R.id.tv_bill_title, "field 'tv_bill_title'");
    target.tv_bill_room_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bill_room_num, "field 'tv_bill_room_num'"), R.id.tv_bill_room_num, "field 'tv_bill_room_num'");
    target.lv_list = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'"), R.id.lv_list, "field 'lv_list'");
    target.tv_total_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_total_count, "field 'tv_total_count'"), R.id.tv_total_count, "field 'tv_total_count'");
    target.tv_paid_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_paid_count, "field 'tv_paid_count'"), R.id.tv_paid_count, "field 'tv_paid_count'");
    target.tv_unpaid_count_desc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_unpaid_count_desc, "field 'tv_unpaid_count_desc'"), R.id.tv_unpaid_count_desc, "field 'tv_unpaid_count_desc'");
    target.tv_unpaid_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_unpaid_count, "field 'tv_unpaid_count'"), R.id.tv_unpaid_count, "field 'tv_unpaid_count'");
    target.ll_bottom_pay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_bottom_pay, "field 'll_bottom_pay'"), R.id.ll_bottom_pay, "field 'll_bottom_pay'");
    target.tv_fee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fee, "field 'tv_fee'"), R.id.tv_fee, "field 'tv_fee'");
    target.tv_hint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'"), R.id.tv_hint, "field 'tv_hint'");
    // The pay button is not a field of the activity, so only the unbinder keeps a reference to it.
    unbinder.tv_pay_at_now = (View) finder.findRequiredView(source, R.id.tv_pay_at_now, "method 'onPayClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // payments.
    unbinder.tv_pay_at_now.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPayClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Overridable so a subclass of this binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LifePropertyDetailActivity> implements Unbinder {
    /**
     * Becomes null after unbinding, which marks the bindings as cleared.
     */
    private T target;

    View tv_pay_at_now;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is already null.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned. It also detaches the pay listener, so the view
     * no longer calls into the activity.
     */
    protected void unbind(T target) {
      target.tv_bill_title = null;
      target.tv_bill_room_num = null;
      target.lv_list = null;
      target.tv_total_count = null;
      target.tv_paid_count = null;
      target.tv_unpaid_count_desc = null;
      target.tv_unpaid_count = null;
      target.ll_bottom_pay = null;
      target.tv_fee = null;
      target.tv_hint = null;

      tv_pay_at_now.setOnClickListener(null);
    }
  }
}
