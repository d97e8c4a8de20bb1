/*
 * Looks up each of the fourteen views of an ActivityCommentListAdapter row by resource id and
 * stores each one in the matching ViewHolder field. bind creates an InnerUnbinder for the target
 * first. It then pairs a required lookup with a cast for every field and returns that unbinder.
 * The unbinder keeps the target until unbind is called once, sets the same fourteen fields back to
 * null, and then drops the target so a second call fails.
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
import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.R;

/**
 * The generic bound lets this binder fill an ActivityCommentListAdapter.ViewHolder or any subclass
 * of it, since only the holder's fields are touched.
 */
public class ActivityCommentListAdapter$ViewHolder$$ViewBinder<T extends ActivityCommentListAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * source is the object the views are searched in, here the inflated row passed to
   * ButterKnife.bind in ViewHolder's constructor; because every lookup is required, a layout that
   * lacks any of these ids fails during binding instead of leaving a null field.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field needs a lookup followed by a cast to that field's declared type, and the quoted
    // name only labels the field in a failure message; the shared view variable is reused, so each
    // cast must come right after its own lookup.
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'");
    target.iv_user_img = finder.castView(view, R.id.iv_user_img, "field 'iv_user_img'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.gv_topic_img, "field 'gv_topic_img'");
    target.gv_topic_img = finder.castView(view, R.id.gv_topic_img, "field 'gv_topic_img'");
    view = finder.findRequiredView(source, R.id.tv_discuss_time, "field 'tv_discuss_time'");
    target.tv_discuss_time = finder.castView(view, R.id.tv_discuss_time, "field 'tv_discuss_time'");
    view = finder.findRequiredView(source, R.id.rl_praise, "field 'rl_praise'");
    target.rl_praise = finder.castView(view, R.id.rl_praise, "field 'rl_praise'");
    view = finder.findRequiredView(source, R.id.iv_praise_icon, "field 'iv_praise_icon'");
    target.iv_praise_icon = finder.castView(view, R.id.iv_praise_icon, "field 'iv_praise_icon'");
    view = finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'");
    target.tv_praise_count = finder.castView(view, R.id.tv_praise_count, "field 'tv_praise_count'");
    view = finder.findRequiredView(source, R.id.rl_discusss, "field 'rl_discusss'");
    target.rl_discusss = finder.castView(view, R.id.rl_discusss, "field 'rl_discusss'");
    view = finder.findRequiredView(source, R.id.iv_discuss_icon, "field 'iv_discuss_icon'");
    target.iv_discuss_icon = finder.castView(view, R.id.iv_discuss_icon, "field 'iv_discuss_icon'");
    view = finder.findRequiredView(source, R.id.tv_discuss_count, "field 'tv_discuss_count'");
    target.tv_discuss_count = finder.castView(view, R.id.tv_discuss_count, "field 'tv_discuss_count'");
    view = finder.findRequiredView(source, R.id.rl_spread_all, "field 'rl_spread_all'");
    target.rl_spread_all = finder.castView(view, R.id.rl_spread_all, "field 'rl_spread_all'");
    view = finder.findRequiredView(source, R.id.lv_reply, "field 'lv_reply'");
    target.lv_reply = finder.castView(view, R.id.lv_reply, "field 'lv_reply'");
    view = finder.findRequiredView(source, R.id.tv_spread_all, "field 'tv_spread_all'");
    target.tv_spread_all = finder.castView(view, R.id.tv_spread_all, "field 'tv_spread_all'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder that also clears fields it
   * added.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound holder only until unbind runs, so the holder's view references can be released
   * as one step.
   */
  protected static class InnerUnbinder<T extends ActivityCommentListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the single-use check cannot be skipped: target is cleared after the fields are
     * reset, so calling unbind again throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Resets exactly the fields that bind assigned, leaving the holder with no references to the
     * row's views; a subclass can override this to clear extra fields.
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
      target.rl_spread_all = null;
      target.lv_reply = null;
      target.tv_spread_all = null;
    }
  }
}
