/*
 * Connects IdlePublishActivity to its layout. bind finds the description and price inputs, the
 * picture grid and the publish button by id and casts each into the activity's fields. Debounced
 * clicks on the button are sent to publish. The button is kept both as the btn_publish field,
 * which the activity enables and disables, and on the unbinder, which clears the four fields and
 * the click listener once.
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

public class IdlePublishActivity$$ViewBinder<T extends IdlePublishActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) finder.castView(view, R.id.et_content, "field 'et_content'");
    view = (View) finder.findRequiredView(source, R.id.et_price, "field 'et_price'");
    target.et_price = (EditText) finder.castView(view, R.id.et_price, "field 'et_price'");
    view = (View) finder.findRequiredView(source, R.id.gv_select_pic_list, "field 'gv_select_pic_list'");
    target.gv_select_pic_list = (GridView) finder.castView(view, R.id.gv_select_pic_list, "field 'gv_select_pic_list'");
    // A single lookup serves both the btn_publish field and the click handler, so its error
    // description names both.
    view = (View) finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish' and method 'publish'");
    target.btn_publish = (TextView) finder.castView(view, R.id.btn_publish, "field 'btn_publish'");
    unbinder.publishView = view;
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

  protected static class InnerUnbinder<T extends IdlePublishActivity> implements Unbinder {
    private T target;

    /**
     * unbind uses this reference to remove the click listener.
     */
    View publishView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_content = null;
      target.et_price = null;
      target.gv_select_pic_list = null;

      publishView.setOnClickListener(null);
      target.btn_publish = null;
    }
  }
}
