/*
 * Connects MyCommunityActivity to its layout: bind finds eight required views by id in source,
 * casts each one to its field type and assigns it to the target. It also attaches a click listener
 * to the upload-photo view that calls onUploadCommunityPhotoClick. The returned InnerUnbinder
 * keeps that view, so unbind can detach the listener as well as null the fields. unbind may run
 * once per bind; a second call throws.
 */
package com.galdaro.client.telephone;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.banner.Banner;
import com.galdaro.client.R;

public class MyCommunityActivity$$ViewBinder<T extends MyCommunityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.app_bar_layout = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar_layout, "field 'app_bar_layout'"), R.id.app_bar_layout, "field 'app_bar_layout'");
    target.collapsing_toolbar_layout = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'collapsing_toolbar_layout'"), R.id.collapsing_toolbar_layout, "field 'collapsing_toolbar_layout'");
    target.tv_project_addr = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_project_addr, "field 'tv_project_addr'"), R.id.tv_project_addr, "field 'tv_project_addr'");
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    target.banner = (Banner) finder.castView((View) finder.findRequiredView(source, R.id.banner, "field 'banner'"), R.id.banner, "field 'banner'");
    // The lookup message names both the field and the click method, so an error for a missing view
    // reports both uses of it.
    View view = (View) finder.findRequiredView(source, R.id.rl_upload_photo, "field 'rl_upload_photo' and method 'onUploadCommunityPhotoClick'");
    target.rl_upload_photo = (RelativeLayout) finder.castView(view, R.id.rl_upload_photo, "field 'rl_upload_photo'");
    // Kept on the unbinder so that unbind can reach the view to remove its click listener.
    unbinder.uploadPhotoView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // calls onUploadCommunityPhotoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadCommunityPhotoClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Simple helper class to avoid leaking listeners.
   */
  protected static class InnerUnbinder<T extends MyCommunityActivity> implements Unbinder {
    private T target;

    /**
     * Set only in bind; unbind(T) relies on it being non-null.
     */
    View uploadPhotoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call fails here rather than touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.app_bar_layout = null;
      target.collapsing_toolbar_layout = null;
      target.tv_project_addr = null;
      target.toolbar = null;
      target.tabLayout = null;
      target.viewPager = null;
      target.banner = null;
      // The listener is removed so that the view no longer holds a callback into the activity once
      // the bindings are cleared.
      uploadPhotoView.setOnClickListener(null);
      target.rl_upload_photo = null;
    }
  }
}
