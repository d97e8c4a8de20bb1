/*
 * Binds the bill detail activity's eight views. bind looks up each required view by id in the
 * source, casts it to the field's type and assigns it to the target activity. It then returns an
 * unbinder that keeps the target. The unbinder's final unbind checks that it has not run before,
 * clears all eight fields through the overridable unbind(T), and drops the target.
 */
package com.galdaro.client.property.syswin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.R;

public class PropertyPaymentDetailActivity$$ViewBinder<T extends PropertyPaymentDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    PropertyPaymentDetailActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, naming the field, if the layout lacks this id, so binding stops at
    // the first missing view and any later fields stay unset.
    view = finder.findRequiredView(source, R.id.tv_bill_title, "field 'tv_bill_title'");
    target.tv_bill_title = finder.castView(view, R.id.tv_bill_title, "field 'tv_bill_title'");
    view = finder.findRequiredView(source, R.id.tv_bill_room_num, "field 'tv_bill_room_num'");
    target.tv_bill_room_num = finder.castView(view, R.id.tv_bill_room_num, "field 'tv_bill_room_num'");
    view = finder.findRequiredView(source, R.id.iv_watermark, "field 'iv_watermark'");
    target.iv_watermark = finder.castView(view, R.id.iv_watermark, "field 'iv_watermark'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'tv_total_count'");
    target.tv_total_count = finder.castView(view, R.id.tv_total_count, "field 'tv_total_count'");
    view = finder.findRequiredView(source, R.id.tv_paid_count, "field 'tv_paid_count'");
    target.tv_paid_count = finder.castView(view, R.id.tv_paid_count, "field 'tv_paid_count'");
    view = finder.findRequiredView(source, R.id.tv_unpaid_count_desc, "field 'tv_unpaid_count_desc'");
    target.tv_unpaid_count_desc = finder.castView(view, R.id.tv_unpaid_count_desc, "field 'tv_unpaid_count_desc'");
    view = finder.findRequiredView(source, R.id.tv_unpaid_count, "field 'tv_unpaid_count'");
    target.tv_unpaid_count = finder.castView(view, R.id.tv_unpaid_count, "field 'tv_unpaid_count'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass can return an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target only between bind and the first unbind, so after unbind the activity is no
   * longer referenced from here.
   */
  protected static class InnerUnbinder<T extends PropertyPaymentDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks an unbinder that has already run, so calling unbind twice throws
      // IllegalStateException instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the eight fields set in bind, so the activity does not keep views after its
     * bindings are released.
     */
    protected void unbind(T target) {
      target.tv_bill_title = null;
      target.tv_bill_room_num = null;
      target.iv_watermark = null;
      target.lv_list = null;
      target.tv_total_count = null;
      target.tv_paid_count = null;
      target.tv_unpaid_count_desc = null;
      target.tv_unpaid_count = null;
    }
  }
}
