/*
 * Attaches the four views of MyReplyActivity's layout to its fields and detaches them again. bind
 * looks up each id in source as a required view, casts it to the field's type and stores it on the
 * target. It then returns an InnerUnbinder holding that target, and calling unbind on it nulls the
 * same four fields.
 */
package com.galdaro.client.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;

public class MyReplyActivity$$ViewBinder<T extends MyReplyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.xl_list = finder.castView((View) finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'"), R.id.xl_list, "field 'xl_list'");
    target.rl_no_data = finder.castView((View) finder.findRequiredView(source, R.id.rl_no_data, "field 'rl_no_data'"), R.id.rl_no_data, "field 'rl_no_data'");
    target.iv_no_data = finder.castView((View) finder.findRequiredView(source, R.id.iv_no_data, "field 'iv_no_data'"), R.id.iv_no_data, "field 'iv_no_data'");
    target.tv_no_data = finder.castView((View) finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'"), R.id.tv_no_data, "field 'tv_no_data'");
    return unbinder;
  }

  /**
   * bind gets its unbinder only through this method, so a subclass that overrides it decides which
   * InnerUnbinder's unbind(T) runs.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyReplyActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call nulls target after clearing the fields, so a second call finds it null and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.xl_list = null;
      target.rl_no_data = null;
      target.iv_no_data = null;
      target.tv_no_data = null;
    }
  }
}
