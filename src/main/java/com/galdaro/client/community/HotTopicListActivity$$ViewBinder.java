/*
 * Connects the four view fields of HotTopicListActivity to views found by id, and clears them
 * again. bind looks up each required view in source by its id and casts it into the target's
 * field, then returns an unbinder that holds the target. unbind nulls the same fields and can run
 * only once, because a second call finds the target already null and throws.
 */
package com.galdaro.client.community;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;

public class HotTopicListActivity$$ViewBinder<T extends HotTopicListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.xl_list = (XListView) finder.castView((View) finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'"), R.id.xl_list, "field 'xl_list'");
    target.btn_publish = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish'"), R.id.btn_publish, "field 'btn_publish'");
    target.rl_empty_view = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_empty_view, "field 'rl_empty_view'"), R.id.rl_empty_view, "field 'rl_empty_view'");
    target.tv_tip_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tip_content, "field 'tv_tip_content'"), R.id.tv_tip_content, "field 'tv_tip_content'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder, for example one whose
   * unbind(T) also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HotTopicListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target here is what makes a later unbind() call throw instead of clearing the
      // fields twice.
      target = null;
    }

    protected void unbind(T target) {
      target.xl_list = null;
      target.btn_publish = null;
      target.rl_empty_view = null;
      target.tv_tip_content = null;
    }
  }
}
