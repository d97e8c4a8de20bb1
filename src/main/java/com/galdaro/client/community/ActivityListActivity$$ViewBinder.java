/*
 * Copies the four views that ActivityListActivity needs from the source into its fields by
 * resource id, and returns an unbinder that later sets those fields back to null. bind must run
 * first. The returned InnerUnbinder holds the target until unbind clears the fields and drops its
 * reference to the target.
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

public class ActivityListActivity$$ViewBinder<T extends ActivityListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is a protected hook, so a binder subclass can return its own InnerUnbinder
    // subclass that clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that error. castView then converts the view to the field's declared type.
    target.xl_list = finder.castView(finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'"), R.id.xl_list, "field 'xl_list'");
    target.rl_empty_view = finder.castView(finder.findRequiredView(source, R.id.rl_empty_view, "field 'rl_empty_view'"), R.id.rl_empty_view, "field 'rl_empty_view'");
    target.tv_tip_content = finder.castView(finder.findRequiredView(source, R.id.tv_tip_content, "field 'tv_tip_content'"), R.id.tv_tip_content, "field 'tv_tip_content'");
    target.btn_publish = finder.castView(finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish'"), R.id.btn_publish, "field 'btn_publish'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ActivityListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // This guard makes unbinding one-shot, so a second call throws instead of touching an
      // activity that has already been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each bound field is nulled so the activity no longer holds its views after unbinding.
     */
    protected void unbind(T target) {
      target.xl_list = null;
      target.rl_empty_view = null;
      target.tv_tip_content = null;
      target.btn_publish = null;
    }
  }
}
