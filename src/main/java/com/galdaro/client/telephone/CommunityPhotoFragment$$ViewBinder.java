/*
 * Connects CommunityPhotoFragment to its layout: bind looks up four required views by id in
 * source, casts each one to its field type and assigns it to the target. It returns an unbinder
 * that later nulls those same fields. bind must run after the layout exists, and unbind may be
 * called once per bind; a second call throws.
 */
package com.galdaro.client.telephone;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.ultraPullToRefresh.PtrClassicFrameLayout;
import com.galdaro.client.R;

public class CommunityPhotoFragment$$ViewBinder<T extends CommunityPhotoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr_view, "field 'mPtrFrame'"), R.id.ptr_view, "field 'mPtrFrame'");
    target.rv_photo = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_photo, "field 'rv_photo'"), R.id.rv_photo, "field 'rv_photo'");
    target.rl_empty_view = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_empty_view, "field 'rl_empty_view'"), R.id.rl_empty_view, "field 'rl_empty_view'");
    target.tv_tip_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tip_content, "field 'tv_tip_content'"), R.id.tv_tip_content, "field 'tv_tip_content'");
    return unbinder;
  }

  /**
   * Protected so that a subclass of this binder can return its own InnerUnbinder subclass, whose
   * unbind(T) can clear further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Simple helper class to avoid leaking listeners.
   */
  protected static class InnerUnbinder<T extends CommunityPhotoFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so any later call
      // fails here instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPtrFrame = null;
      target.rv_photo = null;
      target.rl_empty_view = null;
      target.tv_tip_content = null;
    }
  }
}
