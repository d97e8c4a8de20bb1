/*
 * Step statistics screen built from two intent extras: a list of step entries for the chart and a
 * list of integers for the totals. initData trims each entry's time label and writes the totals
 * into the text fields. It then either shows the empty-state view or adds a HomeColumnar chart to
 * the pillars layout. Last, it derives an hours-and-minutes duration from the step total.
 */
package com.galdaro.client.bracelet;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.bracelet.model.KyeRuningAndTime;
import com.galdaro.client.bracelet.view.HomeColumnar;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 运动步数统计
 */
public class BraceletStepCountActivity extends BaseActivity{
    private RelativeLayout pillars;
    private TextView tv_runing_steps,tv_runing_range,tv_runing_klu;
    @Override
    public void initView() {
        setContentView(R.layout.activity_bracelet_step_count);
        tv_runing_steps= (TextView) findViewById(R.id.tv_runing_steps);
        tv_runing_range= (TextView) findViewById(R.id.tv_runing_range);
        tv_runing_klu= (TextView) findViewById(R.id.tv_runing_klu);
        setTitle("步数统计");
    }
    @Override
    public void initData() {
        // Both extras are Serializable lists. A missing contentlist ends setup here, with every
        // label left as laid out.
        List<KyeRuningAndTime> contentlist = (List<KyeRuningAndTime>) getIntent().getSerializableExtra("contentlist");
        List<Integer> currentInfo = (List<Integer>) getIntent().getSerializableExtra("currentInfo");
        if (contentlist==null){
            return;
        }
        try {
            for (int i = 0; i < contentlist.size(); i++) {
                String time= contentlist.get(i).getTime();
                // Drops the first five characters of each label, so a ten-character label keeps
                // its last five. The list is changed in place, and these shortened labels are the
                // ones the chart draws under its bars.
                time=time.substring(5,contentlist.get(i).getTime().length());
                contentlist.get(i).setTime(time);
            }
        }catch (Exception e){
            showToast("日期不对");
        }
        DecimalFormat df = new DecimalFormat("0.00" );
        // currentInfo is read by index: 0 is the step total, 1 goes to the range field and 2 to
        // the klu field. The last two are divided by 1000 and shown with two decimals, so 1234
        // shows as 1.23.
        tv_runing_steps.setText(currentInfo.get(0)+"");
        // Values from 1 to 9 are shown as 0.01, since divided by 1000 they would format to 0.00 or
        // 0.01.
        if (currentInfo.get(1)<10&&currentInfo.get(1)>0){
            tv_runing_range.setText("0.01");
            tv_runing_klu.setText(df.format(currentInfo.get(2)/1000f));
        }else {
            tv_runing_range.setText(df.format(currentInfo.get(1)/1000f));
            tv_runing_klu.setText(df.format(currentInfo.get(2)/1000f));
        }

        // The same floor applies to the klu field and overrides the text set just above.
        if (currentInfo.get(2)<10&&currentInfo.get(2)>0){
            tv_runing_klu.setText("0.01");
        }
        pillars= (RelativeLayout) findViewById(R.id.pillars);

        // isEmpty is true when no entry has a positive step count, which includes an empty list.
        // In that case the empty-state view replaces the chart, so the chart is only built when
        // its maximum is above zero.
        if (isEmpty(contentlist)){
            View emptyView=findViewById(R.id.iv_bracelet_empty_view);
            emptyView.setVisibility(View.VISIBLE);
        }else {
            pillars.addView(new HomeColumnar(this, contentlist));
            View emptyView=findViewById(R.id.iv_bracelet_empty_view);
            emptyView.setVisibility(View.GONE);
        }
        int time=currentInfo.get(0);
        // From 1 to 119 steps, which is under a minute at half a second per step, only the minutes
        // field is set, to 1; the hours field is left as laid out.
        if (time<120&&time>0){
            TextView tv_mini_time= (TextView) findViewById(R.id.tv_mini_time);
            tv_mini_time.setText("1");
        }else {
            // Each step counts as half a second. steps/2 gives seconds, which are split into hours
            // and minutes, and leftover seconds round the minutes up. For example, 7500 steps give
            // 3750 s, which is 1 hour and 150 s, shown as 3 minutes. Zero steps show 0 and 0.
            time=time/2;
            int hour=0;
            int min=0;
            hour=time/3600;
            int temp=time%3600;
            min=temp/60;
            temp=temp%60;
            if (temp>0)
                min++;
            TextView tv_runing_time= (TextView) findViewById(R.id.tv_runing_time);
            tv_runing_time.setText(hour+"");
            TextView tv_mini_time= (TextView) findViewById(R.id.tv_mini_time);
            tv_mini_time.setText(min+"");
        }

    }

    /**
     * Returns true only when no entry has steps above zero. A null list returns false.
     */
    public boolean isEmpty(List<KyeRuningAndTime> contentlist) {
        if (contentlist==null)
            return false;
       for (int i=0;i<contentlist.size();i++){
            if (contentlist.get(i).getRunStep()>0){
                return false;
            }
       }
        return true;
    }

    /**
     * Rounds a uniform value in [s, e) to the nearest integer, so results run from s to e
     * inclusive. When s < e, each end is half as likely as each value between them.
     */
    public int getRandom(int s,int e){
        return (int)Math.round(Math.random()*(e-s)+s);
    }
}
