/*
 * A ButterKnife binder for SyswinPropertyListAdapter.ViewHolder: bind finds four required views by
 * id in the source, casts them and stores them in the holder's fields, then returns an unbinder.
 * The unbinder nulls the same four fields and can run only once. findRequiredView gets the field
 * name for its error message when a view is missing.
 */
package com.galdaro.client.property.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

@SuppressWarnings("all")
public class SyswinPropertyListAdapter$ViewHolder$$ViewBinder<T extends SyswinPropertyListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'tv_fee'");
    target.tv_fee = finder.castView(view, R.id.tv_fee, "field 'tv_fee'");
    view = finder.findRequiredView(source, R.id.iv_array, "field 'iv_array'");
    target.iv_array = finder.castView(view, R.id.iv_array, "field 'iv_array'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    // view_line is a plain View, so it needs no cast.
    target.view_line = view;
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder for the same target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SyswinPropertyListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call fails here instead of
      // clearing fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_date = null;
      target.tv_fee = null;
      target.iv_array = null;
      target.view_line = null;
    }
  }
}
