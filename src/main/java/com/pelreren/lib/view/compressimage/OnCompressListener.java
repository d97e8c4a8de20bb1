/*
 * Main-thread callbacks: onStart once, then one result per loaded path.
 */
package com.pelreren.lib.view.compressimage;

public interface OnCompressListener {
	void onStart();

	void onSuccess(FileBean file);

	void onError(Throwable e);
}
