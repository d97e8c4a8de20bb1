/*
 * Binds the four views of HotTopicPublishActivity by resource id and sends clicks on the publish
 * button to its publish method. The returned InnerUnbinder keeps the button view so that unbind
 * can detach the click listener and null every bound field.
 */
package com.galdaro.client.community;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class HotTopicPublishActivity$$ViewBinder<T extends HotTopicPublishActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups so it can hold on to the clickable view, and
    // subclasses can supply their own through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent, so every one of these views must exist in the
    // layout the activity has set.
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.gv_select_pic_list, "field 'gv_select_pic_list'");
    target.gv_select_pic_list = finder.castView(view, R.id.gv_select_pic_list, "field 'gv_select_pic_list'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish' and method 'publish'");
    target.btn_publish = finder.castView(view, R.id.btn_publish, "field 'btn_publish'");
    unbinder.view2131296381 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one quick double tap reaches
    // publish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_share, "field 'cb_share'");
    target.cb_share = finder.castView(view, R.id.cb_share, "field 'cb_share'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HotTopicPublishActivity> implements Unbinder {
    private T target;

    View view2131296381;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each unbinder works exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.et_content = null;
      target.gv_select_pic_list = null;
      // The stored button reference lets the listener be removed even though the target's field is
      // cleared on the next line.
      view2131296381.setOnClickListener(null);
      target.btn_publish = null;
      target.cb_share = null;
    }
  }
}
