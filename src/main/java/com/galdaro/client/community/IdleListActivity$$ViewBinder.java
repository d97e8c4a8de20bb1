/*
 * Connects IdleListActivity to its layout. bind finds the list, the empty-state container, the tip
 * text and the publish button by resource id. It stores the first three in the activity's fields
 * and sends debounced publish-button clicks to the activity's publish method. The returned
 * InnerUnbinder keeps the publish button so that a later unbind can clear those fields and remove
 * the click listener.
 */
package com.galdaro.client.community;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;

public class IdleListActivity$$ViewBinder<T extends IdleListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the publish button can be stored on it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'");
    target.xl_list = (XListView) finder.castView(view, R.id.xl_list, "field 'xl_list'");
    view = (View) finder.findRequiredView(source, R.id.rl_empty_view, "field 'rl_empty_view'");
    target.rl_empty_view = (RelativeLayout) finder.castView(view, R.id.rl_empty_view, "field 'rl_empty_view'");
    view = (View) finder.findRequiredView(source, R.id.tv_tip_content, "field 'tv_tip_content'");
    target.tv_tip_content = (TextView) finder.castView(view, R.id.tv_tip_content, "field 'tv_tip_content'");
    view = (View) finder.findRequiredView(source, R.id.btn_publish, "method 'publish'");
    unbinder.publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends IdleListActivity> implements Unbinder {
    private T target;

    /**
     * The activity has no field for this button, so this reference is the only way unbind can
     * reach it to remove the listener.
     */
    View publishView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws here and bindings are
      // cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.xl_list = null;
      target.rl_empty_view = null;
      target.tv_tip_content = null;

      publishView.setOnClickListener(null);
    }
  }
}
