/*
 * Binds the upload activity's picture grid and its save-button click handler, and returns an
 * unbinder that releases both. bind looks up each required view by id, assigns the grid to the
 * target's field and wires the save view to onUploadImageClick. The unbinder keeps its own
 * reference to the save view so it can detach that listener later.
 */
package com.galdaro.client.telephone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.NoScrollGridView;
import com.galdaro.client.R;

public class UploadCommunityPhotoActivity$$ViewBinder<T extends UploadCommunityPhotoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.gv_select_pic_list = (NoScrollGridView) finder.castView(finder.findRequiredView(source, R.id.gv_select_pic_list, "field 'gv_select_pic_list'"), R.id.gv_select_pic_list, "field 'gv_select_pic_list'");
        View view;
        // findRequiredView fails if the layout lacks this id, so the save button must exist in the
        // activity's layout.
        view = finder.findRequiredView(source, R.id.tv_save, "method 'onUploadImageClick'");
        // The activity has no field for this view, so the unbinder stores it here; unbind needs it
        // to clear the listener.
        unbinder.tvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUploadImageClick();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends UploadCommunityPhotoActivity> implements Unbinder {
        private T target;

        View tvSave;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding is allowed once only: target is nulled afterwards, so a second call
            // throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.gv_select_pic_list = null;
            tvSave.setOnClickListener(null);
        }
    }
}
