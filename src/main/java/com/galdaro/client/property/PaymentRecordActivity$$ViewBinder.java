/*
 * Binds views for PaymentRecordActivity. bind looks up four required child views by id in the
 * source, casts them and stores them in the activity's fields. It then returns an InnerUnbinder,
 * which sets the same four fields back to null exactly once.
 */
package com.galdaro.client.property;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galdaro.client.R;

public class PaymentRecordActivity$$ViewBinder<T extends PaymentRecordActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created before any lookup, and it is returned only after all four fields
		// have been assigned.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// findRequiredView fails when the id is absent, and the description names the field so the
		// error identifies which binding broke.
		view = finder.findRequiredView(source, R.id.xl_list, "field 'xl_list'");
		target.xl_list = finder.castView(view, R.id.xl_list, "field 'xl_list'");
		view = finder.findRequiredView(source, R.id.rl_empty_view, "field 'rl_empty_view'");
		target.rl_empty_view = finder.castView(view, R.id.rl_empty_view, "field 'rl_empty_view'");
		view = finder.findRequiredView(source, R.id.iv_no_data, "field 'iv_no_data'");
		target.iv_no_data = finder.castView(view, R.id.iv_no_data, "field 'iv_no_data'");
		view = finder.findRequiredView(source, R.id.tv_tip_content, "field 'tv_tip_content'");
		target.tv_tip_content = finder.castView(view, R.id.tv_tip_content, "field 'tv_tip_content'");
		return unbinder;
	}

	/**
	 * This is an overridable factory, so a subclass can return its own unbinder that clears extra
	 * fields.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends PaymentRecordActivity> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Unbinding is allowed only once. After the first call the target is null, so a second
			// call throws.
			if(this.target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			} else {
				this.unbind(this.target);
				this.target = null;
			}
		}

		/**
		 * Nulls exactly the four fields that bind assigned.
		 */
		protected void unbind(T target) {
			target.xl_list = null;
			target.rl_empty_view = null;
			target.iv_no_data = null;
			target.tv_tip_content = null;
		}
	}
}
