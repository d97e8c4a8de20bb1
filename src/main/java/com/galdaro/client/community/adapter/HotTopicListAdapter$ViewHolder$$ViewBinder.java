/*
 * Binds the five child views of one hot-topic row into a HotTopicListAdapter.ViewHolder: image,
 * title, summary, view count and discussion count. It returns an unbinder that releases them. Each
 * id is found in the source view, cast to the field's widget type and assigned. A missing id or a
 * wrong type fails during bind, with the field name in the message. The unbinder works once: it
 * nulls all five fields, forgets the holder, and throws IllegalStateException if it is called
 * again.
 */
package com.galdaro.client.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class HotTopicListAdapter$ViewHolder$$ViewBinder<T extends HotTopicListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups, so it wraps the same holder that the fields are
    // written to.
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_hot_topic, "field 'iv_hot_topic'");
    target.iv_hot_topic = (ImageView) finder.castView(view, R.id.iv_hot_topic, "field 'iv_hot_topic'");
    view = finder.findRequiredView(source, R.id.tv_hot_topic_title, "field 'tv_hot_topic_title'");
    target.tv_hot_topic_title = (TextView) finder.castView(view, R.id.tv_hot_topic_title, "field 'tv_hot_topic_title'");
    view = finder.findRequiredView(source, R.id.tv_hot_topic_content, "field 'tv_hot_topic_content'");
    target.tv_hot_topic_content = (TextView) finder.castView(view, R.id.tv_hot_topic_content, "field 'tv_hot_topic_content'");
    view = finder.findRequiredView(source, R.id.tv_scan_count, "field 'tv_scan_count'");
    target.tv_scan_count = (TextView) finder.castView(view, R.id.tv_scan_count, "field 'tv_scan_count'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'");
    target.tv_comment = (TextView) finder.castView(view, R.id.tv_comment, "field 'tv_comment'");
    return unbinder;
  }

  // A subclass may override this to return an unbinder that also clears fields of its own.
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends HotTopicListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This drops the holder's references to the same five views that bind assigned.
     */
    protected void unbind(T target) {
      target.iv_hot_topic = null;
      target.tv_hot_topic_title = null;
      target.tv_hot_topic_content = null;
      target.tv_scan_count = null;
      target.tv_comment = null;
    }
  }
}
