/*
 * Confirms that a decoration filing or hot-work application was submitted, with wording chosen by
 * the type extra. Its only action opens the decoration list, posts a "listfinish" event and closes
 * this screen.
 */
package com.galdaro.client.decoration;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.decoration.mode.DecorationEvent;

import org.greenrobot.eventbus.EventBus;

public class DecorationCompleteActivity extends BaseActivity {
    /**
     * 开启当前的页面
     *
     * @param context
     */
    public static void startActivity(Context context, String type, String decorationId) {
        Intent it = new Intent(context, DecorationCompleteActivity.class);
        it.putExtra("type", type);
        it.putExtra("decorationId", decorationId);
        context.startActivity(it);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_decoration_complete);
        // Only "01" gets the filing text and the third tip; any other value, including a missing
        // one, gets the hot-work wording with that tip hidden.
        if ("01".equals(getIntent().getStringExtra("type"))) {
            setTitle("装修备案");
            findViewById(R.id.tv_tip_three).setVisibility(View.VISIBLE);
            TextView tv_tip_tow = (TextView) findViewById(R.id.tv_tip_tow);
            tv_tip_tow.setText("工作人员会仔细对装修方案进行审核，三日内回复审核结果。");
        } else {
            setTitle("动火申请");
            TextView tv_tip_tow = (TextView) findViewById(R.id.tv_tip_tow);
            tv_tip_tow.setText("工作人员会仔细对动火作业申请进行审核，请耐心等待");
            findViewById(R.id.tv_tip_three).setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    public void onCheakDeatilClick(View view) {
        DecorationListActivity.startActivity(this);
        // The event is posted after the new list screen is started, so subscribers acting on
        // "listfinish" can close older screens without closing the one just opened.
        EventBus.getDefault().post(new DecorationEvent("listfinish"));
        finish();
    }
}
