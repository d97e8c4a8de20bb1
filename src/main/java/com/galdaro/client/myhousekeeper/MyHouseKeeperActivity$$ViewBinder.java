/*
 * Wires MyHouseKeeperActivity's annotated fields and click methods to views found in a source.
 * bind looks up each required view through the Finder and stores the list and right-button views
 * in the target's fields. It attaches debouncing click listeners that call the target's handlers
 * for the right, evaluation and call buttons. The returned InnerUnbinder keeps the three clicked
 * views so that unbind can detach their listeners and clear the target's fields, and it can be
 * used only once.
 */
package com.galdaro.client.myhousekeeper;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;

public class MyHouseKeeperActivity$$ViewBinder<T extends MyHouseKeeperActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with the given description text when the id is absent from the
        // source, so a layout without xl_list stops binding here.
        target.xl_list = (XListView) finder.castView((View) finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'"), R.id.xl_list, "field 'xl_list'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onBtnRightClick'");
        target.btn_right = (ImageButton) finder.castView(view, R.id.btn_right, "field 'btn_right'");
        unbinder.btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnRightClick();
            }
        });
        // Only a click listener is bound for this button, since the activity has no field for it.
        // The view is kept only in the unbinder, so its listener can be detached later.
        view = (View) finder.findRequiredView(source, R.id.btn_evaluation, "method 'onEvaluationClick'");
        unbinder.btnEvaluationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEvaluationClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_call_housekeeper, "method 'onCallHouseKeeperClick'");
        unbinder.btnCallHousekeeperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallHouseKeeperClick();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends MyHouseKeeperActivity> implements Unbinder {
        private T target;

        View btnRightView;
        View btnEvaluationView;
        View btnCallHousekeeperView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Because target is cleared after the first unbind, a second call throws here instead
            // of touching the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.xl_list = null;

            btnRightView.setOnClickListener(null);
            target.btn_right = null;

            btnEvaluationView.setOnClickListener(null);

            btnCallHousekeeperView.setOnClickListener(null);
        }
    }
}
