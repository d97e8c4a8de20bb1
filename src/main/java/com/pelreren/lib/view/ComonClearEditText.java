/*
 * An edit box that shows a clear icon on its right edge while it has focus, holds text and has
 * clearing enabled; tapping that icon empties the field. init takes the right compound drawable
 * from XML, or a default, as the icon and hides it at once. From then on, the focus and text
 * callbacks toggle it through setClearIconVisible and share the hasFoucs flag. A static helper
 * builds a short horizontal shake.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.pelreren.lib.R;

public class ComonClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;
    /**
     * Read only when the icon is next shown, so changing it does not hide an icon already on
     * screen.
     */
    private boolean isShowClear = true;

    public ComonClearEditText(Context context) {
        this(context, null);
    }

    public ComonClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ComonClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.common_delete_selector);
        }
        // setCompoundDrawables draws each drawable at its own bounds, so without this the icon
        // would have no size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }


    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度  和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right slot holds the icon only while it is shown, so a tap clears text only when
            // the icon is visible.
            if (getCompoundDrawables()[2] != null) {
                // The icon sits between the width minus the total right padding (which includes
                // the drawable) and the width minus the plain padding. For example, width 500,
                // total padding 80 and padding 20 give 420 < x < 480.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    // Emptying the text fires onTextChanged, which hides the icon again; the event
                    // still goes on to the normal EditText handling.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0 && isShowClear);
        } else {
            setClearIconVisible(false);
        }
    }

    public void setShowClear(boolean showClear) {
        isShowClear = showClear;
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The other three slots are read back and passed on, so only the right-hand drawable
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changed while unfocused, e.g. from code, leaves the icon hidden.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0 && isShowClear);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation(){
        this.setAnimation(shakeAnimation(5));
    }


    public static Animation shakeAnimation(int CycleTimes){
        // The CycleInterpolator swings the 10 px offset both ways CycleTimes times over the 1000
        // ms, so setShakeAnimation gives five back-and-forth shakes.
        Animation translateAnimation = new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
