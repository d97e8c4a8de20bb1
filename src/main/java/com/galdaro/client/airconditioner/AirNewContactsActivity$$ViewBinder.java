/*
 * Connects AirNewContactsActivity to its layout. bind fills the title, the right-hand button and
 * the two edit fields from source, and sends debounced clicks on the button to sava. The returned
 * InnerUnbinder holds the button view itself; unbind removes its listener and nulls all four
 * fields, and it throws if called again after target was cleared.
 */
package com.galdaro.client.airconditioner;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class AirNewContactsActivity$$ViewBinder<T extends com.galdaro.client.airconditioner.AirNewContactsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    AirNewContactsActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // One lookup serves both the field and the click handler, so the description names both uses
    // in case the view is missing.
    view = finder.findRequiredView(source, R.id.btn_right_1, "field 'btnRight1' and method 'sava'");
    target.btnRight1 = (TextView) finder.castView(view, R.id.btn_right_1, "field 'btnRight1'");
    unbinder.btnRight1View = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous click is still
    // pending, so rapid repeat taps do not each call sava.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sava();
      }
    });
    view = finder.findRequiredView(source, R.id.new_name, "field 'newName'");
    target.newName = (EditText) finder.castView(view, R.id.new_name, "field 'newName'");
    view = finder.findRequiredView(source, R.id.new_phone, "field 'newPhone'");
    target.newPhone = (EditText) finder.castView(view, R.id.new_phone, "field 'newPhone'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.galdaro.client.airconditioner.AirNewContactsActivity> implements Unbinder {
    private T target;

    View btnRight1View;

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
      target.tvTitle = null;

      // The listener is removed through the unbinder's own reference, before the target's button
      // field is nulled.
      btnRight1View.setOnClickListener(null);
      target.btnRight1 = null;
      target.newName = null;
      target.newPhone = null;
    }
  }
}
