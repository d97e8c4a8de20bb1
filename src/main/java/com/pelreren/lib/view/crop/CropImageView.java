/*
 * Fits a bitmap inside the view's padded area and lets one finger move or resize a crop frame over
 * it. layoutImage computes the fitted image rectangle, mScale and a centred starting frame. It
 * runs from setImage and onSizeChanged, so nothing is laid out until there is both a bitmap and a
 * non-empty size. Touches switch on mDragMode: DOWN picks a corner or the frame body, and MOVE
 * updates mCropRect through move or resize.
 */
package com.pelreren.lib.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view with a crop frame on it. Dragging inside the frame moves
 * it, dragging a corner resizes it (a square frame stays square); the frame stays on the picture.
 */
public class CropImageView extends View {

    private Bitmap mBitmap;
    private boolean mSquare;
    /** where the picture is drawn, and the frame, in view coordinates */
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();
    /**
     * View pixels per bitmap pixel; used to fit the picture and to map the frame back.
     */
    private float mScale = 1f;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half-size of each corner's square hit area, 24dp.
     */
    private final float mTouchRadius;
    /**
     * Smallest side a corner drag can produce, 48dp, unless the picture leaves less room.
     */
    private final float mMinSize;
    /** -1 none, 0..3 a corner (left-top, right-top, right-bottom, left-bottom), 4 moving */
    private int mDragMode = -1;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinSize = 48 * density;
        mDimPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
    }

    public void setImage(Bitmap bitmap, boolean square) {
        mBitmap = bitmap;
        mSquare = square;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mBitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // Fit-centre, so the smaller ratio wins: a 1000x500 bitmap in an 800x800 area gets scale
        // 0.8, draws at 800x400, and sits 200 below the top padding.
        mScale = Math.min(width / (float) mBitmap.getWidth(), height / (float) mBitmap.getHeight());
        float w = mBitmap.getWidth() * mScale;
        float h = mBitmap.getHeight() * mScale;
        float left = getPaddingLeft() + (width - w) / 2;
        float top = getPaddingTop() + (height - h) / 2;
        mImageRect.set(left, top, left + w, top + h);
        // The first frame covers 80% of each side: 640x320 in that example, or 320x320 when
        // square.
        float cw = w * 0.8f;
        float ch = h * 0.8f;
        if (mSquare) {
            cw = ch = Math.min(cw, ch);
        }
        mCropRect.set(mImageRect.centerX() - cw / 2, mImageRect.centerY() - ch / 2,
                mImageRect.centerX() + cw / 2, mImageRect.centerY() + ch / 2);
    }

    /**
     * 裁剪框在原图上的位置（像素）
     */
    public Rect getCropRect() {
        // Subtracting the image origin and dividing by mScale turns view coordinates into bitmap
        // pixels.
        int left = Math.round((mCropRect.left - mImageRect.left) / mScale);
        int top = Math.round((mCropRect.top - mImageRect.top) / mScale);
        int right = Math.round((mCropRect.right - mImageRect.left) / mScale);
        int bottom = Math.round((mCropRect.bottom - mImageRect.top) / mScale);
        // Rounding can leave the sides a pixel apart, so a square frame is cut to the shorter one.
        if (mSquare) {
            right = left + Math.min(right - left, bottom - top);
            bottom = top + (right - left);
        }
        return new Rect(Math.max(0, left), Math.max(0, top),
                Math.min(mBitmap.getWidth(), right), Math.min(mBitmap.getHeight(), bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // Four rectangles dim everything outside the frame, including the margins around the
        // fitted picture.
        canvas.drawRect(0, 0, getWidth(), mCropRect.top, mDimPaint);
        canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mDimPaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mDimPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mDimPaint);
        canvas.drawRect(mCropRect, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the body, so a touch near a corner resizes rather than
                // moves.
                mDragMode = cornerAt(x, y);
                if (mDragMode < 0 && mCropRect.contains(x, y)) {
                    mDragMode = 4;
                }
                mLastX = x;
                mLastY = y;
                // Returning false for a touch outside the frame leaves the gesture unclaimed, so
                // its later events do not arrive here.
                return mDragMode >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == 4) {
                    move(x - mLastX, y - mLastY);
                } else if (mDragMode >= 0) {
                    resize(mDragMode, x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            // UP, CANCEL and any other action end the drag.
            default:
                mDragMode = -1;
                return true;
        }
    }

    private int cornerAt(float x, float y) {
        float[] xs = {mCropRect.left, mCropRect.right, mCropRect.right, mCropRect.left};
        float[] ys = {mCropRect.top, mCropRect.top, mCropRect.bottom, mCropRect.bottom};
        // Each hit area is a square; when corners overlap on a small frame, the first in index
        // order wins.
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - xs[i]) <= mTouchRadius && Math.abs(y - ys[i]) <= mTouchRadius) {
                return i;
            }
        }
        return -1;
    }

    private void move(float dx, float dy) {
        // The delta is clamped so no edge passes the image: with the frame's left edge 10 inside
        // the image, a drag of -30 moves only -10.
        dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx));
        dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy));
        mCropRect.offset(dx, dy);
    }

    /**
     * The corner opposite the dragged one stays where it is.
     */
    private void resize(int corner, float x, float y) {
        boolean right = corner == 1 || corner == 2;
        boolean bottom = corner == 2 || corner == 3;
        float anchorX = right ? mCropRect.left : mCropRect.right;
        float anchorY = bottom ? mCropRect.top : mCropRect.bottom;
        float maxW = right ? mImageRect.right - anchorX : anchorX - mImageRect.left;
        float maxH = bottom ? mImageRect.bottom - anchorY : anchorY - mImageRect.top;
        // Size is the distance from the anchor, at least mMinSize, then capped by the room on the
        // image, so the cap wins when the room is smaller. For example, with the anchor at 100,
        // the image right at 500 and the finger at 350, the width is 250.
        float w = Math.min(maxW, Math.max(mMinSize, Math.abs(x - anchorX)));
        float h = Math.min(maxH, Math.max(mMinSize, Math.abs(y - anchorY)));
        if (mSquare) {
            // A square takes the larger side, then shrinks it to the smaller room, so both sides
            // fit.
            w = h = Math.min(Math.max(w, h), Math.min(maxW, maxH));
        }
        // Right or bottom drags grow away from the anchor; left or top ones end at it.
        float left = right ? anchorX : anchorX - w;
        float top = bottom ? anchorY : anchorY - h;
        mCropRect.set(left, top, left + w, top + h);
    }
}
