/*
 * Shows an image clipped to a rectangle whose corners can each have their own radius, and can
 * force the view to be square. Radii come from XML, and any corner still at 0 takes the shared
 * radius when drawn. onLayout stores the size, and onDraw builds a clip path from that size and
 * the four radii before ImageView draws the image. When is_rect is set, onMeasure makes the height
 * equal to the width.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.lib.R;

/**
 * Describe :自定义可以显示圆角矩形的imageview
 *
 */

public class CustomRoundAngleImageView extends AppCompatImageView {


    /**
     * 0 also means "not set": onDraw replaces any corner equal to it with radius.
     */
    private int defaultRadius = 0; //默认值
    private boolean isRect = false;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    /**
     * Shared radius for corners that have no value of their own.
     */
    public int radius;

    /**
     * Stored in onLayout and read in onDraw, so clipping uses the size from the last layout.
     */
    float width, height;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }


    /**
     * Only corners still at 0 follow the new value; after a draw with a nonzero radius, the
     * corners already replaced keep the old one.
     */
    public void setRaidus(int raidus) {
        this.radius = raidus;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Clipping to a path works under hardware acceleration only from API 18, so on older
        // devices this view is drawn in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {//关闭硬件加速，使用软件绘制
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRoundImageView);
        // Pixel offsets truncated to int; all default to 0.
        radius = typedArray.getDimensionPixelOffset(R.styleable.CustomRoundImageView_custom_radius, defaultRadius);
        leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.CustomRoundImageView_left_custom_top_radius, defaultRadius);
        rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.CustomRoundImageView_right_custom_top_radius, defaultRadius);
        rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.CustomRoundImageView_right_custom_bottom_radius, defaultRadius);
        leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.CustomRoundImageView_left_custom_bottom_radius, defaultRadius);
        isRect = typedArray.getBoolean(R.styleable.CustomRoundImageView_is_rect, isRect);
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The replacement is written back into the field, so it happens once per corner and then
        // persists.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius;
        }
        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius;
        }
        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius;
        }
        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius;
        }

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Room the corners need across and down: the larger left radius plus the larger right, and
        // the larger top plus the larger bottom. With lt 10, rt 20, rb 5 and lb 30, both sums are
        // 50, so a view 40 pixels wide is drawn without clipping.
        int wRadius = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int hRadius = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);

        //画布裁剪 对 imageview设置 左上，右上，右下，左下四角所需要的半径值
        if (width >= wRadius && height >= hRadius) {
            Path path = new Path();
            // Traces clockwise from the top edge. Each corner is a quadratic curve with the corner
            // point as its control point, which approximates a circular arc.
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        // The clip set above applies to the image drawn here.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Makes the view square using the measured width, and also sets the layout params height
        // to that width so the parent's next layout agrees.
        if (isRect) {
            int with = getMeasuredWidth();
            //控制为正方形
            setMeasuredDimension(with, with);
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.height = with;
            setLayoutParams(lp);
        }
    }
}
