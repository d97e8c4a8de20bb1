/*
 * Image view that hands touch to a PhotoViewAttacher, which fits the picture to the view and lets
 * the user zoom and pan it. Each way of setting a picture calls update afterwards, so the fit is
 * recomputed and any zoom is dropped.
 */
package com.pelreren.lib.view.picselect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的 ImageView：双指缩放、双击放大/还原、拖动，单击通知 OnViewTapListener
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a drawable before mAttacher is assigned, so the null
        // check skips update during construction.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        // The listener is told through the attacher's confirmed single tap, that is, only once a
        // double tap has been ruled out.
        mAttacher.setOnViewTapListener(listener);
    }
}
