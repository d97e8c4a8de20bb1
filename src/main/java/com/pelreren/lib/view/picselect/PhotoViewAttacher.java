/*
 * Adds zoom and pan to an ImageView by driving its image matrix. The draw matrix is base followed
 * by supp: update refits the picture (base) and clears the user's change (supp), while gestures
 * only change supp and then call checkAndApply, which clamps the picture to the view and shows the
 * result. Touch goes to the scale detector first, then to the gesture detector. A press claims the
 * gesture from the parent, and a mostly horizontal drag that reaches the picture's edge hands it
 * back. A double tap animates between 1x and 2x.
 */
package com.pelreren.lib.view.picselect;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * Gives an ImageView zoom and pan through its image matrix. The picture is first fitted to the
 * view (base matrix); the user's zoom and pan are kept apart (supp matrix), between 1x and 3x.
 * While the picture can still move in the direction of a drag, the parent (a ViewPager) is kept
 * from taking the gesture; at the edge it may.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnViewTapListener {
        /**
         * @param x,y 点击位置（view 坐标）
         */
        void onViewTap(View view, float x, float y);
    }

    /**
     * Limits apply to the supp scale, on top of the fit, so 1x means fitted.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;
    private static final int ZOOM_DURATION = 200;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch buffer reused by getScale to read the supp matrix.
     */
    private final float[] mValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // MATRIX scale type is needed for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Two-finger gestures also produce scroll events; those are ignored while scaling,
                // so the picture is not moved twice.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-dx, -dy);
                checkAndApply();
                RectF rect = getDisplayRect();
                // A finger moving right gives dx < 0, so the left edge is checked: at the edge
                // once the picture's left is at or right of 0. The 1px slack absorbs float
                // rounding left by the clamp.
                boolean atEdge = dx < 0 ? rect.left >= -1 : rect.right <= mImageView.getWidth() + 1;
                // Only a mostly horizontal drag frees the parent, so a vertical pan at a side edge
                // does not start a page swipe.
                if (atEdge && Math.abs(dx) > Math.abs(dy)) {
                    disallowParentIntercept(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At supp scale 1.5 the target is 2; at 2, or within 0.01 below it to allow for
                // float error, it goes back to 1.
                float target = getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamped to 1..3: at scale 2.5 with a gesture factor of 1.4 the target is 3, so
                // the factor actually applied is 3 / 2.5 = 1.2, about the focus point.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /**
     * 图片或大小改变后重新适配，缩放还原
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Without a sized drawable or a laid-out view the base stays identity, so the picture
        // draws at its natural size until onLayoutChange calls update again.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            // CENTER keeps the aspect ratio: a 400x200 picture in a 200x300 view is scaled by 0.5
            // to 200x100 and moved down 100 so it sits in the middle.
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        // supp has just been reset, so this shows only the fit.
        mImageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits; a move alone keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a picture the touch is not consumed, so the parent still gets it.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            disallowParentIntercept(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Reads only the X scale; every scale here is applied equally to both axes, so it stands for
     * both.
     */
    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * postConcat applies supp after base, so supp's focus points and translations are in view
     * coordinates.
     */
    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Maps the picture's own bounds through the draw matrix to find where it lies in the view; the
     * returned rect is reused on every call.
     */
    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Keeps the picture centred where it is smaller than the view and keeps its edges outside
     * the view where it is larger, then shows the result.
     */
    private void checkAndApply() {
        if (mImageView.getDrawable() == null) {
            return;
        }
        RectF rect = getDisplayRect();
        float viewWidth = mImageView.getWidth();
        float viewHeight = mImageView.getHeight();
        float dx = 0;
        float dy = 0;
        // Example: in a 300-wide view a 200-wide picture at left 20 gets dx = 50 - 20 = 30,
        // centring it; a 600-wide picture at left 10 gets dx = -10, so no gap shows at the left.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // The correction goes into supp so it carries over into the next gesture.
        mSuppMatrix.postTranslate(dx, dy);
        mImageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * 动画缩放到 target 倍，以 (focusX, focusY) 为中心
     */
    private void zoomTo(final float target, final float focusX, final float focusY) {
        // Each frame computes the scale the curve asks for and applies its ratio to the current
        // scale, so frames can be skipped without error. Example: zooming from 1 to 2, at half
        // time the curve gives 0.5 and the scale 1.5; if the current scale is 1.2 the factor is
        // 1.25.
        final float start = getScale();
        final long startTime = System.currentTimeMillis();
        Runnable step = new Runnable() {
            @Override
            public void run() {
                // t is the elapsed time over 200 ms, capped at 1 so the last frame lands exactly
                // on the target.
                float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
                float scale = start + (target - start) * mInterpolator.getInterpolation(t);
                float factor = scale / getScale();
                mSuppMatrix.postScale(factor, factor, focusX, focusY);
                checkAndApply();
                if (t < 1f) {
                    // From API 16 the next step goes through SDK16.postOnAnimation; before that it
                    // is reposted after 16 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        SDK16.postOnAnimation(mImageView, this);
                    } else {
                        mImageView.postDelayed(this, 16);
                    }
                }
            }
        };
        // The first step runs from the view's message queue rather than at once.
        mImageView.post(step);
    }
}
