/*
 * Builds an AirConditionerAdapter over four records that carry only a status code, then reads the
 * state label each row's view shows. It runs on a plain Application with no backend. The codes 01,
 * 03, 05 and 00 must show awaiting confirmation, awaiting payment, completed and cancelled.
 */
package com.galdaro.client.airconditioner.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.airconditioner.model.AirConditionerListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The state each after-hours air conditioning request shows in the records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AirConditionerAdapterTest {

    @Test
    public void recordsShowWhereEachRequestStands() {
        List<AirConditionerListBean.ResultBean.RecordsBean> records = new ArrayList<>();
        // The order of the codes fixes positions 0 to 3 in the checks below.
        for (String status : new String[]{"01", "03", "05", "00"}) {
            AirConditionerListBean.ResultBean.RecordsBean record = new AirConditionerListBean.ResultBean.RecordsBean();
            record.setStatus(status);
            records.add(record);
        }
        AirConditionerAdapter adapter = new AirConditionerAdapter(RuntimeEnvironment.getApplication(), records);

        assertEquals("待确认", state(adapter, 0));
        assertEquals("待支付", state(adapter, 1));
        assertEquals("已完成", state(adapter, 2));
        assertEquals("已取消", state(adapter, 3));
    }

    private static String state(AirConditionerAdapter adapter, int position) {
        // A null convertView makes each call inflate a new row. A throwaway FrameLayout serves as
        // the parent.
        return ((TextView) adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.adapter_state)).getText().toString();
    }
}
