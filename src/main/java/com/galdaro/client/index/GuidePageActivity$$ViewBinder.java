/*
 * Connects the three views GuidePageActivity declares with @BindView to the views with matching
 * ids in the given source, and clears those fields again when the returned Unbinder is used. bind
 * looks each view up, casts it to the field's type and stores it on the target. It then hands back
 * an unbinder that remembers the target.
 */
package com.galdaro.client.index;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;
import com.galdaro.client.main.view.IndexPageView.DotsView;

public class GuidePageActivity$$ViewBinder<T extends GuidePageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name is what its error
    // message reports.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.iv_entry, "field 'iv_entry'");
    target.iv_entry = finder.castView(view, R.id.iv_entry, "field 'iv_entry'");
    view = finder.findRequiredView(source, R.id.dotsview_main, "field 'dotsview_main'");
    target.dotsview_main = finder.castView(view, R.id.dotsview_main, "field 'dotsview_main'");
    return unbinder;
  }

  /**
   * Kept as a separate protected method so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GuidePageActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.viewPager = null;
      target.iv_entry = null;
      target.dotsview_main = null;
    }
  }
}
