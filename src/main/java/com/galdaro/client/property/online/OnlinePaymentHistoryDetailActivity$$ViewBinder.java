/*
 * ButterKnife binder for the payment-history detail screen. bind() looks up five views in the
 * source and assigns each one to the matching field of the target activity. It returns an Unbinder
 * that sets those same fields back to null, and that Unbinder may be used only once.
 */
package com.galdaro.client.property.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.R;

public class OnlinePaymentHistoryDetailActivity$$ViewBinder<T extends OnlinePaymentHistoryDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookups, so it holds the target even if a later lookup
    // throws.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from the layout, and castView throws when the
    // view is not the field's type, so a layout change that drops or retypes one of these views
    // fails here at bind time.
    view = (View) finder.findRequiredView(source, R.id.tv_bill_date, "field 'tv_bill_date'");
    target.tv_bill_date = (TextView) finder.castView(view, R.id.tv_bill_date, "field 'tv_bill_date'");
    view = (View) finder.findRequiredView(source, R.id.tv_pay_money, "field 'tv_pay_money'");
    target.tv_pay_money = (TextView) finder.castView(view, R.id.tv_pay_money, "field 'tv_pay_money'");
    view = (View) finder.findRequiredView(source, R.id.tv_time_period, "field 'tv_time_period'");
    target.tv_time_period = (TextView) finder.castView(view, R.id.tv_time_period, "field 'tv_time_period'");
    view = (View) finder.findRequiredView(source, R.id.lv_bill_detail, "field 'lv_bill_detail'");
    target.lv_bill_detail = (NoScrollListView) finder.castView(view, R.id.lv_bill_detail, "field 'lv_bill_detail'");
    view = (View) finder.findRequiredView(source, R.id.iv_watermark, "field 'iv_watermark'");
    target.iv_watermark = (ImageView) finder.castView(view, R.id.iv_watermark, "field 'iv_watermark'");
    return viewBinding;
  }

  /**
   * A subclass can override this to return an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OnlinePaymentHistoryDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time finds target already null and throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the activity and marks these bindings as cleared.
      target = null;
    }

    /**
     * This must clear exactly the fields that bind() assigned; a field added to bind() but not
     * here stays referenced after unbind.
     */
    protected void unbind(T target) {
      target.tv_bill_date = null;
      target.tv_pay_money = null;
      target.tv_time_period = null;
      target.lv_bill_detail = null;
      target.iv_watermark = null;
    }
  }
}
