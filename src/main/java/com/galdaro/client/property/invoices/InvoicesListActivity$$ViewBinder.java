/*
 * Binds the views of InvoicesListActivity's layout to its package-private fields and later clears
 * them. bind looks up each id in the given source through the Finder, casts the view to the
 * field's type and assigns it, then returns an InnerUnbinder that holds the activity. Calling
 * unbind on that object nulls every field bound here, and it can be used only once.
 */
package com.galdaro.client.property.invoices;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;

public class InvoicesListActivity$$ViewBinder<T extends InvoicesListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // name appears in that error, so a layout missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'");
    target.xl_list = (XListView) finder.castView(view, R.id.xl_list, "field 'xl_list'");
    view = finder.findRequiredView(source, R.id.ll_content_list, "field 'll_content_list'");
    target.ll_content_list = (LinearLayout) finder.castView(view, R.id.ll_content_list, "field 'll_content_list'");
    view = finder.findRequiredView(source, R.id.btn_right_1, "field 'right_btn'");
    target.right_btn = (TextView) finder.castView(view, R.id.btn_right_1, "field 'right_btn'");
    view = finder.findRequiredView(source, R.id.rl_tip, "field 'rl_tip'");
    target.rl_tip = (RelativeLayout) finder.castView(view, R.id.rl_tip, "field 'rl_tip'");
    view = finder.findRequiredView(source, R.id.im_delete, "field 'im_delete'");
    target.im_delete = (ImageView) finder.castView(view, R.id.im_delete, "field 'im_delete'");
    view = finder.findRequiredView(source, R.id.cb_check_all, "field 'cb_check_all'");
    target.cb_check_all = (CheckBox) finder.castView(view, R.id.cb_check_all, "field 'cb_check_all'");
    view = finder.findRequiredView(source, R.id.tv_total_meony, "field 'tv_total_meony'");
    target.tv_total_meony = (TextView) finder.castView(view, R.id.tv_total_meony, "field 'tv_total_meony'");
    // no_messag_layout is declared as a plain View, so it is assigned directly with no castView
    // step.
    view = finder.findRequiredView(source, R.id.no_messag_layout, "field 'no_messag_layout'");
    target.no_messag_layout = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends InvoicesListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Clearing target after the first unbind makes a second call throw instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must cover the same eight fields assigned in bind, so that no view reference outlives
     * the binding.
     */
    protected void unbind(T target) {
      target.xl_list = null;
      target.ll_content_list = null;
      target.right_btn = null;
      target.rl_tip = null;
      target.im_delete = null;
      target.cb_check_all = null;
      target.tv_total_meony = null;
      target.no_messag_layout = null;
    }
  }
}
