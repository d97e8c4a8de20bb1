/*
 * Connects the view fields of HotTopicParticipativeSubDetailActivity to views found by id in a
 * given source, and later clears those fields again. bind looks up each required view through the
 * Finder, casts it to the field's type and stores it on the target. It then returns an
 * InnerUnbinder that holds the target. Calling unbind on that object nulls every bound field and
 * drops its reference, so it works once; a second call throws.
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
 * The type parameter lets subclasses of the activity be bound with the same code, but only the
 * fields listed in bind are touched.
 */
public class HotTopicParticipativeSubDetailActivity$$ViewBinder<T extends HotTopicParticipativeSubDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup through the protected factory below, so a subclass of
    // this binder can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The field description goes to both findRequiredView and castView, which use it in the
    // exception thrown when the id is absent or the view has another type, so binding fails loudly
    // instead of leaving a null field.
    target.iv_user_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'"), R.id.iv_user_img, "field 'iv_user_img'");
    target.tv_username = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'"), R.id.tv_username, "field 'tv_username'");
    target.tv_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    target.gv_topic_img = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_topic_img, "field 'gv_topic_img'"), R.id.gv_topic_img, "field 'gv_topic_img'");
    target.tv_discuss_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_discuss_time, "field 'tv_discuss_time'"), R.id.tv_discuss_time, "field 'tv_discuss_time'");
    target.rl_praise = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_praise, "field 'rl_praise'"), R.id.rl_praise, "field 'rl_praise'");
    target.iv_praise_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_praise_icon, "field 'iv_praise_icon'"), R.id.iv_praise_icon, "field 'iv_praise_icon'");
    target.tv_praise_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'"), R.id.tv_praise_count, "field 'tv_praise_count'");
    // The id and the field both use the spelling rl_discusss; they must match the layout resource
    // and the activity field exactly as written.
    target.rl_discusss = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_discusss, "field 'rl_discusss'"), R.id.rl_discusss, "field 'rl_discusss'");
    target.iv_discuss_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_discuss_icon, "field 'iv_discuss_icon'"), R.id.iv_discuss_icon, "field 'iv_discuss_icon'");
    target.tv_discuss_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_discuss_count, "field 'tv_discuss_count'"), R.id.tv_discuss_count, "field 'tv_discuss_count'");
    target.tv_comment_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'tv_comment_count'"), R.id.tv_comment_count, "field 'tv_comment_count'");
    target.tv_no_comment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_comment, "field 'tv_no_comment'"), R.id.tv_no_comment, "field 'tv_no_comment'");
    // The returned object is the only handle for clearing these fields later.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HotTopicParticipativeSubDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means unbind already ran, so a second call fails
      // here instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference after the hook arms the check above and stops this object from
      // holding the activity.
      target = null;
    }

    /**
     * Overridable hook that gets the target explicitly; it nulls the same thirteen fields that
     * bind assigned, releasing the view references.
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
