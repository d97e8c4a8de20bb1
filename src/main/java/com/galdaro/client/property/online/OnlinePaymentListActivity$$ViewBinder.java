/*
 * Binds the views of OnlinePaymentListActivity's layout to the activity's fields and routes clicks
 * on the history button to paymentHistory. bind looks up each required view by id in the source,
 * casts it to the field's type and stores it on the target. The clickable view is also kept on the
 * returned InnerUnbinder so its listener can be removed later. unbind reverses all of this and may
 * be called only once after bind; a second call throws.
 */
package com.galdaro.client.property.online;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class OnlinePaymentListActivity$$ViewBinder<T extends OnlinePaymentListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so the clickable view can be recorded on it during
    // binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description if the id is absent from the layout, so every
    // id bound here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.btn_right_1, "field 'btn_right_1' and method 'paymentHistory'");
    target.btn_right_1 = finder.castView(view, R.id.btn_right_1, "field 'btn_right_1'");
    unbinder.btnRight1View = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a rapid
    // double tap opens the history screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paymentHistory(p0);
      }
    });
    target.btn_right = finder.castView(finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'"), R.id.btn_right, "field 'btn_right'");
    target.rl_content = finder.castView(finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'"), R.id.rl_content, "field 'rl_content'");
    target.vp_page = finder.castView(finder.findRequiredView(source, R.id.vp_page, "field 'vp_page'"), R.id.vp_page, "field 'vp_page'");
    target.ll_points = finder.castView(finder.findRequiredView(source, R.id.ll_points, "field 'll_points'"), R.id.ll_points, "field 'll_points'");
    // view_orange_point is declared as a plain View, so the found view is assigned without a cast.
    target.view_orange_point = finder.findRequiredView(source, R.id.view_orange_point, "field 'view_orange_point'");
    target.rl_empty_view = finder.castView(finder.findRequiredView(source, R.id.rl_empty_view, "field 'rl_empty_view'"), R.id.rl_empty_view, "field 'rl_empty_view'");
    target.tv_tip_content = finder.castView(finder.findRequiredView(source, R.id.tv_tip_content, "field 'tv_tip_content'"), R.id.tv_tip_content, "field 'tv_tip_content'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OnlinePaymentListActivity> implements Unbinder {
    /**
     * Set to null after unbinding; null is how unbind detects that the bindings were already
     * cleared.
     */
    private T target;

    /**
     * Only the one view with a listener is kept here, because the listener must be removed on
     * unbind.
     */
    View btnRight1View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Makes a second unbind fail loudly instead of silently nulling fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing the listener first drops the anonymous click handler's reference to the activity.
      btnRight1View.setOnClickListener(null);
      target.btn_right_1 = null;
      target.btn_right = null;
      target.rl_content = null;
      target.vp_page = null;
      target.ll_points = null;
      target.view_orange_point = null;
      target.rl_empty_view = null;
      target.tv_tip_content = null;
    }
  }
}
