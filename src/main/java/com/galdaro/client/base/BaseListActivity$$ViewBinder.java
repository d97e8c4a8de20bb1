/*
 * Binds BaseListActivity's four list views to a target: bind finds each required view by id in the
 * source, casts it to the field's type and assigns it, then returns an InnerUnbinder holding the
 * target. unbind nulls the same four fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.galdaro.client.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galdaro.client.R;

//Generated code from Butter Knife. Do not modify!
public class BaseListActivity$$ViewBinder<T extends BaseListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The field description is passed so that a missing or wrongly typed view fails with a message
    // naming the field.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rl_no_data'");
    target.rl_no_data = (RelativeLayout) finder.castView(view, R.id.rl_no_data, "field 'rl_no_data'");
    view = finder.findRequiredView(source, R.id.tv_no_data_des, "field 'tv_no_data_des'");
    target.tv_no_data_des = (TextView) finder.castView(view, R.id.tv_no_data_des, "field 'tv_no_data_des'");
    return unbinder;
  }

  /**
   * Factory for the unbinder; bind calls it before any view lookup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BaseListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.refreshLayout = null;
      target.recyclerView = null;
      target.rl_no_data = null;
      target.tv_no_data_des = null;
    }
  }
}
