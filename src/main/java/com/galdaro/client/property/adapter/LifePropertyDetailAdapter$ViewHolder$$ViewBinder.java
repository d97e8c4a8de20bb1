/*
 * Fills the fields of LifePropertyDetailAdapter.ViewHolder for ButterKnife. bind finds each
 * required view by id in source, casts it to the field's type and assigns it. It returns an
 * Unbinder that later nulls the same fields. The description string passed with each id names the
 * field in the library's error if a view is missing.
 */
package com.galdaro.client.property.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class LifePropertyDetailAdapter$ViewHolder$$ViewBinder<T extends LifePropertyDetailAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. Since createUnbinder is protected, a subclass can
    // supply its own.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'");
    target.tv_project = finder.castView(view, R.id.tv_project, "field 'tv_project'");
    view = finder.findRequiredView(source, R.id.tv_should_pay, "field 'tv_should_pay'");
    target.tv_should_pay = finder.castView(view, R.id.tv_should_pay, "field 'tv_should_pay'");
    view = finder.findRequiredView(source, R.id.rl_overduefine, "field 'rl_overduefine'");
    target.rl_overduefine = finder.castView(view, R.id.rl_overduefine, "field 'rl_overduefine'");
    view = finder.findRequiredView(source, R.id.tv_overduefine, "field 'tv_overduefine'");
    target.tv_overduefine = finder.castView(view, R.id.tv_overduefine, "field 'tv_overduefine'");
    view = finder.findRequiredView(source, R.id.rl_already_pay, "field 'rl_already_pay'");
    target.rl_already_pay = finder.castView(view, R.id.rl_already_pay, "field 'rl_already_pay'");
    view = finder.findRequiredView(source, R.id.tv_already_pay_count, "field 'tv_already_pay_count'");
    target.tv_already_pay_count = finder.castView(view, R.id.tv_already_pay_count, "field 'tv_already_pay_count'");
    // view_line is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the holder until unbind so its view references can be released.
   */
  protected static class InnerUnbinder<T extends LifePropertyDetailAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Unbinding works only once: target is cleared afterwards, so a second call throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null exactly the fields that bind assigns, or those views stay referenced.
     */
    protected void unbind(T target) {
      target.tv_project = null;
      target.tv_should_pay = null;
      target.rl_overduefine = null;
      target.tv_overduefine = null;
      target.rl_already_pay = null;
      target.tv_already_pay_count = null;
      target.view_line = null;
    }
  }
}
