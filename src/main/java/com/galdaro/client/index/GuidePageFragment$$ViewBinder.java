/*
 * Binds the single iv_guide image of GuidePageFragment to the view with that id under the given
 * source. The returned Unbinder nulls it again and may be used only once.
 */
package com.galdaro.client.index;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class GuidePageFragment$$ViewBinder<T extends GuidePageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the layout has no iv_guide, naming the field in its message.
    view = finder.findRequiredView(source, R.id.iv_guide, "field 'iv_guide'");
    target.iv_guide = finder.castView(view, R.id.iv_guide, "field 'iv_guide'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GuidePageFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.iv_guide = null;
    }
  }
}
