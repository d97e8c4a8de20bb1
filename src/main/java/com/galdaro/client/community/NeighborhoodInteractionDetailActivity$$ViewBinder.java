/*
 * Binds the views of the post detail header to the fields of a
 * NeighborhoodInteractionDetailActivity, and clears them again on unbind. bind looks up thirteen
 * views in the given source through the Finder, each as a required view, then casts each to its
 * field's type and stores it on the target. The activity passes its inflated header view as that
 * source. The returned unbinder keeps the target until unbind() sets all thirteen fields back to
 * null, and a second unbind() is rejected.
 */
package com.galdaro.client.community;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

/**
 * Butter Knife ViewBinder for the activity. Every field it sets must exist in the source layout
 * with a matching id and type.
 */
public class NeighborhoodInteractionDetailActivity$$ViewBinder<T extends NeighborhoodInteractionDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that it captures the target that the fields are
    // written to.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the description
    // string names the field in that error. castView checks that the view matches the declared
    // widget type.
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'");
    target.iv_user_img = (ImageView) finder.castView(view, R.id.iv_user_img, "field 'iv_user_img'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = (TextView) finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.gv_topic_img, "field 'gv_topic_img'");
    target.gv_topic_img = (GridView) finder.castView(view, R.id.gv_topic_img, "field 'gv_topic_img'");
    view = finder.findRequiredView(source, R.id.tv_discuss_time, "field 'tv_discuss_time'");
    target.tv_discuss_time = (TextView) finder.castView(view, R.id.tv_discuss_time, "field 'tv_discuss_time'");
    view = finder.findRequiredView(source, R.id.rl_praise, "field 'rl_praise'");
    target.rl_praise = (RelativeLayout) finder.castView(view, R.id.rl_praise, "field 'rl_praise'");
    view = finder.findRequiredView(source, R.id.iv_praise_icon, "field 'iv_praise_icon'");
    target.iv_praise_icon = (ImageView) finder.castView(view, R.id.iv_praise_icon, "field 'iv_praise_icon'");
    view = finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'");
    target.tv_praise_count = (TextView) finder.castView(view, R.id.tv_praise_count, "field 'tv_praise_count'");
    view = finder.findRequiredView(source, R.id.rl_discusss, "field 'rl_discusss'");
    target.rl_discusss = (RelativeLayout) finder.castView(view, R.id.rl_discusss, "field 'rl_discusss'");
    view = finder.findRequiredView(source, R.id.iv_discuss_icon, "field 'iv_discuss_icon'");
    target.iv_discuss_icon = (ImageView) finder.castView(view, R.id.iv_discuss_icon, "field 'iv_discuss_icon'");
    view = finder.findRequiredView(source, R.id.tv_discuss_count, "field 'tv_discuss_count'");
    target.tv_discuss_count = (TextView) finder.castView(view, R.id.tv_discuss_count, "field 'tv_discuss_count'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tv_comment_count'");
    target.tv_comment_count = (TextView) finder.castView(view, R.id.tv_comment_count, "field 'tv_comment_count'");
    view = finder.findRequiredView(source, R.id.tv_no_comment, "field 'tv_no_comment'");
    target.tv_no_comment = (TextView) finder.castView(view, R.id.tv_no_comment, "field 'tv_no_comment'");
    return unbinder;
  }

  /**
   * Overridable hook that supplies the unbinder, so a subclass binder can return a subtype that
   * clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound target only until the first unbind, so the one-shot rule is enforced by the
   * null check below.
   */
  protected static class InnerUnbinder<T extends NeighborhoodInteractionDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each unbinder can be used only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference after clearing the fields is what makes the next unbind() call
      // fail.
      target = null;
    }

    /**
     * Sets each view field set by bind back to null, in the same order as bind.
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
      target.tv_comment_count = null;
      target.tv_no_comment = null;
    }
  }
}
