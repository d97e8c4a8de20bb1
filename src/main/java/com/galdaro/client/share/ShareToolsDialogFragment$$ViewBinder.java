/*
 * Wires the share dialog's views to its fields and click handlers, and returns an unbinder that
 * later undoes that wiring. bind finds each required view by id in source and casts it into the
 * target's field. For the five clickable views it also records the view in the unbinder and
 * attaches a listener that forwards to the target's matching handler. The unbinder keeps those
 * views so unbind can remove their listeners after the target's fields are nulled, and it allows
 * only one unbind per bind.
 */
package com.galdaro.client.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class ShareToolsDialogFragment$$ViewBinder<T extends ShareToolsDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every id bound here must exist in the layout.
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_share_message, "field 'tv_share_message' and method 'onShareMessageClick'");
    target.tv_share_message = finder.castView(view, R.id.tv_share_message, "field 'tv_share_message'");
    // Keeping the raw view lets unbind clear its listener even after target.tv_share_message has
    // been set to null.
    unbinder.shareMessageView = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap does not start
    // the same share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareMessageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_wechat_circle, "field 'tv_share_wechat_circle' and method 'onShareWechatCircleClick'");
    target.tv_share_wechat_circle = finder.castView(view, R.id.tv_share_wechat_circle, "field 'tv_share_wechat_circle'");
    unbinder.wechatCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareWechatCircleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_wechat_friend, "field 'tv_share_wechat_friend' and method 'onShareWechatFriendClick'");
    target.tv_share_wechat_friend = finder.castView(view, R.id.tv_share_wechat_friend, "field 'tv_share_wechat_friend'");
    unbinder.wechatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareWechatFriendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_qq, "field 'tv_share_qq' and method 'onShareQQClick'");
    target.tv_share_qq = finder.castView(view, R.id.tv_share_qq, "field 'tv_share_qq'");
    unbinder.qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareQQClick();
      }
    });
    target.rv_other = finder.castView(finder.findRequiredView(source, R.id.rv_other, "field 'rv_other'"), R.id.rv_other, "field 'rv_other'");
    target.ll_other_function = finder.castView(finder.findRequiredView(source, R.id.ll_other_function, "field 'll_other_function'"), R.id.ll_other_function, "field 'll_other_function'");
    // The close view gets only a handler and no field, so the unbinder holds the only reference to
    // it.
    view = finder.findRequiredView(source, R.id.tv_close, "method 'onCloseDialogClick'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseDialogClick();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder that clears further bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends ShareToolsDialogFragment> implements Unbinder {
    private T target;

    View shareMessageView;

    View wechatCircleView;

    View wechatFriendView;

    View qqView;

    View closeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a binder that was already cleared, so a second unbind throws instead
      // of touching nulled fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference both marks this binder as used and releases the fragment.
      target = null;
    }

    /**
     * Fields are nulled and listeners removed in the same order bind set them. The stored views
     * are non-null, because bind fails before returning if any of them is missing.
     */
    protected void unbind(T target) {
      target.tv_title = null;
      shareMessageView.setOnClickListener(null);
      target.tv_share_message = null;
      wechatCircleView.setOnClickListener(null);
      target.tv_share_wechat_circle = null;
      wechatFriendView.setOnClickListener(null);
      target.tv_share_wechat_friend = null;
      qqView.setOnClickListener(null);
      target.tv_share_qq = null;
      target.rv_other = null;
      target.ll_other_function = null;
      closeView.setOnClickListener(null);
    }
  }
}
