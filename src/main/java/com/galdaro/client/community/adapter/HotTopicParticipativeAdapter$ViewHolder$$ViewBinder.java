/*
 * Fills the view fields of a HotTopicParticipativeAdapter.ViewHolder from a row layout and clears
 * them again. bind looks up each required view by resource id through the Finder, casts it to the
 * field's declared type and stores it on the target. It returns an InnerUnbinder holding that same
 * target, and calling unbind on it nulls every field bind assigned. Each bind can be undone once;
 * a second unbind throws.
 */
package com.galdaro.client.community.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class HotTopicParticipativeAdapter$ViewHolder$$ViewBinder<T extends HotTopicParticipativeAdapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is built before any lookup through the overridable createUnbinder, so a
    // subclass can supply its own InnerUnbinder subtype.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // A missing id or a view of the wrong type throws here and stops bind partway: fields already
    // assigned stay set and no unbinder is returned.
    target.iv_user_img = finder.castView(finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'"), R.id.iv_user_img, "field 'iv_user_img'");
    target.tv_username = finder.castView(finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'"), R.id.tv_username, "field 'tv_username'");
    target.tv_content = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    target.gv_topic_img = finder.castView(finder.findRequiredView(source, R.id.gv_topic_img, "field 'gv_topic_img'"), R.id.gv_topic_img, "field 'gv_topic_img'");
    target.tv_discuss_time = finder.castView(finder.findRequiredView(source, R.id.tv_discuss_time, "field 'tv_discuss_time'"), R.id.tv_discuss_time, "field 'tv_discuss_time'");
    target.rl_praise = finder.castView(finder.findRequiredView(source, R.id.rl_praise, "field 'rl_praise'"), R.id.rl_praise, "field 'rl_praise'");
    target.iv_praise_icon = finder.castView(finder.findRequiredView(source, R.id.iv_praise_icon, "field 'iv_praise_icon'"), R.id.iv_praise_icon, "field 'iv_praise_icon'");
    target.tv_praise_count = finder.castView(finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'"), R.id.tv_praise_count, "field 'tv_praise_count'");
    target.rl_discusss = finder.castView(finder.findRequiredView(source, R.id.rl_discusss, "field 'rl_discusss'"), R.id.rl_discusss, "field 'rl_discusss'");
    target.iv_discuss_icon = finder.castView(finder.findRequiredView(source, R.id.iv_discuss_icon, "field 'iv_discuss_icon'"), R.id.iv_discuss_icon, "field 'iv_discuss_icon'");
    target.tv_discuss_count = finder.castView(finder.findRequiredView(source, R.id.tv_discuss_count, "field 'tv_discuss_count'"), R.id.tv_discuss_count, "field 'tv_discuss_count'");
    return unbinder;
  }

  /**
   * The default unbinder keeps a reference to the target so unbind can clear the same holder
   * later.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * The target reference doubles as the "still bound" flag: non-null until the first unbind, null
   * afterwards.
   */
  protected static class InnerUnbinder<T extends HotTopicParticipativeAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind finds target already null and fails loudly rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the reference is dropped, so an override of unbind(T) still
      // receives the live holder.
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same eleven fields bind set, so the holder stops referring to views of the old
     * layout.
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
