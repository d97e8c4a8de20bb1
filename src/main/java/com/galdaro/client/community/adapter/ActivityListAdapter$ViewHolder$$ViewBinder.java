/*
 * Binds the six views of an activity list row onto an ActivityListAdapter.ViewHolder and returns
 * an unbinder that clears them again. bind looks up each view by id in the source, casts it to the
 * field's type and stores it on the target. The returned InnerUnbinder keeps the target so that
 * unbind can null those same fields.
 */
package com.galdaro.client.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

/**
 * ViewBinder for activity list item  viewholder injections.
 */
public class ActivityListAdapter$ViewHolder$$ViewBinder<T extends ActivityListAdapter.ViewHolder> implements ViewBinder<T> {

    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // Each lookup is required. A missing id stops binding with an exception that names the
        // field, and castView fails the same way if the view's class does not match the field
        // type.
        view = finder.findRequiredView(source, R.id.iv_activity_icon, "field 'iv_activity_icon'");
        target.iv_activity_icon = finder.castView(view, R.id.iv_activity_icon, "field 'iv_activity_icon'");
        view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_activity_title'");
        target.tv_activity_title = finder.castView(view, R.id.tv_activity_title, "field 'tv_activity_title'");
        view = finder.findRequiredView(source, R.id.tv_activity_status, "field 'tv_activity_status'");
        target.tv_activity_status = finder.castView(view, R.id.tv_activity_status, "field 'tv_activity_status'");
        view = finder.findRequiredView(source, R.id.tv_remain_days, "field 'tv_remain_days'");
        target.tv_remain_days = finder.castView(view, R.id.tv_remain_days, "field 'tv_remain_days'");
        view = finder.findRequiredView(source, R.id.rl_status, "field 'rl_status'");
        target.rl_status = finder.castView(view, R.id.rl_status, "field 'rl_status'");
        // view_line is declared as a plain View, so the found view is stored without a castView
        // step.
        view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.view_line = view;
        return unbinder;
    }

    /**
     * Subclasses can override this protected hook to supply an unbinder that clears extra fields,
     * and bind returns whatever it creates.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ActivityListAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Nulling target after the first call makes a second unbind throw instead of silently
            // clearing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Resets every field that bind set, so the holder no longer references the row's views.
         */
        protected void unbind(T target) {
            target.iv_activity_icon = null;
            target.tv_activity_title = null;
            target.tv_activity_status = null;
            target.tv_remain_days = null;
            target.rl_status = null;
            target.view_line = null;
        }
    }
}
