/*
 * Fills the fourteen header view fields of IdleDetailActivity from a view source, and later clears
 * them. bind looks up each view by its ID, casts it to the field's type and stores it on the
 * target. It then returns an InnerUnbinder that holds the target. Calling unbind on that object
 * nulls the same fields and drops the target, and a second call throws. The activity binds with
 * its inflated header view as the source, so every ID listed here must exist in that header
 * layout.
 */
package com.galdaro.client.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.banner.Banner;
import com.galdaro.client.R;

public class IdleDetailActivity$$ViewBinder<T extends IdleDetailActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup, through an overridable factory, so a subclass can
    // supply its own InnerUnbinder that clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each assignment fails fast. findRequiredView throws when the ID is absent from source, and
    // castView throws when the found view is not the field's type, with the quoted field
    // description in the message. A throw here leaves the fields assigned before it already set.
    target.iv_user_img =
        (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'"), R.id.iv_user_img, "field 'iv_user_img'");
    target.tv_username =
        (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'"), R.id.tv_username, "field 'tv_username'");
    target.tv_publish_time =
        (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_time, "field 'tv_publish_time'"), R.id.tv_publish_time, "field 'tv_publish_time'");
    target.banner =
        (Banner) finder.castView((View) finder.findRequiredView(source, R.id.banner, "field 'banner'"), R.id.banner, "field 'banner'");
    target.tv_content =
        (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    target.tv_price =
        (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");
    target.rl_praise =
        (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_praise, "field 'rl_praise'"), R.id.rl_praise, "field 'rl_praise'");
    target.iv_praise_icon =
        (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_praise_icon, "field 'iv_praise_icon'"), R.id.iv_praise_icon, "field 'iv_praise_icon'");
    target.tv_praise_count =
        (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'"), R.id.tv_praise_count, "field 'tv_praise_count'");
    target.rl_discusss =
        (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_discusss, "field 'rl_discusss'"), R.id.rl_discusss, "field 'rl_discusss'");
    target.iv_discuss_icon =
        (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_discuss_icon, "field 'iv_discuss_icon'"), R.id.iv_discuss_icon, "field 'iv_discuss_icon'");
    target.tv_discuss_count =
        (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_discuss_count, "field 'tv_discuss_count'"), R.id.tv_discuss_count, "field 'tv_discuss_count'");
    target.tv_comment_count =
        (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'tv_comment_count'"), R.id.tv_comment_count, "field 'tv_comment_count'");
    target.tv_no_comment =
        (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_comment, "field 'tv_no_comment'"), R.id.tv_no_comment, "field 'tv_no_comment'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends IdleDetailActivity>
      implements Unbinder {
    /**
     * Non-null until unbind runs. Null then marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds the target already null and throws instead of clearing fields again.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    /**
     * Overridable hook that nulls every field bind set, so the activity stops holding the header
     * views. It takes the target as an argument, so unbind can clear its own field afterwards.
     */
    protected void unbind(T target) {
      target.iv_user_img = null;
      target.tv_username = null;
      target.tv_publish_time = null;
      target.banner = null;
      target.tv_content = null;
      target.tv_price = null;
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
