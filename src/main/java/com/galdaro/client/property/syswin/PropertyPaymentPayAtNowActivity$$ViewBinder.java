/*
 * Binds the pay-now screen's list and total views by id and sends debounced clicks on the pay
 * button to toPay. The pay button is held only by the returned unbinder, not by the activity.
 */
package com.galdaro.client.property.syswin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;

public class PropertyPaymentPayAtNowActivity$$ViewBinder<T extends PropertyPaymentPayAtNowActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.xl_list = finder.castView(finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'"), R.id.xl_list, "field 'xl_list'");
    target.tv_pay_sum = finder.castView(finder.findRequiredView(source, R.id.tv_pay_sum, "field 'tv_pay_sum'"), R.id.tv_pay_sum, "field 'tv_pay_sum'");
    View view;
    // The id is required even though no field stores the view, so a layout without it fails when
    // binding.
    view = finder.findRequiredView(source, R.id.tv_to_pay, "method 'toPay'");
    // The unbinder keeps the view because it is the only reference left for detaching the click
    // listener.
    unbinder.toPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPay(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PropertyPaymentPayAtNowActivity> implements Unbinder {
    private T target;

    View toPayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.xl_list = null;
      target.tv_pay_sum = null;

      // Removing the listener stops later clicks from calling toPay on the released activity.
      toPayView.setOnClickListener(null);
    }
  }
}
