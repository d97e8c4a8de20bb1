/*
 * Connects AirConditioningSubmitSuccessActivity to its inflated layout. bind looks up the title
 * text view and the apply button through the Finder and stores the title in the activity's field.
 * It routes button clicks through a debouncing listener to airSelectApply, then returns an
 * InnerUnbinder that keeps the button view so unbind can later detach that listener and clear the
 * field.
 */
package com.galdaro.client.airconditioner;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class AirConditioningSubmitSuccessActivity$$ViewBinder<T extends com.galdaro.client.airconditioner.AirConditioningSubmitSuccessActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    AirConditioningSubmitSuccessActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.air_select_apply, "method 'airSelectApply'");
    // Kept on the unbinder so unbind can remove the listener through its own reference, apart from
    // the target's fields.
    unbinder.airSelectApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.airSelectApply();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.galdaro.client.airconditioner.AirConditioningSubmitSuccessActivity> implements Unbinder {
    private T target;

    View airSelectApplyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target makes a second unbind fail fast instead of touching stale views.
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;

      airSelectApplyView.setOnClickListener(null);
    }
  }
}
