/*
 * A pull-to-refresh header that inflates its own layout and shows a single image. While the user
 * pulls, the image grows and fades in with the pull. Once released, the image switches to a frame
 * animation that runs until the refresh ends. The refresh layout drives it through the
 * RefreshHeader callbacks, and the animation field is shared between the start and finish
 * callbacks.
 */
package com.pelreren.lib.view.refreshheader;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelreren.lib.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class GlobalRefreshHeader extends LinearLayout implements RefreshHeader {


    private ImageView iv_refresh_header;
    private LinearLayout ll_root;
    private AnimationDrawable refreshingAnim;

    public GlobalRefreshHeader(Context context) {
        this(context, null);
    }

    public GlobalRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as parent, so both lookups below search inside
        // this header's own children.
        View view = View.inflate(context, R.layout.layout_refresh_header, this);
        iv_refresh_header = (ImageView) view.findViewById(R.id.iv_refresh_header);
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
    }

    /**
     * Colours the inflated root layout rather than this view itself, so the colour covers the
     * content actually shown.
     */
    @Override
    public void setBackgroundColor(int color) {
        ll_root.setBackgroundColor(color);
    }

    @NonNull
    @Override
    public View getView() {//真实的视图就是自己，不能返回null
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        //初始化，此时被添加到了布局中
    }

    /**
     * Scale and alpha track the pull fraction directly: at percent 0.5 the image is half size and
     * half transparent. Beyond a full pull (percent above 1 or offset past height) it keeps its
     * last values. When the header has fully retracted without a finger on it (percent 0), the
     * static first frame is restored, replacing the animation drawable set in onStartAnimator.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        //手指拖动下拉
        if (percent <= 1.0f && offset <= height) {
            iv_refresh_header.setScaleX(percent);
            iv_refresh_header.setScaleY(percent);
            iv_refresh_header.setAlpha(percent);
        }
        if (!isDragging && percent == 0.0f) {
            iv_refresh_header.setImageResource(R.drawable.ic_refresh_01);
        }


    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        //释放的时候触发
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {//释放后，开始动画
        // The animation drawable must be set before getDrawable is cast to AnimationDrawable; the
        // isRunning check avoids restarting frames that are already playing.
        iv_refresh_header.setImageResource(R.drawable.anim_refresh);
        refreshingAnim = (AnimationDrawable) iv_refresh_header.getDrawable();
        if (refreshingAnim != null && !refreshingAnim.isRunning()) {
            refreshingAnim.start();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {//刷新结束动画
        // The null check covers a finish that arrives without a prior onStartAnimator, which is
        // the only place this field is assigned.
        if (refreshingAnim != null && refreshingAnim.isRunning()) {
            refreshingAnim.stop();
        }
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
