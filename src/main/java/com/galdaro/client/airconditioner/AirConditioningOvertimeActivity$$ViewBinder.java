/*
 * Connects the views of the overtime request screen to the fields and click handlers of
 * AirConditioningOvertimeActivity. bind looks up each required view in source by its resource id
 * and casts it into the matching activity field. Clickable views get a ButterKnife debouncing
 * listener, which filters rapid repeated clicks and forwards to the activity's handler. Views that
 * carry listeners are recorded in an InnerUnbinder, which bind returns; one call to its unbind
 * clears the activity's fields and detaches those listeners, and a second call throws.
 */
package com.galdaro.client.airconditioner;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class AirConditioningOvertimeActivity$$ViewBinder<T extends AirConditioningOvertimeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // This view is both a field and a click target, so it is cast into btnRight1 and also kept in
    // the unbinder for listener removal.
    view = finder.findRequiredView(source, R.id.btn_right_1, "field 'btnRight1' and method 'btnRight'");
    target.btnRight1 = finder.castView(view, R.id.btn_right_1, "field 'btnRight1'");
    unbinder.btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRight();
      }
    });
    view = finder.findRequiredView(source, R.id.air_start_time, "field 'airStartTime' and method 'airStartTime'");
    target.airStartTime = finder.castView(view, R.id.air_start_time, "field 'airStartTime'");
    unbinder.airStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.airStartTime();
      }
    });
    view = finder.findRequiredView(source, R.id.air_end_time, "field 'airEndTime' and method 'airEndTime'");
    target.airEndTime = finder.castView(view, R.id.air_end_time, "field 'airEndTime'");
    unbinder.airEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.airEndTime();
      }
    });
    view = finder.findRequiredView(source, R.id.air_area, "field 'airArea'");
    target.airArea = finder.castView(view, R.id.air_area, "field 'airArea'");
    view = finder.findRequiredView(source, R.id.air_remake, "field 'airRemake'");
    target.airRemake = finder.castView(view, R.id.air_remake, "field 'airRemake'");
    view = finder.findRequiredView(source, R.id.air_name, "field 'airName'");
    target.airName = finder.castView(view, R.id.air_name, "field 'airName'");
    view = finder.findRequiredView(source, R.id.air_phone, "field 'airPhone'");
    target.airPhone = finder.castView(view, R.id.air_phone, "field 'airPhone'");
    // Submit, cancel and new-contact views have no field in the activity; only their listeners are
    // bound, so the unbinder holds the only reference to them here.
    view = finder.findRequiredView(source, R.id.air_submit, "method 'airSubmit'");
    unbinder.airSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.airSubmit();
      }
    });
    view = finder.findRequiredView(source, R.id.air_cancel, "method 'airCancel'");
    unbinder.airCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.airCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.air_select_new_contacts, "method 'airSelectNewContacts'");
    unbinder.airSelectNewContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.airSelectNewContacts();
      }
    });
    return unbinder;
  }

  /**
   * Being protected, this lets a subclass binder supply its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views from bind until unbind; a null target marks the
   * bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends AirConditioningOvertimeActivity> implements Unbinder {
    private T target;

    View btnRightView;

    View airStartTimeView;

    View airEndTimeView;

    View airSubmitView;

    View airCancelView;

    View airSelectNewContactsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind fails here, before any field or listener is touched again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Nulls each of the eight fields bind assigned and removes each of the six listeners it set,
     * so the activity no longer references these views and the views no longer call into the
     * activity.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      btnRightView.setOnClickListener(null);
      target.btnRight1 = null;
      airStartTimeView.setOnClickListener(null);
      target.airStartTime = null;
      airEndTimeView.setOnClickListener(null);
      target.airEndTime = null;
      target.airArea = null;
      target.airRemake = null;
      target.airName = null;
      target.airPhone = null;
      airSubmitView.setOnClickListener(null);
      airCancelView.setOnClickListener(null);
      airSelectNewContactsView.setOnClickListener(null);
    }
  }
}
