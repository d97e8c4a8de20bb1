/*
 * Assigns the view fields of an IdleListAdapter.ViewHolder from an inflated row and later releases
 * them. bind asks the Finder for each required view by id, casts it to the field's type and writes
 * it to the target. It then hands back an InnerUnbinder bound to that target. unbind sets the same
 * fields to null and forgets the target, so a second unbind is rejected.
 */
package com.galdaro.client.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class IdleListAdapter$ViewHolder$$ViewBinder<T extends IdleListAdapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder runs before the lookups and can be overridden to return a subclass of
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent and castView throws on a type mismatch; either
    // way bind ends early, earlier fields remain assigned and the unbinder is lost.
    target.iv_user_img = finder.castView(finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'"), R.id.iv_user_img, "field 'iv_user_img'");
    target.tv_username = finder.castView(finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'"), R.id.tv_username, "field 'tv_username'");
    target.tv_publish_time = finder.castView(finder.findRequiredView(source, R.id.tv_publish_time, "field 'tv_publish_time'"), R.id.tv_publish_time, "field 'tv_publish_time'");
    target.rv_imgs = finder.castView(finder.findRequiredView(source, R.id.rv_imgs, "field 'rv_imgs'"), R.id.rv_imgs, "field 'rv_imgs'");
    target.tv_content = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    target.tv_price = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");
    target.rl_praise = finder.castView(finder.findRequiredView(source, R.id.rl_praise, "field 'rl_praise'"), R.id.rl_praise, "field 'rl_praise'");
    target.iv_praise_icon = finder.castView(finder.findRequiredView(source, R.id.iv_praise_icon, "field 'iv_praise_icon'"), R.id.iv_praise_icon, "field 'iv_praise_icon'");
    target.tv_praise_count = finder.castView(finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'"), R.id.tv_praise_count, "field 'tv_praise_count'");
    target.rl_discusss = finder.castView(finder.findRequiredView(source, R.id.rl_discusss, "field 'rl_discusss'"), R.id.rl_discusss, "field 'rl_discusss'");
    target.iv_discuss_icon = finder.castView(finder.findRequiredView(source, R.id.iv_discuss_icon, "field 'iv_discuss_icon'"), R.id.iv_discuss_icon, "field 'iv_discuss_icon'");
    target.tv_discuss_count = finder.castView(finder.findRequiredView(source, R.id.tv_discuss_count, "field 'tv_discuss_count'"), R.id.tv_discuss_count, "field 'tv_discuss_count'");
    return unbinder;
  }

  /**
   * The default implementation just wraps the target so the later unbind knows which holder to
   * clear.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Non-null target means the bindings are live; unbind sets it to null to mark them cleared.
   */
  protected static class InnerUnbinder<T extends IdleListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call instead of clearing an already cleared holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The overridable unbind(T) runs while target is still set, and only then is the reference
      // dropped.
      unbind(target);
      target = null;
    }

    /**
     * Clears all twelve fields that bind assigned, releasing the holder's references to the row's
     * views.
     */
    protected void unbind(T target) {
      target.iv_user_img = null;
      target.tv_username = null;
      target.tv_publish_time = null;
      target.rv_imgs = null;
      target.tv_content = null;
      target.tv_price = null;
      target.rl_praise = null;
      target.iv_praise_icon = null;
      target.tv_praise_count = null;
      target.rl_discusss = null;
      target.iv_discuss_icon = null;
      target.tv_discuss_count = null;
    }
  }
}
