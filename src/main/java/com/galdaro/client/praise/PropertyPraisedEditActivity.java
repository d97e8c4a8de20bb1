/*
 * Runs an edit screen where the user enters a recipient of up to 10 characters, a message of up to
 * 300 characters and a set of pictures, then sends all three back to the caller. Starting values
 * come from the launching Intent, and after recreation also from the saved Bundle. Both sources
 * use the keys "to", "text" and "selectPicList", and both pass through setData. The publish button
 * is enabled only while the message field has text. Both the back and publish buttons call
 * doResult, which sets the result with PropertyPraiseConfig.EDIT_RESULT_CODE and finishes the
 * activity.
 */
package com.galdaro.client.praise;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.base.picadd.PicAddView;

import java.util.ArrayList;

/**
 * A single onClick serves the back and publish buttons and the two edit fields, and it branches on
 * the view id.
 */
public class PropertyPraisedEditActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PropertyPraisedEditActivity.class.getName();
    private RelativeLayout mBtnBack;
    private EditText mEtPraiseTo;
    private EditText mEtPraiseText;
    private Button mBtnPublish;
    /**
     * Holds the last known picture selection. It is refreshed from picAddView in onActivityResult
     * and in doResult, and it is written to the saved state.
     */
    private ArrayList<String> mSelectPicList;
    /**
     * Owns the grid of chosen pictures. It is created in initView, and setData hands restored or
     * incoming selections to it.
     */
    private PicAddView picAddView;
    /**
     * Receives the praise_dot string once the recipient field has text. Clearing the field does
     * not reset it.
     */
    private TextView mDot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_property_praised_edit);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.property_praised));
        // restoreData runs before initIntent, so values carried by the launching Intent are
        // applied last and replace any restored ones. Both calls need the views that initView has
        // already looked up.
        restoreData(savedInstanceState);
        initIntent();

    }

    /**
     * 恢复数据
     */
    private void restoreData(Bundle savedInstanceState) {
        // The Bundle is null on a fresh start. In that case only the Intent extras fill the form.
        if (savedInstanceState != null) {

            mSelectPicList = savedInstanceState.getStringArrayList("selectPicList");
            setData(savedInstanceState.getString("to"), savedInstanceState.getString("text"), mSelectPicList);
        }
    }

    private void setData(String to, String text, ArrayList<String> selectPicList) {
        // An empty string leaves the field as it is. When text is set, setSelection moves the
        // cursor to the end, for example to position 5 for "Hello".
        if (!to.isEmpty()) {
            mEtPraiseTo.setText(to);
            mEtPraiseTo.setSelection(to.length());
        }
        if (!text.isEmpty()) {
            mEtPraiseText.setText(text);
            mEtPraiseText.setSelection(text.length());
        }
        // Pictures are passed to picAddView only when the list is non-empty, so an empty list
        // leaves the grid unchanged.
        if (selectPicList != null && !selectPicList.isEmpty()) {
            //选取过图片
            Log.i(TAG, "restoreData: " + selectPicList.toString());
            picAddView.setSelectListAndNotify(selectPicList);

        }


    }

    @Override
    public void initData() {
    }


    @Override
    public void initView() {
        mDot = (TextView) findViewById(R.id.tv_dot);
        picAddView = new PicAddView(PropertyPraisedEditActivity.this, (GridView) findViewById(R.id.gv_add_property_praised_img));
        mBtnBack = (RelativeLayout) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mEtPraiseTo = (EditText) findViewById(R.id.et_praise_to);
        mEtPraiseTo.setOnClickListener(this);
        mEtPraiseTo.addTextChangedListener(mEtPraiseToListener);

        mEtPraiseText = (EditText) findViewById(R.id.et_praise_text);
        mEtPraiseText.setOnClickListener(this);
        mEtPraiseText.addTextChangedListener(mEtPraiseTextListener);


        mBtnPublish = (Button) findViewById(R.id.btn_publish);
        mBtnPublish.setOnClickListener(this);

        // Publish starts disabled. The text watchers call publishEnable after every edit to switch
        // it on or off.
        setBtnIsEnable(false, mBtnPublish);
        // The LengthFilters cap input at 10 and 300 characters. Because the watchers check for a
        // length of 10 or more, the toast appears as soon as the cap is reached, for example when
        // the tenth character of the recipient is typed.
        mEtPraiseTo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mEtPraiseText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
    }

    private void initIntent() {
        String to = getIntent().getStringExtra("to");
        String content = getIntent().getStringExtra("text");
        ArrayList<String> pics = getIntent().getStringArrayListExtra("selectPicList");
        // The cached list is replaced only when the extra is present. setData still receives the
        // raw value and skips the pictures when it is null.
        if (pics != null) {
            mSelectPicList = pics;
        }
        setData(to, content, pics);
    }


    @Override
    public void onClick(View v) {
        // Both branches call doResult, and doResult finishes the activity, so leaving by the back
        // button also returns the entered data.
        switch (v.getId()) {
            case R.id.btn_back:
                //点击返回回传数据
                doResult();
                break;

            case R.id.btn_publish:
                //点击发布回传数据并finish
                doResult();
                break;
        }

    }


    TextWatcher mEtPraiseToListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing clears the hint, and emptying the field puts the default hint back.
            if (s.length() > 0) {
                mEtPraiseTo.setHint("");
                mDot.setText(getResources().getString(R.string.praise_dot));
            } else {
                mEtPraiseTo.setHint("物业服务中心");
            }
            if (s.length() >= 10) {
                showToast("只能输入10个字哦!");
            }
            // A change to the recipient also re-checks the publish button, but only the message
            // field decides its state.
            publishEnable();
        }
    };


    TextWatcher mEtPraiseTextListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() >= 300) {
                showToast("只能输入300个字哦!");
            }
            publishEnable();
        }
    };

    private void publishEnable() {
        // The message is not trimmed here, so a message made only of spaces, such as " ", still
        // enables publishing.
        boolean isEnable = !mEtPraiseText.getText().toString().isEmpty();
        setBtnIsEnable(isEnable, mBtnPublish);
    }


    private void setBtnIsEnable(boolean b, Button btn) {
        btn.setEnabled(b);

    }

    private void doResult() {
        String to = mEtPraiseTo.getText().toString();
        String text = mEtPraiseText.getText().toString();

        Intent intent = new Intent();

        // The "to" and "text" extras are always put into the result, as empty strings when the
        // fields are blank.
        intent.putExtra("to", TextUtils.isEmpty(to) ? "" : to);
        intent.putExtra("text", TextUtils.isEmpty(text) ? "" : text);

        // The picture extra is sent only when the cached list is non-empty. In that case the
        // current selection is taken from picAddView first, so removals made in the grid are
        // included.
        if (mSelectPicList != null && !mSelectPicList.isEmpty()) {
            mSelectPicList = picAddView.getSelectList();
            intent.putStringArrayListExtra("selectPicList", mSelectPicList);
        }
        Log.d(TAG, "doResult: to :" + to + "   mcontent:" + text);
        // The caller receives a custom result code rather than RESULT_OK, so it must check for
        // EDIT_RESULT_CODE.
        setResult(PropertyPraiseConfig.EDIT_RESULT_CODE, intent);
        finish();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        String _to = mEtPraiseTo.getText().toString();
        // The message is trimmed before it is saved, while the recipient is saved as typed.
        String mcontent = mEtPraiseText.getText().toString().trim();

        outState.putString("to", _to.isEmpty() ? "" : _to);
        outState.putString("text", mcontent.isEmpty() ? " " : mcontent);

        // The picture key is written only for a non-empty list, so restoreData then reads null for
        // it.
        if (mSelectPicList != null && !mSelectPicList.isEmpty()) {
            outState.putStringArrayList("selectPicList", mSelectPicList);
        }
        Log.d(TAG, "onSaveInstanceState: to :" + _to + "   mcontent:" + mcontent);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // picAddView processes the returned data first, so getSelectList already includes any
        // newly picked pictures.
        picAddView.onActivityResult(requestCode, resultCode, data);
        mSelectPicList = picAddView.getSelectList();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void editTextable(EditText edit, boolean clickable) {
        if (!clickable) {
            edit.setFocusable(false);
            edit.setFocusableInTouchMode(false);
            edit.setClickable(false);
        } else {
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
            edit.setClickable(true);
        }

    }
}
