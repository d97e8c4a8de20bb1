/*
 * Binds the five views of a MyReplyAdapter row holder by resource id and returns an unbinder that
 * can clear them again. bind creates the InnerUnbinder first, then looks up each view in the
 * source, casts it to the field's type and stores it on the target. The unbinder keeps the target
 * so a later unbind call nulls the same five fields. Unbinding works once per bind, because the
 * first call drops the target and a second call then throws.
 */
package com.galdaro.client.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class MyReplyAdapter$ViewHolder$$ViewBinder<T extends MyReplyAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The quoted field name is passed so that a missing view, or one of the wrong type, can be
    // reported against the field it was meant for.
    target.tv_reply_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reply_content, "field 'tv_reply_content'"), R.id.tv_reply_content, "field 'tv_reply_content'");
    target.iv_topic_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_topic_img, "field 'iv_topic_img'"), R.id.iv_topic_img, "field 'iv_topic_img'");
    target.tv_topic_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_topic_content, "field 'tv_topic_content'"), R.id.tv_topic_content, "field 'tv_topic_content'");
    target.tv_reply_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reply_time, "field 'tv_reply_time'"), R.id.tv_reply_time, "field 'tv_reply_time'");
    target.tv_delete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'"), R.id.tv_delete, "field 'tv_delete'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyReplyAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Fields are cleared before the target reference is dropped, and the reference is dropped last
     * so that a repeated call hits the null check and throws instead of clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Kept separate from unbind so it can be overridden, and it is expected to null every field
     * that bind set.
     */
    protected void unbind(T target) {
      target.tv_reply_content = null;
      target.iv_topic_img = null;
      target.tv_topic_content = null;
      target.tv_reply_time = null;
      target.tv_delete = null;
    }
  }
}
