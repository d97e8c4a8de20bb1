/*
 * Copies et_content, gv_select_pic_list and btn_publish of ActivityPublishActivity into its
 * fields, and sends clicks on btn_publish to target.publish through a debouncing listener. The
 * clicked view is also stored on the unbinder. unbind can then remove that listener as well as
 * null the fields. unbind works only once and throws if called again.
 */
package com.galdaro.client.community;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class ActivityPublishActivity$$ViewBinder<T extends ActivityPublishActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.et_content = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
    target.gv_select_pic_list = finder.castView(finder.findRequiredView(source, R.id.gv_select_pic_list, "field 'gv_select_pic_list'"), R.id.gv_select_pic_list, "field 'gv_select_pic_list'");
    View view;
    // One lookup serves both the field and the click binding, which is why the error text names
    // both.
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish' and method 'publish'");
    target.btn_publish = finder.castView(view, R.id.btn_publish, "field 'btn_publish'");
    // The view is kept on the unbinder so unbind can still reach it after the target's fields have
    // been nulled.
    unbinder.view2131296381 = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeated taps before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ActivityPublishActivity> implements Unbinder {
    private T target;

    View view2131296381;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_content = null;
      target.gv_select_pic_list = null;

      // Removing the listener releases its captured reference to the target.
      view2131296381.setOnClickListener(null);
      target.btn_publish = null;
    }
  }
}
