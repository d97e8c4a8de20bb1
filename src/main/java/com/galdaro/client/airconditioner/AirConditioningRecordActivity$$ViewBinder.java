/*
 * Binds the title TextView and the air_conditioner_xlv list into AirConditioningRecordActivity by
 * resource id and returns an InnerUnbinder. A single unbind call sets both fields back to null,
 * and a second call throws. No click listeners are attached, so the unbinder keeps only the
 * target.
 */
package com.galdaro.client.airconditioner;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;

public class AirConditioningRecordActivity$$ViewBinder<T extends AirConditioningRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both lookups are required, so a layout missing either id makes bind fail with the quoted
    // field description.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.air_conditioner_xlv, "field 'airConditionerRv'");
    target.airConditionerRv = finder.castView(view, R.id.air_conditioner_xlv, "field 'airConditionerRv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AirConditioningRecordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The first unbind clears target, so any later call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      target.airConditionerRv = null;
    }
  }
}
