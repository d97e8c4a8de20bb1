/*
 * Fills the thirteen view fields of MyPublishAdapter.ViewHolder for ButterKnife and clears them
 * again. bind looks up each required id in the source, casts the view to the field's type, and
 * returns an unbinder holding the holder. Calling unbind nulls every field and then drops the
 * holder, so a second call throws.
 */
package com.galdaro.client.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.NoScrollGridView;
import com.galdaro.client.R;

public class MyPublishAdapter$ViewHolder$$ViewBinder<T extends MyPublishAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is built through createUnbinder so that a subclass can return its own
    // InnerUnbinder that clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from the source, and castView throws when the
    // view's type does not match; in both cases the "field '...'" text names the field in the
    // error.
    target.ll_publish = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_publish, "field 'll_publish'"), R.id.ll_publish, "field 'll_publish'");
    target.rl_publish_image = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_publish_image, "field 'rl_publish_image'"), R.id.rl_publish_image, "field 'rl_publish_image'");
    target.iv_publish_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_publish_img, "field 'iv_publish_img'"), R.id.iv_publish_img, "field 'iv_publish_img'");
    target.no_scroll_gv = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.no_scroll_gv, "field 'no_scroll_gv'"), R.id.no_scroll_gv, "field 'no_scroll_gv'");
    target.ll_publish_img = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_publish_img, "field 'll_publish_img'"), R.id.ll_publish_img, "field 'll_publish_img'");
    target.iv_publish_img_one = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_publish_img_one, "field 'iv_publish_img_one'"), R.id.iv_publish_img_one, "field 'iv_publish_img_one'");
    target.iv_publish_img_two = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_publish_img_two, "field 'iv_publish_img_two'"), R.id.iv_publish_img_two, "field 'iv_publish_img_two'");
    target.tv_publish_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_content, "field 'tv_publish_content'"), R.id.tv_publish_content, "field 'tv_publish_content'");
    target.ll_topic = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_topic, "field 'll_topic'"), R.id.ll_topic, "field 'll_topic'");
    target.iv_topic_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_topic_img, "field 'iv_topic_img'"), R.id.iv_topic_img, "field 'iv_topic_img'");
    target.tv_topic_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_topic_content, "field 'tv_topic_content'"), R.id.tv_topic_content, "field 'tv_topic_content'");
    target.tv_publish_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_time, "field 'tv_publish_time'"), R.id.tv_publish_time, "field 'tv_publish_time'");
    target.tv_delete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'"), R.id.tv_delete, "field 'tv_delete'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyPublishAdapter.ViewHolder> implements Unbinder {
    /**
     * Non-null while the bindings are live; null marks that they have already been cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against clearing twice; once target is null, every later call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same thirteen fields that bind assigns, so a field added to bind must also be
     * added here.
     */
    protected void unbind(T target) {
      target.ll_publish = null;
      target.rl_publish_image = null;
      target.iv_publish_img = null;
      target.no_scroll_gv = null;
      target.ll_publish_img = null;
      target.iv_publish_img_one = null;
      target.iv_publish_img_two = null;
      target.tv_publish_content = null;
      target.ll_topic = null;
      target.iv_topic_img = null;
      target.tv_topic_content = null;
      target.tv_publish_time = null;
      target.tv_delete = null;
    }
  }
}
