/*
 * Lets a user file a complaint against one repair report by choosing at most one reason from a
 * server-supplied list, typing free text, or both. initData reads the report id and number from
 * the launching Intent, shows the loading dialog and requests the reason list. Both HTTP callbacks
 * post their result to mHandler, which passes it to dealComplainList or dealComplain. The chosen
 * reason exists only as the adapter's selected index, where -1 means none, and the submit button
 * follows whether a reason or text is present. Submitting posts the report ids, the chosen
 * reason's config code or null, and the text; a success closes the screen.
 */
package com.galdaro.client.report;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.report.model.ReportComplainResult;
import com.galdaro.client.user.model.BasePropertiesResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 投诉
 *
 */
public class ReportComplainActivity extends BaseActivity {
    /**
     * Message codes that route each HTTP result through mHandler to the matching deal method.
     */
    private static final int MSG_WHAT_COMPLAIN_LIST = 1;
    private static final int MSG_WHAT_COMPLAIN = 2;
    private ListView list;
    private Button btnSubmit;
    private EditText etOther;

    private ReportComplainAdapter adapter;

    /**
     * 报修id
     */
    private String reportId;

    /**
     * 报修编号
     */
    private String reportNo;

    /**
     * Built with the no-argument constructor while the activity is constructed, so handleMessage
     * runs on the main thread's Looper and the deal methods may touch views whatever thread the
     * listener calls back on.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_COMPLAIN_LIST:
                    // Success and failure both arrive under the same code, so the cast relies on
                    // each listener posting its own result type.
                    dealComplainList((BasePropertiesResult) msg.obj);
                    break;

                case MSG_WHAT_COMPLAIN:
                    dealComplain((ReportComplainResult) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_complain);
        super.onCreate(savedInstanceState);
    }

    /**
     * 投诉返回结果
     */
    private void dealComplain(ReportComplainResult obj) {
        // Closed on every path, failure included, to end the dialog shown before the request.
        loadingDialog.closeDialog();
        // Only result code 10000 takes the success branch; any other code keeps the screen open
        // with the reason and text intact, so the user can submit again.
        if (obj.getCode() == 10000) {
            showToast(getString(R.string.report_succeed));
            if (adapter != null) adapter.setChoosed(-1);
            etOther.setText("");
            btnSubmit.setEnabled(false);
            finish();
        } else {
            showToast(obj.getDesc(), obj.getCode());
        }
    }

    /**
     * 处理投诉原因列表结果
     */
    private void dealComplainList(BasePropertiesResult obj) {
        loadingDialog.closeDialog();

        if (obj.getCode() == 10000) {
            List<BasePropertiesResult.BasePropertiesModel> dataList = obj.getResult();
            // A success with a null list closes the screen, since there is nothing to choose. On a
            // non-10000 code the adapter stays null and the list stays empty, which is why the
            // submit handler checks adapter for null; text-only complaints still work then.
            if (dataList == null) {
                showToast(getString(R.string.report_query_defeated));
                finish();
                return;
            }
            adapter = new ReportComplainAdapter(this, dataList);
            list.setAdapter(adapter);
        } else {
            showToast(obj.getDesc(), obj.getCode());
        }
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.report_complaint));
        setRightButtonGone();
        list = (ListView) findViewById(R.id.lv_list);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        etOther = (EditText) findViewById(R.id.et_other);
        // Disabled until a reason is chosen or text is typed; each listener below recomputes it.
        btnSubmit.setEnabled(false);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // Tapping the chosen row again clears it. For example, pick row 2 and tap row 2
                // again: the index goes from 2 to -1 and the button stays enabled only if etOther
                // has text. Tapping another row moves the single selection there.
                if (adapter.getChoosedIndex() == postion) {
                    adapter.setChoosed(-1);
                    btnSubmit.setEnabled(!TextUtils.isEmpty(etOther.getText()));
                } else {
                    adapter.setChoosed(postion);
                    btnSubmit.setEnabled(true);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int choosedIndex = adapter == null ? -1 : adapter.getChoosedIndex();
                // Covers a click while neither a reason nor text is present: it prompts and
                // disables the button instead of sending.
                if (choosedIndex == -1 && TextUtils.isEmpty(etOther.getText())) {
                    showToast(getString(R.string.report_select_reason));
                    btnSubmit.setEnabled(false);
                    return;
                }

                // With no reason chosen the complaint is text only, and complainType goes out as
                // null.
                if (choosedIndex == -1) {
                    loadingDialog.showDialog();
                    complain(null);
                } else {
                    loadingDialog.showDialog();
                    // Sends the chosen row's config code, not its display name or position.
                    complain(((BasePropertiesResult.BasePropertiesModel) adapter.getItem(adapter.getChoosedIndex())).getConfigCode());
                }
            }
        });

        etOther.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled while text is present or a reason is still chosen.
                btnSubmit.setEnabled(!TextUtils.isEmpty(editable)
                        || (adapter != null && adapter.getChoosedIndex() != -1));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void initData() {
        // 首先判断一下传过来的数据是否为空
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("reportId"))) {
            // reportId must be a non-empty extra or the screen closes; reportNo is read without a
            // check and may be null in the complaint request.
            reportId = getIntent().getStringExtra("reportId");
            reportNo = getIntent().getStringExtra("reportNo");
            loadingDialog.showDialog();
            getComplainList();
        } else {
            showToast(getString(R.string.report_get_thing_defeated));
            finish();
        }
    }

    /**
     * 获取投诉原因列表
     */
    private void getComplainList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Asks the base-properties endpoint for the entries under the reportComplainType group,
        // which become the selectable reasons.
        params.put("parentCode", "reportComplainType");
        HttpClient.post(UserConfig.BASE_PROPERTIES_URL, params, new SimpleHttpListener<BasePropertiesResult>() {

            @Override
            public void onSucceed(BasePropertiesResult result) {
                // Success and failure share one message; dealComplainList tells them apart by
                // result code.
                mHandler.obtainMessage(MSG_WHAT_COMPLAIN_LIST, result).sendToTarget();
            }

            @Override
            public void onFailed(BasePropertiesResult result) {
                mHandler.obtainMessage(MSG_WHAT_COMPLAIN_LIST, result).sendToTarget();
            }
        });
    }

    /**
     * 提交投诉：所选原因（可为空）与填写的内容
     */
    private void complain(String complainType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("reportId", reportId);
        params.put("reportNo", reportNo);
        // HashMap accepts the null complainType, and content is sent even when empty, as "" for a
        // reason-only complaint.
        params.put("complainType", complainType);
        params.put("content", etOther.getText().toString());
        HttpClient.post(ReportConfig.REPORT_COMPLAIN, params, new SimpleHttpListener<ReportComplainResult>() {

            @Override
            public void onSucceed(ReportComplainResult result) {
                mHandler.obtainMessage(MSG_WHAT_COMPLAIN, result).sendToTarget();
            }

            @Override
            public void onFailed(ReportComplainResult result) {
                mHandler.obtainMessage(MSG_WHAT_COMPLAIN, result).sendToTarget();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
