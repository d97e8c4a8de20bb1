/*
 * Connects the seven header views of HotTopicParticipativeSubListActivity and clears them again.
 * bind finds each required view by id inside source and casts it into the matching field. The
 * activity passes its inflated header view as source, so the lookups search that header rather
 * than the content layout. The returned InnerUnbinder keeps the target until unbind() nulls the
 * same seven fields. A second unbind() throws because the target is already cleared.
 */
package com.galdaro.client.community;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelreren.lib.view.NoScrollRecyclerView;
import com.galdaro.client.R;

public class HotTopicParticipativeSubListActivity$$ViewBinder<T extends HotTopicParticipativeSubListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.tv_publish_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_date, "field 'tv_publish_date'"), R.id.tv_publish_date, "field 'tv_publish_date'");
    target.tv_scan_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_scan_count, "field 'tv_scan_count'"), R.id.tv_scan_count, "field 'tv_scan_count'");
    target.tv_comment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'"), R.id.tv_comment, "field 'tv_comment'");
    target.ll_discuss_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_discuss_content, "field 'll_discuss_content'"), R.id.ll_discuss_content, "field 'll_discuss_content'");
    target.rl_image_text_mixed = (NoScrollRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rl_image_text_mixed, "field 'rl_image_text_mixed'"), R.id.rl_image_text_mixed, "field 'rl_image_text_mixed'");
    target.tv_no_data = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'"), R.id.tv_no_data, "field 'tv_no_data'");
    return unbinder;
  }

  /**
   * Protected hook so that a subclass binder can supply an InnerUnbinder that also clears
   * additional fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HotTopicParticipativeSubListActivity> implements Unbinder {
    private T target;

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
     * Clears exactly the fields that bind assigned, so the activity no longer references the
     * header views after unbinding.
     */
    protected void unbind(T target) {
      target.tv_title = null;
      target.tv_publish_date = null;
      target.tv_scan_count = null;
      target.tv_comment = null;
      target.ll_discuss_content = null;
      target.rl_image_text_mixed = null;
      target.tv_no_data = null;
    }
  }
}
