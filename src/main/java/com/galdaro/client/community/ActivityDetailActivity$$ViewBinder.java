/*
 * Binds the header views of an ActivityDetailActivity to its fields, wires the two tab click
 * handlers, and returns an unbinder that later undoes exactly that work. bind looks up each id
 * through the Finder and casts it where the field type needs it. It also records the two clickable
 * views inside the InnerUnbinder so their listeners can be removed later. Calls must go bind, then
 * unbind once; a second unbind throws because the unbinder drops its target after the first.
 */
package com.galdaro.client.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

/**
 * Typed over subclasses of the activity, so the same binder fills the fields of any subclass
 * instance.
 */
public class ActivityDetailActivity$$ViewBinder<T extends ActivityDetailActivity> implements ViewBinder<T>{
    /**
     * Every lookup uses findRequiredView, so a layout missing any of these ids fails here instead
     * of leaving a null field; the quoted text names the field or method in that failure. The
     * unbinder is created first because the click-view references are stored into it as binding
     * proceeds.
     */
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // castView checks the found view against ImageView; a view of another type with this id
        // fails, reported with the same field description.
        target.iv_banner =
                ((ImageView) finder.castView(
                        finder.findRequiredView(source, R.id.iv_banner, "field 'iv_banner'"),
                        R.id.iv_banner, "field 'iv_banner'"));
        target.tv_activity_title =
                ((TextView) finder.castView(
                        finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_activity_title'"),
                        R.id.tv_activity_title, "field 'tv_activity_title'"));
        target.tv_attend_count =
                ((TextView) finder.castView(
                        finder.findRequiredView(source, R.id.tv_attend_count, "field 'tv_attend_count'"),
                        R.id.tv_attend_count, "field 'tv_attend_count'"));
        target.tv_activity_time =
                ((TextView) finder.castView(
                        finder.findRequiredView(source, R.id.tv_activity_time, "field 'tv_activity_time'"),
                        R.id.tv_activity_time, "field 'tv_activity_time'"));
        target.tv_activity_place =
                ((TextView) finder.castView(
                        finder.findRequiredView(source, R.id.tv_activity_place, "field 'tv_activity_place'"),
                        R.id.tv_activity_place, "field 'tv_activity_place'"));
        target.tv_activity_cellphone =
                ((TextView) finder.castView(
                        finder.findRequiredView(source, R.id.tv_activity_cellphone, "field 'tv_activity_cellphone'"),
                        R.id.tv_activity_cellphone, "field 'tv_activity_cellphone'"));
        target.tv_activity_cost =
                ((TextView) finder.castView(
                        finder.findRequiredView(source, R.id.tv_activity_cost, "field 'tv_activity_cost'"),
                        R.id.tv_activity_cost, "field 'tv_activity_cost'"));
        target.tv_detail =
                ((TextView) finder.castView(
                        finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'"),
                        R.id.tv_detail, "field 'tv_detail'"));
        target.tv_discuss =
                ((TextView) finder.castView(
                        finder.findRequiredView(source, R.id.tv_discuss, "field 'tv_discuss'"),
                        R.id.tv_discuss, "field 'tv_discuss'"));
        // Plain View fields need no cast, so only the lookup is done.
        target.view_ling_detail =
                ((View) finder.findRequiredView(source, R.id.view_ling_detail, "field 'view_ling_detail'"));
        target.view_ling_discuss =
                ((View) finder.findRequiredView(source, R.id.view_ling_discuss, "field 'view_ling_discuss'"));
        target.tv_watermark =
                ((TextView) finder.castView(
                        finder.findRequiredView(source, R.id.tv_watermark, "field 'tv_watermark'"),
                        R.id.tv_watermark, "field 'tv_watermark'"));
        target.tv_no_data =
                ((TextView) finder.castView(
                        finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'"),
                        R.id.tv_no_data, "field 'tv_no_data'"));
        View view;
        // The same local is reused for both clickable views; each is stored on the unbinder before
        // its listener is attached, so unbind can clear it.
        view = finder.findRequiredView(source, R.id.rl_detail, "method 'onActivityDetailClick'");
        unbinder.detailView = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a double tap runs the tab
        // handler once; target is final so the anonymous class can capture it.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onActivityDetailClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_discusss, "method 'onActivityDiscussClick'");
        unbinder.discussView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onActivityDiscussClick(p0);
                    }
                });
        return unbinder;

    }

    /**
     * Protected hook so a subclass binder can supply its own InnerUnbinder subclass.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target until unbind, plus the two views whose click listeners bind installed.
     */
    protected static class InnerUnbinder<T extends ActivityDetailActivity> implements Unbinder {
        private T target;
        View detailView;
        View discussView;
        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Because target is nulled after the first call, this check is the guard: a second
            // unbind throws instead of touching the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears every field that bind assigned and detaches both click listeners, so the activity
         * no longer holds the header views.
         */
        protected void unbind(T target) {
            target.iv_banner = null;
            target.tv_activity_title = null;
            target.tv_attend_count = null;
            target.tv_activity_time = null;
            target.tv_activity_place = null;
            target.tv_activity_cellphone = null;
            target.tv_activity_cost = null;
            target.tv_detail = null;
            target.tv_discuss = null;
            target.view_ling_detail = null;
            target.view_ling_discuss = null;
            target.tv_watermark = null;
            target.tv_no_data = null;

            detailView.setOnClickListener(null);
            discussView.setOnClickListener(null);
        }
    }
}
