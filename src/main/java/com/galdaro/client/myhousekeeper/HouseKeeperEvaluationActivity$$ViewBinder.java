/*
 * Binds the housekeeper rating screen's layout to its activity using ButterKnife's Finder. It
 * looks up five views by id and stores them in the activity's fields. It then attaches click
 * handlers for the submit button and the phone icon. The returned InnerUnbinder keeps the two
 * clickable views so that a later unbind can null the fields and detach the listeners. Each
 * binding supports one unbind; a second call throws.
 */
package com.galdaro.client.myhousekeeper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.RatingBarView;
import com.galdaro.client.R;

public class HouseKeeperEvaluationActivity$$ViewBinder<T extends HouseKeeperEvaluationActivity> implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id stops binding with an exception. The quoted
   * string only names the field or method in that error message; castView then checks the view's
   * type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.iv_user_img = (CircleImageView) finder.castView(finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'"), R.id.iv_user_img, "field 'iv_user_img'");
    target.tv_name = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_age_desc = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_age_desc, "field 'tv_age_desc'"), R.id.tv_age_desc, "field 'tv_age_desc'");
    target.ratingBar = (RatingBarView) finder.castView(finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'"), R.id.ratingBar, "field 'ratingBar'");
    target.et_content = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
    // The view is kept on the unbinder rather than the target so unbind can still reach it and
    // remove the listener after the target's fields are cleared.
    unbinder.submitView = finder.findRequiredView(source, R.id.btn_submit, "method 'onSubmitClick'");
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst of clicks starts
    // onSubmitClick once.
    unbinder.submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSubmitClick();
      }
    });
    unbinder.callPhoneView = finder.findRequiredView(source, R.id.iv_hoursekeeper_phone, "method 'onCallPhoneClick'");
    unbinder.callPhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCallPhoneClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Owns the cleanup state for one bind call: the target reference plus every view that was given
   * a listener.
   */
  protected static class InnerUnbinder<T extends HouseKeeperEvaluationActivity> implements Unbinder {
    private T target;

    View submitView;

    View callPhoneView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first unbind is what makes a repeated call fail with "Bindings
     * already cleared." instead of touching views twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The listeners are removed as well as the fields, so the views no longer hold anonymous
     * classes that reference the activity.
     */
    protected void unbind(T target) {
      target.iv_user_img = null;
      target.tv_name = null;
      target.tv_age_desc = null;
      target.ratingBar = null;
      target.et_content = null;

      submitView.setOnClickListener(null);

      callPhoneView.setOnClickListener(null);
    }
  }
}
