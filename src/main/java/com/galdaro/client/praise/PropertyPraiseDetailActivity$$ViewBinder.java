/*
 * Binds the praise detail screen's zoomable image view. bind looks up the required view by its id,
 * casts it and assigns it to the activity's imageView field, then returns an unbinder. Calling
 * unbind on that unbinder clears the field. Only one unbind call is allowed: a second call throws
 * IllegalStateException.
 */
package com.galdaro.client.praise;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galdaro.client.R;

public class PropertyPraiseDetailActivity$$ViewBinder<T extends PropertyPraiseDetailActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = (SubsamplingScaleImageView) finder.castView(view, R.id.imageView, "field 'imageView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends PropertyPraiseDetailActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // Blocks a second unbind, because target is set to null after the first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.imageView = null;
        }
    }
}
