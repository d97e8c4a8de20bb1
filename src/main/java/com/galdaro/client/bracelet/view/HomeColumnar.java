/*
 * Custom view that draws an animated bar chart of step counts. For each entry it draws a
 * full-height gray column, then an orange gradient bar that grows over 50 frames, with the step
 * count above the bar and the time label below it. init finds the largest step count, which scales
 * every bar, and sets up the pixel spacings and paints. Each onDraw draws one frame through
 * drawRectf, which calls invalidate until the frame counter passes the total. Axes and two tick
 * labels, the maximum and half of it, are drawn on the left.
 */
package com.galdaro.client.bracelet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.bracelet.model.KyeRuningAndTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeColumnar extends View{
    private int baseTextSize;//基准字体大小
    //线颜色
    private int fineLineColor = 0xffdddddd;
    private int lightOrangeColor = 0xffff7200;
    private int blackLineColor = Color.BLACK;
    private int orangeColor = 0xffffab00;
    private Paint paint_date, paint_rectf_gray,paint_rectf_gradient,paint_text_small,paint_line;
    private List<KyeRuningAndTime> entries;
    private int times =50;//动画总帧数
    /**
     * drawRectf advances this after each frame, and onDraw resets it once it passes times.
     */
    private int current = 0;//当前帧
    /**
     * Every bar is scaled against this value, and it also labels the top tick. The step screen
     * only builds this view when some entry is above zero, so the value is positive there.
     */
    private int maxSteps = 0;//数组中的最高分
    /**
     * Pixel sizes converted from dp in init. dp_magTop and dp_magButton are both 20dp: the empty
     * bands above and below the bars.
     */
    private int dp_5,dp_10,dp_magTop,dp_magButton;//留白间距
    private Context context;
    private int interval_left_right;//距离左右的间距

    public HomeColumnar(Context context, List<KyeRuningAndTime> entries) {
        super(context);
        this.context = context;
        init(entries);
    }

    public void init(List<KyeRuningAndTime> entries) {

        // With no entries, init returns before creating any paint or spacing. onDraw checks the
        // same condition first, so nothing is drawn.
        if (entries == null||entries.size()==0) {
            return;
        } else {
            this.entries = entries;
            List<Integer> scores=new ArrayList<Integer>();
            for (int i=0;i<entries.size();i++){
                scores.add(entries.get(i).getRunStep());
            }
            this.maxSteps = Collections.max(scores);//获取列表中最大值
            baseTextSize = DisplayUtil.sp2px(context, 12);
            dp_5 = DisplayUtil.dip2px(context, 5);
            dp_10 = DisplayUtil.dip2px(context, 10);
            dp_magTop=DisplayUtil.dip2px(context, 20);
            dp_magButton=DisplayUtil.dip2px(context, 20);
            interval_left_right= baseTextSize*3;
        }

        paint_date = new Paint();
        paint_date.setStrokeWidth(baseTextSize*0.1f);
        paint_date.setTextSize(baseTextSize);
        paint_date.setColor(blackLineColor);
        paint_date.setTextAlign(Paint.Align.CENTER);

        paint_text_small=new Paint();
        paint_text_small.setStrokeWidth(baseTextSize*0.1f);
        paint_text_small.setTextSize(baseTextSize*0.8f);
        paint_text_small.setColor(lightOrangeColor);
        paint_text_small.setTextAlign(Paint.Align.CENTER);
//灰色柱
        paint_rectf_gray = new Paint();
        paint_rectf_gray.setStrokeWidth(baseTextSize*0.1f);
        paint_rectf_gray.setColor(fineLineColor);
        paint_rectf_gray.setStyle(Paint.Style.FILL);
        paint_rectf_gray.setAntiAlias(true);
//渐变柱
        paint_rectf_gradient = new Paint();
        paint_rectf_gradient.setStrokeWidth(baseTextSize*0.1f);
        paint_rectf_gradient.setColor(lightOrangeColor);
        paint_rectf_gradient.setStyle(Paint.Style.FILL);
        paint_rectf_gradient.setAntiAlias(true);

        paint_line = new Paint();
        paint_line.setStrokeWidth(baseTextSize*0.1f);
        paint_line.setColor(fineLineColor);
        paint_line.setStyle(Paint.Style.FILL);
        paint_line.setAntiAlias(true);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (entries == null||entries.size()==0) {
            return;
        }
        // After the animation ends the counter sits at times+1, so any later redraw restarts the
        // grow-in from empty bars.
        if (current > times) {
            current = 0;
        }
        drawRectf(canvas);
    }

    /**
     * 绘制成绩条
     *
     * @param canvas
     */
    public void drawRectf(Canvas canvas) {

        for (int i = 0; i < entries.size(); i++) {
            float left,right;
            // getWidth() is an int, so these divide as integers before becoming floats. For a view
            // 740px wide, gap is 80, width is 60 and the first column starts at 105, so column 1
            // spans 245 to 305.
            float gap = getWidth()*4/37;
            float width = getWidth()*3/37;
            left = getWidth()/7 + (gap + width)* i;
            right = left + width;
            float bottom = getHeight() - dp_magButton;
            float top = dp_magTop;
            canvas.drawRect(left, top, right, bottom, paint_rectf_gray);
        }

        for (int i = 0; i < entries.size(); i++) {
            float left,right;
            float gap = getWidth()*4/37;
            float width = getWidth()*3/37;
            left = (gap + width)* i + getWidth()/7;
            right = left + width;
            float bottom = getHeight() - dp_magButton;
            // barHeight is the full height times runStep/maxSteps times
            // current/times. Because both margins are 20dp, a full bar ends exactly at the gray
            // column's top.
            float barHeight = (getHeight() - dp_magTop - dp_magButton)*((float)entries.get(i).getRunStep()/(float)maxSteps)/times*current;
            //LinearGradient
            LinearGradient lg = new LinearGradient(0, getHeight() - dp_magTop-barHeight, 0, bottom, orangeColor, lightOrangeColor, Shader.TileMode.CLAMP);
            // A new gradient is built for each bar on every frame, running from the bar's current
            // top in orangeColor to its bottom in lightOrangeColor. For a view 400px high with
            // 40px margins, a bar of height 80 spans 280 to 360.
            paint_rectf_gradient.setShader(lg);
            canvas.drawRect(left, getHeight() - dp_magTop -barHeight, right, bottom, paint_rectf_gradient);
            // Zero counts get no text. The baseline sits 25dp above the view bottom minus the bar
            // height, which is 5dp above the bar's top, so the number rises with the bar.
            if (entries.get(i).getRunStep()!=0)
                canvas.drawText(entries.get(i).getRunStep()+"", left + (right - left) / 2, getHeight() -barHeight-(dp_10*2+dp_5), paint_text_small);
            // The time label is centred under its column, with its baseline 5dp above the view's
            // bottom edge.
            canvas.drawText(entries.get(i).getTime(), left + (right - left) / 2, getHeight() - dp_5, paint_date);
        }
        Paint.FontMetrics fontMetrics = paint_date.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // The horizontal axis sits 20dp above the bottom, level with the bar bottoms, and the
        // vertical axis starts 10dp left of the first column.
        canvas.drawLine(getWidth()/7 - dp_10, getHeight() -dp_10*2, getWidth() - dp_5, getHeight()-dp_10*2, paint_line);
        canvas.drawLine(getWidth()/7 - dp_10, 0, getWidth()/7 - dp_10, getHeight() -dp_10*2, paint_line);
        // Because both margins are 20dp, half the view height is the midpoint of the bar area, so
        // a tick placed here marks half of maxSteps.
        canvas.drawLine(getWidth()/7 - dp_10, getHeight() / 2, getWidth()/7 - dp_5, getHeight() / 2, paint_line);
        // Subtracting half of top+bottom centres the label vertically on its tick. maxSteps / 2 is
        // integer division, so 7 shows as 3.
        canvas.drawText(maxSteps / 2 + "", getWidth()/7 - (dp_10*3 + dp_5), getHeight() / 2 - (top + bottom) / 2, paint_date);
        // This top tick lines up with the top of a full-height bar, which is why it is labelled
        // maxSteps.
        canvas.drawLine(getWidth()/7 - dp_10,  dp_magTop, getWidth()/7 - dp_5,  dp_magTop, paint_line);
        canvas.drawText(maxSteps + "", getWidth()/7 - (dp_10*3 + dp_5), dp_magTop - (top + bottom) / 2, paint_date);

        // Frames 0 through 50 are drawn, 51 in all, and the last one shows full-height bars. The
        // counter then stops at 51 and no further redraw is requested.
        current++;
        if (current <= times)
            invalidate();//重新绘制
    }
}
