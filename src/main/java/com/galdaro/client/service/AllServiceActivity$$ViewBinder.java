/*
 * Binds three views of AllServiceActivity by id into its package-visible fields, and returns an
 * unbinder that clears them again. bind looks up each view with findRequiredView and casts it with
 * castView. The unbinder keeps the activity until unbind runs once; a second unbind throws because
 * the target has been nulled.
 */
package com.galdaro.client.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.stickyitemdecoration.StickyHeadContainer;
import com.galdaro.client.R;

public class AllServiceActivity$$ViewBinder<T extends AllServiceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    // Id shc goes into the field named container, so the id and field names differ here.
    view = finder.findRequiredView(source, R.id.shc, "field 'container'");
    target.container = finder.castView(view, R.id.shc, "field 'container'");
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tv_header_title'");
    target.tv_header_title = finder.castView(view, R.id.tv_header_title, "field 'tv_header_title'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AllServiceActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so the bindings are not cleared twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that nulls the same three fields bind set, leaving the activity with no
     * view references.
     */
    protected void unbind(T target) {
      target.rv_list = null;
      target.container = null;
      target.tv_header_title = null;
    }
  }
}
