/*
 * Hosts a web page in an activity. initData builds a PelreRenH5BaseModel on the root view, passes
 * it two boolean intent extras and loads the intent's url with a random query value appended.
 * Lifecycle, permission, activity-result and back events are then handed to the model, and all of
 * them except the restore in onCreate are skipped while the model is null. initView must run
 * before initData, because initData looks up the root view in the layout that initView sets.
 */
package com.galdaro.client.h5;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.PermissionUtils;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

import java.util.List;

/**
 * Hosts an H5 page and forwards lifecycle, permission, result and back events to
 * PelreRenH5BaseModel. Each forward is skipped while the model is still null.
 */
public class PelreRenH5Activity extends BaseActivity implements PermissionUtils.PermissionCallback {
    /**
     * Assigned only in initData and never reset, so once initData has run, every null check below
     * passes.
     */
    PelreRenH5BaseModel pelreRenH5BaseModel;

    /**
     * 保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.d("PelreRenH5Activity onSaveInstanceState");
        // The model writes its state into outState before super saves the view hierarchy into the
        // same bundle.
        if(pelreRenH5BaseModel!=null){
            pelreRenH5BaseModel.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 创建时恢复保存的数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call has no null guard, so the model must already exist when super.onCreate returns
        // whenever there is saved state.
        if(savedInstanceState != null){
            pelreRenH5BaseModel.onCreate(savedInstanceState);
        }
    }

    /**
     * 添加布局文件
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_common_webview);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // findViewById returns null if the layout from initView has not been set yet, and the
        // model would then get no root view.
        pelreRenH5BaseModel = new PelreRenH5BaseModel(this,loadingDialog,findViewById(R.id.root));
        boolean electronictype = getIntent().getBooleanExtra("electronictype",false);
        boolean introduce = getIntent().getBooleanExtra("introduce",false);
        pelreRenH5BaseModel.setElectronictype(electronictype);
        pelreRenH5BaseModel.setIntroduce(introduce);

        // The url extra must be present, since contains is called on it. For example, page.html
        // becomes page.html?0.37… and page.html?id=5 becomes page.html?id=5&0.37…, where the
        // number comes from Math.random in [0, 1).
        String url = getIntent().getStringExtra("url");
        // 追加随机参数，避免缓存
        if (!url.contains("?")) {
            url = url + "?" + Math.random();
        } else {
            url = url + "&" + Math.random();
        }
        pelreRenH5BaseModel.initView();
        pelreRenH5BaseModel.loadUrl(url);
    }

    /**
     * 加载页面
     * @param url
     */
    public void loadNewUrl(String url){
        // Unlike initData, no random value is appended here, so the url is loaded exactly as
        // given.
        if(pelreRenH5BaseModel!=null){
            pelreRenH5BaseModel.loadUrl(url);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        if(pelreRenH5BaseModel!=null){
            pelreRenH5BaseModel.onPermissionGranted(requestCode,perms);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        if(pelreRenH5BaseModel!=null){
            pelreRenH5BaseModel.onPermissionDenied(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(pelreRenH5BaseModel!=null){
            pelreRenH5BaseModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(pelreRenH5BaseModel!=null){
            pelreRenH5BaseModel.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pelreRenH5BaseModel!=null){
            pelreRenH5BaseModel.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(pelreRenH5BaseModel!=null){
            pelreRenH5BaseModel.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(pelreRenH5BaseModel!=null){
            pelreRenH5BaseModel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only if the model closes it.
        if(pelreRenH5BaseModel!=null){
            pelreRenH5BaseModel.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the same model handler as onBackPressed. It is reported as handled
        // even when the model is null, and other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(pelreRenH5BaseModel!=null){
                pelreRenH5BaseModel.onBackPressed();
            }
            return true;
        }
        return false;
    }
}
