/*
 * Binds the eleven views of a NeighborhoodInteractionListAdapter row holder by resource id and
 * returns an unbinder that clears them. bind creates the unbinder first, then finds each view in
 * the source, casts it to the field's declared type and assigns it to the target. The
 * InnerUnbinder keeps that target until unbind nulls the same eleven fields and then drops its
 * reference. Calling unbind a second time throws, because the reference is already gone.
 */
package com.galdaro.client.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.NoScrollGridView;
import com.galdaro.client.R;

public class NeighborhoodInteractionListAdapter$ViewHolder$$ViewBinder<T extends NeighborhoodInteractionListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup passes the field name as text so that a missing view, or one whose type does not
    // match the cast, is reported against that field.
    target.iv_user_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'"), R.id.iv_user_img, "field 'iv_user_img'");
    target.tv_username = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'"), R.id.tv_username, "field 'tv_username'");
    target.tv_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    // The grid view is cast to the custom NoScrollGridView type, so the layout must declare that
    // exact class under this id.
    target.gv_topic_img = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_topic_img, "field 'gv_topic_img'"), R.id.gv_topic_img, "field 'gv_topic_img'");
    target.tv_discuss_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_discuss_time, "field 'tv_discuss_time'"), R.id.tv_discuss_time, "field 'tv_discuss_time'");
    // The praise and discussion areas are bound as RelativeLayout containers, separate from the
    // icon and count views inside them.
    target.rl_praise = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_praise, "field 'rl_praise'"), R.id.rl_praise, "field 'rl_praise'");
    target.iv_praise_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_praise_icon, "field 'iv_praise_icon'"), R.id.iv_praise_icon, "field 'iv_praise_icon'");
    target.tv_praise_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'"), R.id.tv_praise_count, "field 'tv_praise_count'");
    target.rl_discusss = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_discusss, "field 'rl_discusss'"), R.id.rl_discusss, "field 'rl_discusss'");
    target.iv_discuss_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_discuss_icon, "field 'iv_discuss_icon'"), R.id.iv_discuss_icon, "field 'iv_discuss_icon'");
    target.tv_discuss_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_discuss_count, "field 'tv_discuss_count'"), R.id.tv_discuss_count, "field 'tv_discuss_count'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target only between bind and unbind; the null reference afterwards also marks
   * the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends NeighborhoodInteractionListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the once-only check cannot be bypassed; subclasses change what is cleared by
     * overriding unbind(T) instead.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference after clearing is what makes a repeated call throw rather than
      // clear an already-cleared holder.
      target = null;
    }

    /**
     * Must null every field that bind assigned so the holder keeps no references to the row's
     * views.
     */
    protected void unbind(T target) {
      target.iv_user_img = null;
      target.tv_username = null;
      target.tv_content = null;
      target.gv_topic_img = null;
      target.tv_discuss_time = null;
      target.rl_praise = null;
      target.iv_praise_icon = null;
      target.tv_praise_count = null;
      target.rl_discusss = null;
      target.iv_discuss_icon = null;
      target.tv_discuss_count = null;
    }
  }
}
