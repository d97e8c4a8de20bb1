/*
 * Shows the notice that must be acknowledged before a decoration filing or a hot-work application,
 * for the request type passed in the launch intent. startActivity packs the type ("01" or "02")
 * and a show flag into the intent, initView picks the title and notice text from the type, and
 * initData wires the acknowledgement row that enables the proceed button. onNextClick then posts
 * the type to the server; on a success code it opens the form screen for that type and closes this
 * one.
 */
package com.galdaro.client.decoration;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.decoration.mode.DecorationAddAgreeResult;
import com.galdaro.client.decoration.mode.DecorationConfig;

import java.util.HashMap;
import java.util.Map;

public class DecorationAgreementActivity extends BaseActivity {

    private ImageView iv_select_mark;
    private TextView tv_button_take;
    private RelativeLayout rl_select_tip;
    /**
     * Starts true, so the first tap on the acknowledgement row always takes the "mark as agreed"
     * branch; it is the only record of the agreement state, since the mark image may not change on
     * older devices.
     */
    private boolean isUnchecked = true;

    /**
     * 开启当前的页面
     *
     * @param context
     */
    public static void startActivity(Context context, String type, boolean isShow) {
        Intent it = new Intent(context, DecorationAgreementActivity.class);
        it.putExtra("type", type);
        it.putExtra("isShow", isShow);
        context.startActivity(it);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_decoration_agreement);
        iv_select_mark = (ImageView) findViewById(R.id.iv_select_mark);
        tv_button_take = (TextView) findViewById(R.id.tv_button_take);
        rl_select_tip = (RelativeLayout) findViewById(R.id.rl_select_tip);

        // The type extra is read again here and in onNextClick; a value other than "01" or "02"
        // leaves the layout's default title and tip text untouched.
        if ("01".equals(getIntent().getStringExtra("type"))) {
            setTitle("装修备案申请须知");
            TextView tv_tip_two = (TextView) findViewById(R.id.tv_tip);
            tv_tip_two.setText("        为保持良好的生活环境，维护业户合法权益，物业管理服务中心有责任对服务区域内装修活动进行管理。根据《合同法》、《住宅室内装饰装修管理办法》、《物业管理条例》、《（临时）管理规约》等相关法规，请您在装修工作开展前于此备案，感谢您的理解与配合！");
        } else if ("02".equals(getIntent().getStringExtra("type"))) {
            setTitle("动火作业申请须知");
            TextView tv_tip_two = (TextView) findViewById(R.id.tv_tip);
            tv_tip_two.setText("        若您的装修现场有明火或焊接作业，为保证您的用火安全和广大业主的合理权益，该作业须经物业管理服务中心审批通过后方可开展，同时作业人员需持有操作证并采取防范措施。请您在动火作业开展前进行申请，感谢您的理解与配合！");
        }
        // Defaults to true, so a caller that omits the flag still gets the acknowledgement row and
        // the proceed button; passing false hides both, leaving the notice read-only.
        if (getIntent().getBooleanExtra("isShow", true)) {
            findViewById(R.id.rl_select_tip).setVisibility(View.VISIBLE);
            tv_button_take.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_select_tip).setVisibility(View.GONE);
            tv_button_take.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        rl_select_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state and sets the button's enabled flag to match: agreed
                // enables it, a second tap disables it again.
                if (isUnchecked) {
                    // setBackground only exists from Jelly Bean on. Below that, the mark image
                    // stays the same, but isUnchecked and the button still toggle.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        iv_select_mark.setBackground(getResources().getDrawable(R.drawable.choose));
                    }
                    isUnchecked = false;
                    tv_button_take.setEnabled(true);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        iv_select_mark.setBackground(getResources().getDrawable(R.drawable.icon_ring_white));
                    }
                    isUnchecked = true;
                    tv_button_take.setEnabled(false);
                }
            }
        });

    }

    public void onNextClick(View view) {
        // With no logged-in user the tap is silently ignored: no dialog is shown and no request is
        // sent.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        // The only parameter is the raw type extra, so the server records agreement for whichever
        // notice this screen showed.
        params.put("type", getIntent().getStringExtra("type"));
        HttpClient.post(DecorationConfig.GET_DECORTATION_AGREE_URL, params, new SimpleHttpListener<DecorationAddAgreeResult>() {
            @Override
            public void onSucceed(DecorationAddAgreeResult result) {
                loadingDialog.closeDialog();
                // 10000 is the success code checked in each of these screens; any other code shows
                // the server's description instead of moving on.
                if (result.getCode() == 10000) {
                    if ("01".equals(getIntent().getStringExtra("type"))) {
                        DecorationOnFileActivity.startActivity(DecorationAgreementActivity.this, null);
                    } else if ("02".equals(getIntent().getStringExtra("type"))) {
                        DecorationFireActivity.startActivity(DecorationAgreementActivity.this, null);
                    }

                    // Called for any success code, even if the type matched neither branch, so the
                    // notice closes without opening a form in that case.
                    finish();
                } else {
                    showToast(result.getDesc(), result.getCode());
                }
            }

            @Override
            public void onFailed(DecorationAddAgreeResult result) {
                loadingDialog.closeDialog();
                // Failures close the loading dialog first, as success does, so the dialog never
                // stays open after a reply.
                showToast(result.getDesc(), result.getCode());
            }
        });
    }
}
