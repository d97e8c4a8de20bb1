/*
 * Binds the property payment list screen's view fields to views looked up by id in the source, and
 * sends debounced clicks on the right title-bar button to its paymentHistory method. bind fills
 * each field and returns an unbinder that keeps the button view. Calling unbind clears that
 * listener and nulls the same fields, and a second call throws.
 */
package com.galdaro.client.property.syswin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;

public class PropertyPaymentListActivity$$ViewBinder<T extends PropertyPaymentListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView makes the id mandatory, so a layout without it fails here at bind time, and
    // the quoted description is used in that error.
    target.rl_root = finder.castView(finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'"), R.id.rl_root, "field 'rl_root'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'paymentHistory'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    // The unbinder keeps its own reference to the button so that unbind can detach the click
    // listener after the target's field is gone.
    unbinder.btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.paymentHistory(p0);
      }
    });
    target.xl_list = finder.castView(finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'"), R.id.xl_list, "field 'xl_list'");
    target.ll_float_button = finder.castView(finder.findRequiredView(source, R.id.ll_float_button, "field 'll_float_button'"), R.id.ll_float_button, "field 'll_float_button'");
    target.tv_float_topay_sum = finder.castView(finder.findRequiredView(source, R.id.tv_float_topay_sum, "field 'tv_float_topay_sum'"), R.id.tv_float_topay_sum, "field 'tv_float_topay_sum'");
    target.tv_pay_at_now = finder.castView(finder.findRequiredView(source, R.id.tv_pay_at_now, "field 'tv_pay_at_now'"), R.id.tv_pay_at_now, "field 'tv_pay_at_now'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder, for example one whose unbind(T)
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PropertyPaymentListActivity> implements Unbinder {
    private T target;

    View btnRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so this guard makes unbinding a one-time
      // operation.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rl_root = null;

      // The listener is removed first, so the debounced click can no longer reach paymentHistory
      // on a released activity.
      btnRightView.setOnClickListener(null);
      target.btn_right = null;

      target.xl_list = null;
      target.ll_float_button = null;
      target.tv_float_topay_sum = null;
      target.tv_pay_at_now = null;
    }
  }
}
