/*
 * Binds the publish screen's four widget fields to views looked up by id in a source object. It
 * also routes taps on the publish button to the activity's publish method. It returns an unbinder
 * that later nulls those fields and removes that click listener. bind must run before unbind, and
 * the bindings can be cleared only once.
 */
package com.galdaro.client.community;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.flowlayout.TagFlowLayout;
import com.pelreren.lib.view.topicedittext.TopicEditText;
import com.galdaro.client.R;

public class NeighborhoodInteractionPublishActivity$$ViewBinder<T extends NeighborhoodInteractionPublishActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.tag_flowLayout = (TagFlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.tag_flowLayout, "field 'tag_flowLayout'"), R.id.tag_flowLayout, "field 'tag_flowLayout'");
        target.tet_content = (TopicEditText) finder.castView((View) finder.findRequiredView(source, R.id.tet_content, "field 'tet_content'"), R.id.tet_content, "field 'tet_content'");
        target.gv_select_pic_list = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_select_pic_list, "field 'gv_select_pic_list'"), R.id.gv_select_pic_list, "field 'gv_select_pic_list'");
        // The button view is fetched once and used for the field, the listener and the unbinder,
        // so unbind detaches the same listener that is set here.
        View view = (View) finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish' and method 'publish'");
        target.btn_publish = (TextView) finder.castView(view, R.id.btn_publish, "field 'btn_publish'");
        unbinder.view = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click has
        // been released, so a rapid double tap normally reaches publish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.publish(clicked);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends NeighborhoodInteractionPublishActivity> implements Unbinder {

        private T target;

        View view;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The first unbind sets target to null, so a second call hits this check and throws
            // instead of touching released views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tag_flowLayout = null;
            target.tet_content = null;
            target.gv_select_pic_list = null;

            view.setOnClickListener(null);
            target.btn_publish = null;


        }
    }
}
