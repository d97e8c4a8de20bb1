/*
 * Binds the seven child views of one comment row into a HotTopicCommentListAdapter.ViewHolder, and
 * later releases them. bind looks up each id in the source view in turn, casts it to the field's
 * widget type and stores it on the holder. It then returns an unbinder that was created for that
 * holder before any lookup. The unbinder works only once: it nulls the same seven fields and drops
 * its reference to the holder, so a second call throws IllegalStateException.
 */
package com.galdaro.client.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.R;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class HotTopicCommentListAdapter$ViewHolder$$ViewBinder<T extends HotTopicCommentListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    // The description string names the holder field in the error that is raised when the id is
    // missing from the row or the view has another type. A layout change therefore fails at bind
    // time rather than later.
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'");
    target.iv_user_img = (ImageView) finder.castView(view, R.id.iv_user_img, "field 'iv_user_img'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = (TextView) finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = (TextView) finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.rl_spread_all, "field 'rl_spread_all'");
    target.rl_spread_all = (RelativeLayout) finder.castView(view, R.id.rl_spread_all, "field 'rl_spread_all'");
    view = finder.findRequiredView(source, R.id.lv_reply, "field 'lv_reply'");
    target.lv_reply = (NoScrollListView) finder.castView(view, R.id.lv_reply, "field 'lv_reply'");
    view = finder.findRequiredView(source, R.id.tv_spread_all, "field 'tv_spread_all'");
    target.tv_spread_all = (TextView) finder.castView(view, R.id.tv_spread_all, "field 'tv_spread_all'");
    return unbinder;
  }

  // This method is protected, so a subclass can return an unbinder that also clears fields of its
  // own by overriding unbind(T).
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends HotTopicCommentListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, which makes this method single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This is reached only from unbind() while the target is still set. It clears exactly the
     * fields that bind assigned.
     */
    protected void unbind(T target) {
      target.iv_user_img = null;
      target.tv_username = null;
      target.tv_content = null;
      target.tv_date = null;
      target.rl_spread_all = null;
      target.lv_reply = null;
      target.tv_spread_all = null;
    }
  }
}
