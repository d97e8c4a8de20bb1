/*
 * A picker screen for choosing a day and a one-hour time slot. One wheel shows upcoming days and
 * the other shows the slots for the chosen day. On weekends the last three slots are dropped, and
 * today either offers only its remaining slots or is left out entirely once work hours are over.
 * The day wheel's change listener rebuilds the slot adapter whenever the day changes. The submit
 * handler reads both adapters and returns either an "immediately" flag or begin and end times,
 * always with result code 1.
 */
package com.pelreren.lib.view.report_date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pelreren.lib.R;
import com.pelreren.lib.view.report_date.adapter.ArrayWheelAdapter;
import com.pelreren.lib.view.report_date.adapter.DayArrayAdapter;
import com.pelreren.lib.util.TimeUtil;
import com.gyf.barlibrary.ImmersionBar;

import java.util.Calendar;
import java.util.Locale;

public class WheelActivity extends Activity  {
    private ImmersionBar mImmersionBar;

    private Button btn_submit;
    private boolean isBluetheme = false;
    private boolean showIsNow = true;//是否显示“立即”
    private DayArrayAdapter dayAdapter;
    private WheelView dayWv;
    private ArrayWheelAdapter<String> slotAdapter;
    private WheelView slotWv;

    /**
     * Twelve consecutive hourly slots; getTodayData and onSubmitClick depend on each entry
     * starting at 09:00 plus its index and on the "HH:mm - HH:mm" format.
     */
    private static final String[] TIME_SLOTS = new String[]{"09:00 - 10:00", "10:00 - 11:00", "11:00 - 12:00",
            "12:00 - 13:00", "13:00 - 14:00", "14:00 - 15:00", "15:00 - 16:00",
            "16:00 - 17:00", "17:00 - 18:00", "18:00 - 19:00","19:00 - 20:00","20:00 - 21:00"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_date_select);
        initView();
        initData();
    }

    private void initView() {
        initImmersionBar();
    }

    /**
     * 初始化状态栏
     */
    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.transparent)     //状态栏颜色
                .statusBarDarkFont(true, 0.3f)
                .init();
    }

    private void initData() {
        isBluetheme = getIntent().getBooleanExtra("isBluetheme", false);
        showIsNow = getIntent().getBooleanExtra("showIsNow", true);

        btn_submit = findViewById(R.id.btn_submit);
        if(isBluetheme){
            btn_submit.setBackgroundResource(R.drawable.common_view_btn_blue_bg);
        }
        // Hour and minute are read once here, so the slots offered for today are fixed for as long
        // as the screen stays open.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);
        final String[] todayData = getTodayData(c);//今天剩余可选时间
        // Today is also treated as over when no slots remain for it, even before the closing hour.
        boolean isTimeOut = isOutOfWorkTime(hour, minute);
        if (todayData == null || todayData.length == 0) {
            isTimeOut = true;
        }
        dayAdapter = new DayArrayAdapter(this, c, isTimeOut, 7);
        // A final copy of the flag is needed because the anonymous listener captures it.
        final boolean skipToday = isTimeOut;

        dayWv = (WheelView) findViewById(R.id.wv_days);
        slotWv = (WheelView) findViewById(R.id.wv_mins);
        dayWv.setVisibleItems(5);
        dayWv.setViewAdapter(dayAdapter);
        dayWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 0 is today unless today is left out of the day wheel, in which case the first
                // entry is tomorrow. That is why isWeekend(1) is used there, and why later indices add 1.
                if (newValue == 0) {
                    if (!skipToday) {// 今天可选择时间
                        setWheelAdapterData(getTodayData(c));
                    } else//今天已下班，按第二天的时间段显示
                    if(TimeUtil.isWeekend(1)){
                        // Dropping the last three of twelve slots leaves nine, so the last one
                        // offered is "17:00 - 18:00".
                        String[] data = new String[TIME_SLOTS.length-3];
                        System.arraycopy(TIME_SLOTS, 0, data, 0, TIME_SLOTS.length-3);
                        setWheelAdapterData(data);
                    }else{
                        setWheelAdapterData(TIME_SLOTS);
                    }
                } else {
                    // Adding one when today is skipped turns the wheel index back into the day's
                    // offset from today, matching the day list built by DayArrayAdapter.
                    if(TimeUtil.isWeekend(newValue+(skipToday?1:0))){
                        String[] data = new String[TIME_SLOTS.length-3];
                        System.arraycopy(TIME_SLOTS, 0, data, 0, TIME_SLOTS.length-3);
                        setWheelAdapterData(data);
                    }else{
                        setWheelAdapterData(TIME_SLOTS);
                    }

                }
            }
        });
        // Sets the first slot list with the same rules the listener applies to index 0; the
        // listener only runs on later changes of the day.
        if(isTimeOut){
            String[] data = TIME_SLOTS;
            if(TimeUtil.isWeekend(1)){
                data = new String[TIME_SLOTS.length-3];
                System.arraycopy(TIME_SLOTS, 0, data, 0, TIME_SLOTS.length-3);
            }
            setWheelAdapterData(data);
        }else{
            setWheelAdapterData(todayData);
        }
        slotWv.setCyclic(false);
        slotWv.setVisibleItems(5);
    }

    /**
     * Each call builds a new adapter and replaces slotAdapter, which onSubmitClick reads, then
     * resets the selection to the first slot.
     */
    private  void setWheelAdapterData(String[] slots){
        slotAdapter = new ArrayWheelAdapter<>(this, slots);
        slotAdapter.setItemResource(R.layout.common_multi_layout_wheel_text_item);
        slotAdapter.setItemTextResource(R.id.tv_text);
        slotWv.setViewAdapter(slotAdapter);
        slotWv.setCurrentItem(0);
    }

    private String[] getTodayData(Calendar calendar) {
        String[] today = null;
        // The index of the first slot still open, which is hour minus 8. At 10:15 the index is 2,
        // so the list starts at "11:00 - 12:00". At 10:45 the half-hour rule below raises it to 3,
        // and the list starts at "12:00 - 13:00".
        int index = calendar.get(Calendar.HOUR_OF_DAY) - 9 + 1;
        if (calendar.get(Calendar.HOUR_OF_DAY) < 9) {
            index = 0;
        }
        // At 8:40 the index goes from 0 to 1, so "09:00 - 10:00" is not offered.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 8 && calendar.get(Calendar.MINUTE) >= 30) {
            index += 1;
        }
        // endIndex is the number of slots copied from index. On a weekday at 10:45 it is 12 - 3 =
        // 9. On a weekend it is 6, so the list still ends at "17:00 - 18:00".
        int endIndex = TIME_SLOTS.length - index;
        if(TimeUtil.isWeekend(0)){//周末週六周日，最后三个时间不可选
            endIndex -= 3;
        }
        // When the range cannot be built (for example at 21:00 on a weekday, index 13 gives
        // endIndex -1), the error is logged and the full slot list is returned instead.
        if (endIndex < 0 || (index >= TIME_SLOTS.length && endIndex > index)) {
            try {
                Log.e("SCCSS", "选择时间时出错：" + "index=" + index + " endIndex=" + endIndex + " time=" + calendar.getTimeInMillis());
            } catch (Exception ex) {
            }
            return TIME_SLOTS;
        }
        // Before 9 o'clock no "立即" entry is offered, only the upcoming slots.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 9) {
            today = new String[endIndex];
            System.arraycopy(TIME_SLOTS, index, today, 0, endIndex);
        } else {
            if (showIsNow) {
                // The array is one longer so that "立即" sits at position 0 and the slots follow
                // from position 1.
                today = new String[endIndex + 1];
                today[0] = "立即";
                System.arraycopy(TIME_SLOTS, index, today, 1, endIndex);
            } else {
                today = new String[endIndex];
                System.arraycopy(TIME_SLOTS, index, today, 0, endIndex);
            }
        }
        return today;
    }

    /**
     * 判断是否已下班
     *
     * @param hour
     * @param minute
     * @return
     */
    private boolean isOutOfWorkTime(int hour, int minute) {
        // The closing hour is 17 on weekends and 18 on other days; at or after it, initData leaves
        // today out of the day wheel.
        return hour >=  (TimeUtil.isWeekend(0)?17:18);
    }


    /**
     * 确定时间
     *
     * @param view
     */
    public void onSubmitClick(View view) {
        // The day text is the full yyyy-MM-dd date from DayArrayAdapter.getItemText, not the short
        // label shown in the wheel.
        CharSequence day = dayAdapter.getItemText(dayWv.getCurrentItem());
        CharSequence slot = slotAdapter.getItemText(slotWv.getCurrentItem());

        Intent data = null;
        // The "立即" choice returns only isNow=true, with no time extras.
        if (slot.toString().equals("立即")) {
            data = new Intent();
            data.putExtra("isNow", true);
            setResult(1, data);
            finish();
            return;
        }
        // For "10:00 - 11:00" the split yields "10:00 " and " 11:00". After trimming and appending
        // ":00", the begin time is "D 10:00:00" and the end time is "D 11:00:00", where D is the
        // selected date.
        String[] split = slot.toString().split("-");
        String appointTime = day + " " + slot;
        String appointBeginTime = day + " " + split[0].trim()+":00";
        String appointEndTime = day + " " + split[1].trim()+":00";
        data = new Intent();
        data.putExtra("appointTime", appointTime);
        data.putExtra("appointBeginTime", appointBeginTime);
        data.putExtra("appointEndTime", appointEndTime);
        setResult(1,data);
        finish();
    }

    /**
     * 关闭
     */
    public void onCancelTimeClick(View view) {
        finish();
        // Called after finish so the slide animation plays while the activity closes.
        overridePendingTransition(R.anim.picselect_slide_in, R.anim.picselect_slide_out);
    }

    @Override
    protected void onDestroy() {
        if (mImmersionBar != null)
            ImmersionBar.with(this).destroy(); //不调用该方法，如果界面bar发生改变，在不关闭app的情况下，退出此界面再进入将记忆最后一次bar改变的状态
        super.onDestroy();
    }
}
