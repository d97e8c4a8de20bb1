/*
 * Connects the help dialog's close icon to onCloseDialogClick with a debounced click listener. The
 * returned InnerUnbinder holds that view so unbind can detach the listener. A second unbind throws
 * IllegalStateException.
 */
package com.galdaro.client.myhousekeeper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class HouseKeeperHelpDialogFragment$$ViewBinder<T extends HouseKeeperHelpDialogFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Binding fails with an exception if the layout has no iv_close_dialog. The view is stored on
    // the unbinder for later cleanup.
    unbinder.closeView = finder.findRequiredView(source, R.id.iv_close_dialog, "method 'onCloseDialogClick'");
    unbinder.closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCloseDialogClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HouseKeeperHelpDialogFragment> implements Unbinder {
    private T target;

    View closeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null after the first call makes any repeat call throw instead of clearing
     * the listener twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      closeView.setOnClickListener(null);
    }
  }
}
