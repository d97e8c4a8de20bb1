/*
 * Wires the detail screen's views into the activity's fields and later clears them. bind looks up
 * each required view by id in the given source and casts it into the matching target field. It
 * also gives the action button a click listener that calls the activity's airDetailsBtn method. It
 * returns an InnerUnbinder that holds the target and the button view. Calling unbind on it once
 * nulls every bound field and removes that listener, and a second call throws.
 */
package com.galdaro.client.airconditioner;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class AirConditioningDetailsActivity$$ViewBinder<T extends AirConditioningDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the button view can be stored on it as soon as the button
    // is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description in its message when the id is missing
    // from the layout, so every view bound here must exist in the inflated layout. castView then
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.air_details_status, "field 'airDetailsStatus'");
    target.airDetailsStatus = finder.castView(view, R.id.air_details_status, "field 'airDetailsStatus'");
    view = finder.findRequiredView(source, R.id.air_details_dealnotes, "field 'airDetailsDealnotes'");
    target.airDetailsDealnotes = finder.castView(view, R.id.air_details_dealnotes, "field 'airDetailsDealnotes'");
    view = finder.findRequiredView(source, R.id.air_details_status_createdate, "field 'airDetailsStatusCreatedate'");
    target.airDetailsStatusCreatedate = finder.castView(view, R.id.air_details_status_createdate, "field 'airDetailsStatusCreatedate'");
    view = finder.findRequiredView(source, R.id.air_details_price, "field 'airDetailsPrice'");
    target.airDetailsPrice = finder.castView(view, R.id.air_details_price, "field 'airDetailsPrice'");
    view = finder.findRequiredView(source, R.id.air_details_pricedesc, "field 'airDetailsPricedesc'");
    target.airDetailsPricedesc = finder.castView(view, R.id.air_details_pricedesc, "field 'airDetailsPricedesc'");
    view = finder.findRequiredView(source, R.id.air_details_ly_cost, "field 'airDetailsLyCost'");
    target.airDetailsLyCost = finder.castView(view, R.id.air_details_ly_cost, "field 'airDetailsLyCost'");
    view = finder.findRequiredView(source, R.id.air_details_remark, "field 'airDetailsRemark'");
    target.airDetailsRemark = finder.castView(view, R.id.air_details_remark, "field 'airDetailsRemark'");
    view = finder.findRequiredView(source, R.id.air_details_timer, "field 'airDetailsTimer'");
    target.airDetailsTimer = finder.castView(view, R.id.air_details_timer, "field 'airDetailsTimer'");
    view = finder.findRequiredView(source, R.id.air_details_createdate, "field 'airDetailsCreatedate'");
    target.airDetailsCreatedate = finder.castView(view, R.id.air_details_createdate, "field 'airDetailsCreatedate'");
    view = finder.findRequiredView(source, R.id.air_details_housename, "field 'airDetailsHousename'");
    target.airDetailsHousename = finder.castView(view, R.id.air_details_housename, "field 'airDetailsHousename'");
    view = finder.findRequiredView(source, R.id.air_details_area, "field 'airDetailsArea'");
    target.airDetailsArea = finder.castView(view, R.id.air_details_area, "field 'airDetailsArea'");
    view = finder.findRequiredView(source, R.id.air_details_contactname, "field 'airDetailsContactname'");
    target.airDetailsContactname = finder.castView(view, R.id.air_details_contactname, "field 'airDetailsContactname'");
    view = finder.findRequiredView(source, R.id.air_details_contactnobile, "field 'airDetailsContactnobile'");
    target.airDetailsContactnobile = finder.castView(view, R.id.air_details_contactnobile, "field 'airDetailsContactnobile'");
    // The description names both the field and the method because this one view backs both the
    // field and the click handler.
    view = finder.findRequiredView(source, R.id.air_details_btn, "field 'airDetailsBtn' and method 'airDetailsBtn'");
    target.airDetailsBtn = finder.castView(view, R.id.air_details_btn, "field 'airDetailsBtn'");
    // The view is kept on the unbinder because unbind must remove the listener from this same
    // view, and the target field pointing to it is nulled during unbind.
    unbinder.airDetailsBtnView = view;
    // The debouncing listener drops rapid repeated clicks, so a fast double tap starts only one
    // pay or cancel action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.airDetailsBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.air_conditioning_sv, "field 'airConditioningSv'");
    target.airConditioningSv = finder.castView(view, R.id.air_conditioning_sv, "field 'airConditioningSv'");
    return unbinder;
  }

  /**
   * Protected so a binder for a subclass can return its own unbinder type, one that also clears
   * the subclass fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target only until unbind, so afterwards the unbinder keeps no reference to the
   * activity.
   */
  protected static class InnerUnbinder<T extends AirConditioningDetailsActivity> implements Unbinder {
    private T target;

    View airDetailsBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that was already used, so a repeated unbind call fails
      // here instead of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the fields in the same order bind set them. The button listener is removed through
     * the stored view, because target.airDetailsBtn is the same view but is nulled right after.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      target.airDetailsStatus = null;
      target.airDetailsDealnotes = null;
      target.airDetailsStatusCreatedate = null;
      target.airDetailsPrice = null;
      target.airDetailsPricedesc = null;
      target.airDetailsLyCost = null;
      target.airDetailsRemark = null;
      target.airDetailsTimer = null;
      target.airDetailsCreatedate = null;
      target.airDetailsHousename = null;
      target.airDetailsArea = null;
      target.airDetailsContactname = null;
      target.airDetailsContactnobile = null;
      airDetailsBtnView.setOnClickListener(null);
      target.airDetailsBtn = null;
      target.airConditioningSv = null;
    }
  }
}
