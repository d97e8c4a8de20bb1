/*
 * Attaches three views of NeighborhoodInteractionListActivity's layout to its fields and routes
 * clicks on the publish button to the activity's publish method. bind looks up each required view
 * by id, then casts and stores it. It keeps the button in the returned InnerUnbinder so that
 * unbind can later null the fields and remove the click listener.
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

public class NeighborhoodInteractionListActivity$$ViewBinder<T extends NeighborhoodInteractionListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.xl_list = finder.castView((View) finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'"), R.id.xl_list, "field 'xl_list'");
    target.rl_empty_view = finder.castView((View) finder.findRequiredView(source, R.id.rl_empty_view, "field 'rl_empty_view'"), R.id.rl_empty_view, "field 'rl_empty_view'");
    target.tv_tip_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_tip_content, "field 'tv_tip_content'"), R.id.tv_tip_content, "field 'tv_tip_content'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_publish, "method 'publish'");
    // Kept so unbind(T) can clear the listener, which holds a reference to target through the
    // anonymous class.
    unbinder.publishView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, and then calls publish with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.publish(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NeighborhoodInteractionListActivity> implements Unbinder {
    private T target;

    View publishView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws. target is nulled only after the fields and the listener are cleared.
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
