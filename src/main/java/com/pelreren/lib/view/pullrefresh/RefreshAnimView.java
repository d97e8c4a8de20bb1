package com.pelreren.lib.view.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows how far a pull-to-refresh has gone: a faint ring with an arc that grows from 0 to a full
 * circle as the progress goes from 0 to 1.
 */
public class RefreshAnimView extends View {

	private static final int TRACK_COLOR = 0xFFE0E0E0;
	private static final int ARC_COLOR = 0xFFF5A623;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float mCurrentProgress;

	public RefreshAnimView(Context context) {
		this(context, null);
	}

	public RefreshAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * @param progress pull distance as a fraction of the distance that starts a refresh, 0 to 1
	 */
	public void setCurrentProgress(float progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > 1) {
			progress = 1;
		}
		mCurrentProgress = progress;
	}

	public float getCurrentProgress() {
		return mCurrentProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		float stroke = size / 10f;
		mPaint.setStrokeWidth(stroke);
		float left = (getWidth() - size) / 2f + stroke;
		float top = (getHeight() - size) / 2f + stroke;
		mOval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
		mPaint.setColor(TRACK_COLOR);
		canvas.drawOval(mOval, mPaint);
		mPaint.setColor(ARC_COLOR);
		canvas.drawArc(mOval, -90, 360 * mCurrentProgress, false, mPaint);
	}
}
