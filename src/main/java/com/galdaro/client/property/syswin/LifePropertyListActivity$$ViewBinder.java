/*
 * Binds the bill list activity's five views. bind looks up each required view by id in the source
 * and casts it into the matching field of the target activity. It returns an unbinder that holds
 * the target until unbind clears the same five fields and drops the target.
 */
package com.galdaro.client.property.syswin;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;

public class LifePropertyListActivity$$ViewBinder<T extends LifePropertyListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    LifePropertyListActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, naming the field in its message, if the inflated layout lacks this
    // id, so every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.tv_building, "field 'tv_building'");
    target.tv_building = finder.castView(view, R.id.tv_building, "field 'tv_building'");
    view = finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'");
    target.xl_list = finder.castView(view, R.id.xl_list, "field 'xl_list'");
    view = finder.findRequiredView(source, R.id.rl_empty_view, "field 'rl_empty_view'");
    target.rl_empty_view = finder.castView(view, R.id.rl_empty_view, "field 'rl_empty_view'");
    view = finder.findRequiredView(source, R.id.tv_tip_content, "field 'tv_tip_content'");
    target.tv_tip_content = finder.castView(view, R.id.tv_tip_content, "field 'tv_tip_content'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass can supply its own unbinder that extends the per-field clearing.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target only until the first unbind, so after that the activity is no longer
   * referenced from here.
   */
  protected static class InnerUnbinder<T extends LifePropertyListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned.
     */
    protected void unbind(T target) {
      target.rl_root = null;
      target.tv_building = null;
      target.xl_list = null;
      target.rl_empty_view = null;
      target.tv_tip_content = null;
    }
  }
}
