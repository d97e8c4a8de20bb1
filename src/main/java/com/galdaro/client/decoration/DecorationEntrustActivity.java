/*
 * Shows the decoration entrust page and sets its title text through a ButterKnife-bound TextView.
 */
package com.galdaro.client.decoration;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

public class DecorationEntrustActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and tvTitle is bound before super.onCreate runs.
        setContentView(R.layout.activity_decoration_entrust);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        // Depends on tvTitle already being bound, otherwise this call fails.
        tvTitle.setText("装修委托书");
    }

}
