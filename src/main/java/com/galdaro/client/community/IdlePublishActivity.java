/*
 * Lets the user post an idle item with a description, a price and at least one picture. Text and
 * picture changes call checkBtnEnable, which enables the publish button only when all three are
 * present. publish validates the inputs, shows a non-cancelable dialog and starts the picture
 * upload. onUploadCompleted then passes the upload string to submitContent, which posts the topic
 * with the stored coordinates. On success it posts a CommunityPublishMessageEvent and finishes,
 * while failures reset isSubmiting so the user can retry.
 */
package com.galdaro.client.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.util.BaiduMapUtil;
import com.pelreren.lib.util.InputFilterMinMax;
import com.pelreren.lib.util.PermissionUtils;
import com.pelreren.lib.util.ToastUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.base.picadd.PicAddView;
import com.galdaro.client.base.util.AmapLocationUtil;
import com.galdaro.client.base.util.GetLocationMessageEvent;
import com.galdaro.client.community.model.CommunityPublishMessageEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdlePublishActivity extends BaseActivity implements PicAddView.PicAddListener,
    PermissionUtils.PermissionCallback {

  @BindView(R.id.et_content)
  EditText et_content;
  @BindView(R.id.et_price)
  EditText et_price;
  @BindView(R.id.gv_select_pic_list)
  GridView gv_select_pic_list;
  @BindView(R.id.btn_publish)
  TextView btn_publish;

  private PicAddView picAddView;

  /**
   * Picture count from PicAddView's change callback; checkBtnEnable reads this instead of querying
   * picAddView.
   */
  private int imageSize;
  /**
   * Set once an upload starts, and while it is set, publish clicks are ignored. Only the failure
   * paths clear it; on success the activity finishes.
   */
  private boolean isSubmiting;

  // 添加位置信息
  private double[] mLatitudeAndLongitude;
  private int digits = 2;

  /**
   * Read from the launching intent's "from" extra and passed back unchanged in
   * CommunityPublishMessageEvent.
   */
  private String mFrom = "";

  public static void actionStart(Activity activity, String from) {
    Intent intent = new Intent(activity, IdlePublishActivity.class);
    intent.putExtra("from",from);
    activity.startActivity(intent);
  }

  @Override public void initView() {
    // 绑定布局
    setContentView(R.layout.activity_idle_publish);
    ButterKnife.bind(this);

    picAddView = new PicAddView(this, gv_select_pic_list);
    picAddView.setUploadListener(this);

    initListener();

    // Asks for location permission when the view is built. A grant starts location requests; with
    // no grant the coordinates stay unset and submitContent sends zeros.
    PermissionUtils.with(this)
        .addRequestCode(10002)
        .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
        .rationale("没有获取地址权限").request();
  }

  private void initListener() {
    // 设置事件监听
    picAddView.setChangedListener(new PicAddView.PicAddChangedListener() {
      @Override public void onImagesChanged(int count) {
        imageSize = count;
        checkBtnEnable();
      }
    });

    et_content.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        checkBtnEnable();
      }
    });

    et_price.setFilters(new InputFilter[] { new InputFilterMinMax("0", "999999") });
    et_price.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 判断小数点后两位的数字的金额
        if (s.toString().contains(".")) {
          // Trims extra decimals. For "12.345", the dot is at index 2 and 6 - 1 - 2 = 3 digits
          // follow, which is more than 2. The text becomes the first 2 + 2 + 1 = 5 characters,
          // "12.34", with the cursor at the end.
          if (s.length() - 1 - s.toString().indexOf(".") > digits) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
            et_price.setText(s);
            et_price.setSelection(s.length());
          }
        }
        // 判断第一位输入的是不是小数点
        if (s.toString().trim().substring(0).equals(".")) {
          s = "0" + s;
          et_price.setText(s);
          et_price.setSelection(2);
        }

        // 如果第一个数字为0，第二个不为点，就不允许输入
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
          if (!s.toString().substring(1, 2).equals(".")) {
            et_price.setText(s.subSequence(0, 1));
            et_price.setSelection(1);
            return;
          }
        }
        //判断金额是否超过 999999
        if(!TextUtils.isEmpty(s.toString()) && Float.parseFloat(s.toString()) >= 999999){
          showToast("价格只能在 0~999999 之间");
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        try {
          if (s.length() >= 200) {
            showToast("最大字数不能超过200个哦");
          }
        } catch (Exception ignored) {
        }
        checkBtnEnable();
      }
    });

  }

  private void checkBtnEnable() {
    // 检查发布按钮是否可以点击
    if (imageSize > 0 && et_content.getText().length() > 0 && et_price.getText().toString().length() > 0) {
      btn_publish.setEnabled(true);
    } else {
      btn_publish.setEnabled(false);
    }
  }

  @Override public void initData() {
    setTitle("发布");
    mFrom = getIntent().getStringExtra("from");
  }

  /**
   * The checks run in order and stop at the first one that fails: repeat click, empty description,
   * whitespace-only description, no pictures, empty price.
   */
  @OnClick(R.id.btn_publish) public void publish(View view) {
    if (isSubmiting) {
      return;
    } else if (TextUtils.isEmpty(et_content.getText().toString())) {
      showToast("请先填写宝贝描述");
      return;
    } else if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
      showToast("宝贝描述不能全为空格");
      return;
    } else if (picAddView.getImageList().size() < 1) {
      showToast("请先上传宝贝图片");
      return;
    } else if (TextUtils.isEmpty(et_price.getText().toString())) {
      showToast("请先输入宝贝价格");
      return;
    }

    // Back presses and outside touches cannot dismiss the dialog, so it stays open until an upload
    // or submit callback closes it.
    loadingDialog.setCancelable(false);
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.showDialog();
    picAddView.startUpload();
    isSubmiting = true;
  }

  private void submitContent(String uploadStr) {
    Map<String, Object> map = new HashMap<>();
    map.put("type", "03");
    map.put("addr", "");
    double[] location;
    // With no location yet, or fewer than two values, a new double[2] sends latitude and longitude
    // as 0.0.
    if (mLatitudeAndLongitude != null && mLatitudeAndLongitude.length > 1) {
      location = BaiduMapUtil.dealPointToBaidu(mLatitudeAndLongitude[0], mLatitudeAndLongitude[1]);
    } else {
      location = new double[2];
    }
    map.put("latitude", location[0]);
    map.put("longitude", location[1]);
    map.put("content", et_content.getText().toString());
    map.put("imgUrl", uploadStr);
    map.put("imgCount", picAddView.getImageList().size());
    map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
    map.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
    map.put("ldlePrice",et_price.getText().toString());
    HttpClient.post("ghome/topic/addTopic.do", map, new SimpleHttpListener<BaseResultModel>() {
      @Override public void onSucceed(BaseResultModel result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
          ToastUtil.showCustomToastToCenter(getApplicationContext(),
              "发布成功");
          // A registered IdleListActivity refreshes its list when it receives this event with
          // success true.
          EventBus.getDefault().post(new CommunityPublishMessageEvent(true,mFrom));
          finish();
        } else {
          // A non-10000 code closes the dialog, shows the server message and allows a retry.
          isSubmiting = false;
          showToast(result.getDesc(), result.getCode());
        }
      }

      @Override public void onFailed(BaseResultModel result) {
        loadingDialog.closeDialog();
        showToast(result.getDesc(), result.getCode());
        isSubmiting = false;
      }
    });
  }

  @Override public void onUploadCompleted(UploadImgResult returnValue) {
    // A null upload result still submits, with a null imgUrl.
    String uploadStr = returnValue != null ? returnValue.getUploadStr() : null;
    submitContent(uploadStr);
  }

  @Override public void onUploadFail(BaseResultModel result) {
    // An upload failure clears the submit lock so publish can run again.
    loadingDialog.closeDialog();
    isSubmiting = false;
    showToast(result.getDesc(), result.getCode());
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 结果回调
    picAddView.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onPause() {
    AmapLocationUtil.stopLocation();
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
    // Registration happens only in onPermissionGranted, so location resumes here only after a
    // grant. onPause stops it.
    if (EventBus.getDefault().isRegistered(this)) {
      AmapLocationUtil.getLatitudeAndLongitude(this);
    }
  }

  @Override
  public void onPermissionGranted(int requestCode, List<String> perms) {
    // Registering first makes the GetLocationMessageEvent subscriber active before the location
    // request starts.
    registerEventBus();
    AmapLocationUtil.getLatitudeAndLongitude(this);
  }

  @Override
  public void onPermissionDenied(int requestCode, List<String> perms) {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }


  public void registerEventBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * EventBus 回调 获取位置信息
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void messsageEventBus(GetLocationMessageEvent event) {
    // Keeps only the latest pair; submitContent reads it when it sends.
    mLatitudeAndLongitude = event.getEvent();
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
