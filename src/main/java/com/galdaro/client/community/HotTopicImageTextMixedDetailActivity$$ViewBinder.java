/*
 * Looks up the activity's header views by id and stores them in its fields, then sends debounced
 * clicks on the rl_discusss view to showSoftKeyboard. bind returns an InnerUnbinder that keeps
 * that clicked view, so unbind can later null the eight fields and detach the click listener. The
 * target must be bound before it is unbound, and a second unbind throws.
 */
package com.galdaro.client.community;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.NoScrollRecyclerView;
import com.galdaro.client.R;

public class HotTopicImageTextMixedDetailActivity$$ViewBinder<T extends HotTopicImageTextMixedDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so it can hold the rl_discusss view, which only the click
    // listener needs; the activity has no field for it.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is missing and castView fails when the view has another
    // type; the quoted text names the field in that error.
    target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.tv_publish_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_date, "field 'tv_publish_date'"), R.id.tv_publish_date, "field 'tv_publish_date'");
    target.tv_scan_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_scan_count, "field 'tv_scan_count'"), R.id.tv_scan_count, "field 'tv_scan_count'");
    target.tv_comment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'"), R.id.tv_comment, "field 'tv_comment'");
    target.rl_image_text_mixed = (NoScrollRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rl_image_text_mixed, "field 'rl_image_text_mixed'"), R.id.rl_image_text_mixed, "field 'rl_image_text_mixed'");
    target.tv_no_detail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_detail, "field 'tv_no_detail'"), R.id.tv_no_detail, "field 'tv_no_detail'");
    target.tv_comment_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'tv_comment_count'"), R.id.tv_comment_count, "field 'tv_comment_count'");
    target.tv_no_comment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_comment, "field 'tv_no_comment'"), R.id.tv_no_comment, "field 'tv_no_comment'");
    unbinder.rl_discusss = (View) finder.findRequiredView(source, R.id.rl_discusss, "method 'showSoftKeyboard'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls showSoftKeyboard only for the first.
    unbinder.rl_discusss.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showSoftKeyboard(clickedView);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HotTopicImageTextMixedDetailActivity> implements Unbinder {
    /**
     * Set to null by the first unbind, which is how a repeated unbind is detected.
     */
    private T target;

    View rl_discusss;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the fields are cleared here, and the outer unbind then drops the target; rl_discusss
     * keeps its view reference but loses its listener.
     */
    protected void unbind(T target) {
      target.tv_title = null;
      target.tv_publish_date = null;
      target.tv_scan_count = null;
      target.tv_comment = null;
      target.rl_image_text_mixed = null;
      target.tv_no_detail = null;
      target.tv_comment_count = null;
      target.tv_no_comment = null;

      rl_discusss.setOnClickListener(null);
    }
  }
}
