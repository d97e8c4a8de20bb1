/*
 * Lets the signed-in user edit their profile: nickname, sex, birthday and avatar. initData fills
 * the form from the user object held by MyApplication; if that returns null, it first fetches the
 * profile from the server. For the avatar, a popup opens PicSelectActivity, onActivityResult
 * starts a square crop that writes to SystemConfig.SDCARD_HEADICON_PATH, and that file is
 * uploaded, with the returned URL kept in mHeadImgUrl. Saving checks hasUnsavedChanges, validates
 * in requestSave, asks for confirmation, then posts the fields; a successful reply copies
 * non-empty fields into the shared user object and closes the screen. The back button and back key
 * use the same change check to offer a discard dialog.
 */
package com.galdaro.client.user.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.config.SystemConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.citypicker.picker.DatePicker;
import com.pelreren.lib.view.citypicker.utils.ConvertUtils;
import com.pelreren.lib.view.crop.Crop;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.PicSelectActivity;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.GetUserInfoResult;
import com.galdaro.client.user.model.HeadPicUpLoadResult;
import com.galdaro.client.user.model.ModifyUserInfoResult;
import com.galdaro.client.user.model.UserConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UserDetailActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    EditText mEtNickname;
    RelativeLayout mRlBack;
    RelativeLayout rlMan;
    RelativeLayout rlWomen;
    CircleImageView mIvProtrait;
    ImageView mIvSexMan;
    ImageView mIvSexWoman;
    TextView mTvUserBirthday;
    TextView mTvUserSave;
    TextView tvMan;
    TextView tvWamen;
    private String mHeadImgUrl;
    private TextView mTvTitle;
    /**
     * Request code accepted alongside Crop.REQUEST_CROP in onActivityResult; either one, with
     * RESULT_OK, leads to decoding the cropped file.
     */
    public final int FROM_CAMERA_CROP = 12288;
    /**
     * Set by the date picker to "year-month-day", and reset from the birthday text in saveData;
     * requestSave reads it to tell whether a birthday was chosen here.
     */
    private String mBirthday = "";
    /**
     * Becomes true only after an avatar upload succeeds, so hasUnsavedChanges reports a change
     * even when the text fields match the stored profile.
     */
    private boolean isUpdatePic = false;
    /**
     * Request map keys used by saveData; the birthday key is written inline there instead.
     */
    private String nickName = "nickName";
    private String sex = "sex";
    private String headImgUrl = "headImgUrl";
    private String TAG = UserDetailActivity.class.getSimpleName();
    /**
     * Always "m" or "f", written only by chooseMan and chooseFemale, and sent as the sex value on
     * save.
     */
    private  String  mSexChecked = "m";

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_detail);
        mTvUserSave = (TextView) findViewById(R.id.btn_right_1);
        mTvUserSave.setVisibility(View.VISIBLE);
        mTvUserSave.setText("保存");
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("编辑个人资料");
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        mRlBack = (RelativeLayout) findViewById(R.id.btn_back);
        rlMan = (RelativeLayout) findViewById(R.id.rl_sex_man);
        rlWomen = (RelativeLayout) findViewById(R.id.rl_sex_women);
        mIvProtrait = (CircleImageView) findViewById(R.id.iv_protrait);
        mIvSexMan = (ImageView) findViewById(R.id.iv_sex_man);
        mIvSexWoman = (ImageView) findViewById(R.id.iv_sex_woman);
        mTvUserBirthday = (TextView) findViewById(R.id.tv_user_birthday);
        tvMan = (TextView) findViewById(R.id.tv_sex_man);
        tvWamen = (TextView) findViewById(R.id.tv_sex_women);

        // Every click goes to the shared onClick switch; the text watcher exists only for the
        // nickname length notice.
        mTvUserSave.setOnClickListener(this);
        mEtNickname.setOnClickListener(this);
        mEtNickname.addTextChangedListener(this);
        mRlBack.setOnClickListener(this);
        mIvProtrait.setOnClickListener(this);
        mIvSexMan.setOnClickListener(this);
        mIvSexWoman.setOnClickListener(this);
        mTvUserBirthday.setOnClickListener(this);
        rlWomen.setOnClickListener(this);
        rlMan.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A null user object means nothing is cached yet, so the form is filled from the network
        // reply in initGetUserInfoResult rather than here.
        if (MyApplication.Instance().getUserInfo() == null) {
            getUserInfo();
        } else {
            initNickName();
            initUserSex();
            initUserImg();
            initBirthday();
        }
    }

    private void initNickName() {
        if (!TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())) {
            mEtNickname.setText(MyApplication.Instance().getUserInfo().getNickName());
        }
    }

    private void initBirthday() {
        if (!TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getBirthday())) {
            mTvUserBirthday.setText(MyApplication.Instance().getUserInfo().getBirthday());
        }else {
            mTvUserBirthday.setHint("请选择生日");
        }
    }

    private void initUserSex() {
        String sex = MyApplication.Instance().getUserInfo().getSex();
        // Any value other than "f", including null or empty, falls through to chooseMan, so a
        // profile with no sex shows and saves as "m".
        if (!TextUtils.isEmpty(sex) && sex.equals("f")) {
            chooseFemale();
        } else if (!TextUtils.isEmpty(sex) && sex.equals("m")) {
            chooseMan();
        } else {
            chooseMan();
        }
    }

    private void initUserImg() {
        String sex = MyApplication.Instance().getUserInfo().getSex();
        // Both the placeholder and the error image are the female avatar only when sex is exactly
        // "f"; null or any other value uses the male avatar.
        ImageLoader.with(this)
                .url(MyApplication.Instance().getUserInfo().getHeadImgUrl())
                .placeholder((sex == null ? R.drawable.person_img_avatar_man : (sex.equals("f") ? R.drawable.person_img_avatar_woman : R.drawable.person_img_avatar_man)))
                .error((sex != null && sex.equals("f")) ? R.drawable.person_img_avatar_woman : R.drawable.person_img_avatar_man)
                .into(mIvProtrait);
    }
    /**
     * 访问网络获取用户信息
     */
    private void getUserInfo() {
        Log.i(TAG, "getUserInfo: ");
        loadingDialog.showDialog();
        // The loading dialog opened above is closed either in onFailed or at the start of
        // initGetUserInfoResult, so every reply path dismisses it.
        HttpClient.post(UserConfig.GET_USER_INFO_URL, new SimpleHttpListener<GetUserInfoResult>() {
            @Override
            public void onSucceed(GetUserInfoResult result) {
                Log.i(TAG, "onSucceed: ");
                initGetUserInfoResult(result);
            }

            @Override
            public void onFailed(GetUserInfoResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * 处理获取用户信息返回
     *
     * @param result 返回body数据
     */
    private void initGetUserInfoResult(GetUserInfoResult result) {
        loadingDialog.closeDialog();
        // Code 10000 is the success code for this request; the reply is merged into the shared
        // user object before the init methods read from it.
        if (result.getCode() == 10000) {
            Log.i(TAG, "initGetUserInfoResult: " + result.getResult().toString());
            MyApplication.Instance().getUserInfo().setInfo(result.getResult());
            initNickName();
            initUserSex();
            initUserImg();
            initBirthday();
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * 处理修改用户信息返回
     *
     * @param result 返回body数据
     */
    private void initModifyUserInfoResult(ModifyUserInfoResult result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            // Each field is copied only when the reply value is non-empty, so a blank field in the
            // reply keeps the previously stored value.
            if (!TextUtils.isEmpty(result.getResult().getHeadImgUrl())) {
                MyApplication.Instance().getUserInfo().setHeadImgUrl(result.getResult().getHeadImgUrl());
            }
            if (!TextUtils.isEmpty(result.getResult().getNickName())) {
                MyApplication.Instance().getUserInfo().setNickName(result.getResult().getNickName());
            }
            if (!TextUtils.isEmpty(result.getResult().getSex())) {
                MyApplication.Instance().getUserInfo().setSex(result.getResult().getSex());
            }
            if (!TextUtils.isEmpty(result.getResult().getIndividualSign())) {
                MyApplication.Instance().getUserInfo().setIndividualSign(result.getResult().getIndividualSign());
            }
            if (!TextUtils.isEmpty(result.getResult().getBirthday())) {
                MyApplication.Instance().getUserInfo().setBirthday(result.getResult().getBirthday());
            }
            // The screen closes only after a successful save; on an error code the toast shows and
            // editing continues.
            finish();
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    private PopupWindow window;

    @SuppressLint("InflateParams")
    private void showPopwindow(View v) {
        // Closes the nickname keyboard so it does not stay open over the bottom popup.
        hideSoftKeyboard();
        View inflate = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_select_image, null);
        if (window == null) {
            window = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        window.setFocusable(true);
        // A background drawable is set so the popup can be dismissed by touches outside it and by
        // the back key.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the bottom of the window that holds the tapped avatar view, full width and
        // height.
        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        TextView tvCamera = (TextView) inflate.findViewById(R.id.tv_photographic);
        TextView tvPhoto = (TextView) inflate.findViewById(R.id.tv_photo);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_select_cancel);
        RelativeLayout rl = (RelativeLayout) inflate.findViewById(R.id.rl_popupwd);

        tvCamera.setOnClickListener(popupwdClickListener);
        tvPhoto.setOnClickListener(popupwdClickListener);
        tvCancel.setOnClickListener(popupwdClickListener);
        rl.setOnClickListener(popupwdClickListener);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    View.OnClickListener popupwdClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // The camera and gallery entries share one branch, so both open PicSelectActivity with
            // request code 100; any other click, including the backdrop layout, only dismisses.
            switch (v.getId()) {
                case R.id.tv_photographic:// take picture
                case R.id.tv_photo:
                    window.dismiss();
                    Intent intent = new Intent(UserDetailActivity.this, PicSelectActivity.class);
                    intent.putExtra("select_count_mode", 0);
                    startActivityForResult(intent, 100);
                    break;
                default:
                    window.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For the picker request only a non-null intent is checked, not resultCode; the first path
        // in "picList" becomes the crop source.
        if (requestCode == 100 && intent != null) {
            ArrayList<String> srcList = intent.getStringArrayListExtra("picList");
            if (srcList != null && srcList.size() > 0) {
                startCropPicture(Uri.fromFile(new File(srcList.get(0))));
            }
        } else if ((requestCode == FROM_CAMERA_CROP || requestCode == Crop.REQUEST_CROP) && resultCode == RESULT_OK) {
            handlePic(getPicBitmap());
        }
    }

    private Bitmap getPicBitmap() {
        Bitmap bitmap = null;
        try {
            // decodeFile yields null for a missing or unreadable file, and a thrown exception also
            // leaves null, which handlePic treats as "no image".
            bitmap = BitmapFactory.decodeFile(SystemConfig.SDCARD_HEADICON_PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void handlePic(Bitmap cropBitmap) {
        // Without a decodable crop, no dialog is shown and nothing is uploaded.
        if (cropBitmap == null) {
            return;
        }
        loadingDialog.showDialog();
        // The bitmap serves only as a validity check; uploadImage sends the file at the same path
        // again.
        uploadImage();
    }

    private void uploadImage() {
        ArrayList<String> srcList = new ArrayList<>();
        srcList.add(SystemConfig.SDCARD_HEADICON_PATH);
        // Uploads a one-element list holding the cropped head icon path; "FOREVER" is passed to
        // the upload call unchanged.
        HttpClient.uploadFile(CommonLibConfig.UPLOAD_IMG_URL, srcList, "FOREVER", new SimpleHttpListener<HeadPicUpLoadResult>() {
            @Override
            public void onSucceed(HeadPicUpLoadResult result) {
                initModifyHeadPicResult(result);
            }

            @Override
            public void onFailed(HeadPicUpLoadResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void initModifyHeadPicResult(HeadPicUpLoadResult result) {
        loadingDialog.closeDialog();
        // Success is accepted on either the exact message text or code 1, which differs from the
        // 10000 used by the profile requests; any other reply only closes the dialog.
        if (result.getMsg().equals("图片上传成功！") || result.getCode() == 1) {
            isUpdatePic = true;
            // Only the first returned URL is used, and it is sent as headImgUrl by the next
            // saveData.
            mHeadImgUrl = result.getResult().get(0);
            ImageLoader.with(this)
                    .placeholder(R.drawable.img_p_portrait_o)
                    .error(R.drawable.img_p_portrait_o)
                    .url(mHeadImgUrl)
                    .into(mIvProtrait);
        }
    }

    private void startCropPicture(final Uri src) {
        if (src != null) {
            // Starts the crop from a background thread; beginCrop fixes the output file so that
            // onActivityResult later decodes the same path.
            new Thread() {
                public void run() {
                    beginCrop(src);
                }
            }.start();
        }
    }

    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(SystemConfig.SDCARD_HEADICON_PATH));
        new Crop(source).output(destination).asSquare().start(this);
    }

    private boolean hasUnsavedChanges() {
        // Checks run in order and the first difference returns true; with a null stored nickname
        // and an empty field, "".equals(null) is false, so this counts as a change.
        if (!mEtNickname.getText().toString().equals(MyApplication.Instance().getUserInfo().getNickName())) {
            return true;
        }
        // A null stored sex also counts as changed, because mSexChecked is always "m" or "f".
        if (!mSexChecked.equals(MyApplication.Instance().getUserInfo().getSex())) {
            return true;
        }
        // A birthday difference counts only when a birthday is already stored; if none is stored,
        // picking a date alone does not make this check true.
        if (!TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getBirthday()) && !MyApplication.Instance().getUserInfo().getBirthday().equals(mTvUserBirthday.getText().toString())) {
            return true;
        }
        if (isUpdatePic) {
            return true;
        }
        return false;
    }

    private void requestSave() {
        // An empty field blocks saving only when no nickname is stored either, because saveData
        // then falls back to the stored nickname.
        if (mEtNickname.getText().toString().length() < 1 && TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())) {
            showToast("昵称不能为空");
            return;
        }
        // mBirthday is filled only by the picker before saving, so with no stored birthday and no
        // pick made on this screen, the save is refused.
        if (mBirthday.length() < 1 && TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getBirthday())) {
            showToast("生日不能为空");
            return;
        }
        // Applied to the field text as typed, after the emptiness checks have passed.
        if (StringUtil.isNumericByReg(mEtNickname.getText().toString())) {
            showToast("不能使用纯数字的昵称");
            return;
        }
        showSureDialog();
    }

    /**
     * 弹出显示保存dialog
     */
    private void showSureDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(UserDetailActivity.this);
        dialog.setContentText("是否确认保存?");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setTextColor(R.id.cancel_button, getResources().getColor(R.color.color_105483));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // The request is sent from the confirm button; cancel only closes the dialog and
                // keeps the edits.
                saveData();
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void saveData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(sex, mSexChecked);
        // An empty field sends the stored nickname, or "" when none exists, so clearing the field
        // never erases a stored nickname.
        if (TextUtils.isEmpty(mEtNickname.getText().toString())) {
            if (TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())) {
                map.put(nickName, "");
            } else {
                map.put(nickName, MyApplication.Instance().getUserInfo().getNickName());
            }
        } else {
            map.put(nickName, mEtNickname.getText().toString());
        }
        map.put(sex, mSexChecked);
        // The birthday is read from the text view, which holds either the stored date or the
        // picked one; the hint set in initBirthday is not part of getText, so an unset birthday
        // sends "".
        if (TextUtils.isEmpty(mTvUserBirthday.getText().toString())) {
            mBirthday = "";
        } else {
            mBirthday = mTvUserBirthday.getText().toString().trim();
        }
        map.put("birthday", mBirthday);
        // mHeadImgUrl stays null unless an upload succeeded on this screen, in which case the null
        // value is still put under the key.
        map.put(headImgUrl, mHeadImgUrl);
        loadingDialog.showDialog();
        HttpClient.post(UserConfig.MODIFY_USER_INFO_URL, map, new SimpleHttpListener<ModifyUserInfoResult>() {
            @Override
            public void onSucceed(ModifyUserInfoResult result) {
                initModifyUserInfoResult(result);
            }

            @Override
            public void onFailed(ModifyUserInfoResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in both branches by returning true; the unchanged branch calls
        // onBackPressed itself, so default handling is not run twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                showSaveDialog();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 点击事件监听
     *
     * @param view view视图对象
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (hasUnsavedChanges()) {
                    showSaveDialog();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.tv_user_birthday:
                showDatePicker();
                break;
            case R.id.iv_protrait:
                showPopwindow(view);
                break;
            case R.id.btn_right_1:
                // With nothing changed, the save button just closes the screen and sends no
                // request.
                if (hasUnsavedChanges()) {
                    requestSave();
                } else {
                    finish();
                }
                break;
            case R.id.rl_sex_man:
                chooseMan();
                break;
            case R.id.rl_sex_women:
                chooseFemale();
                break;
            case R.id.et_nickname:
               // Tapping the nickname field brings back its cursor.
               mEtNickname.setCursorVisible(true);
                break;
        }
    }

    private void showSaveDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(UserDetailActivity.this);
        dialog.setContentText("是否放弃修改?");
        // The confirm button means "keep editing" and only closes the dialog; the cancel button
        // means "discard changes" and finishes the activity.
        dialog.setConfirmText("继续完善");
        dialog.setCancelText("放弃修改");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view or no window token there is no input to hide, so the call is
        // skipped.
        if (imm != null && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        this.getCurrentFocus().getWindowToken(),
                        0);
            }
        }
    }

    private void showDatePicker() {
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(false);
        picker.setPadding(30);
        picker.setTopPadding(ConvertUtils.toPx(this,30));
        picker.setTextColor(getResources().getColor(R.color.color_0084AB));
        picker.setTopLineColor(getResources().getColor(R.color.color_0084AB));
        picker.setDividerColor(getResources().getColor(R.color.color_0084AB));
        picker.setSubmitTextColor(getResources().getColor(R.color.color_0084AB));
        picker.setCancelTextColor(getResources().getColor(R.color.color_0084AB));
        picker.setDividerVisible(false);
        // Dates can be picked from 1900-01-01 to 2018-12-31, and the picker opens on 2018-01-01
        // whatever birthday is stored.
        picker.setRangeEnd(2018, 12, 31);
        picker.setRangeStart(1900, 1, 1);
        picker.setSelectedItem(2018, 1, 1);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Joins the picker's strings with dashes, for example "1990", "05", "07" gives
                // "1990-05-07"; this text is what saveData later sends.
                mBirthday=year+"-"+month+"-"+day;
                mTvUserBirthday.setText(mBirthday);
            }
        });
        picker.show();
    }

    private void chooseMan() {
        rlWomen.setBackgroundColor(Color.TRANSPARENT);
        rlMan.setBackgroundResource(R.drawable.sex_sel_shape);
        mIvSexMan.setImageResource(R.drawable.sex_icon_man_sel);
        mIvSexWoman.setImageResource(R.drawable.sex_icon_woman);
        tvMan.setSelected(true);
        tvWamen.setSelected(false);
        mSexChecked ="m";
        // The default male avatar replaces the image only when no head URL is stored, so a stored
        // avatar is kept while sex is toggled.
        if(TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getHeadImgUrl())){
            mIvProtrait.setImageResource(R.drawable.person_img_avatar_man);
        }
    }
    private void chooseFemale() {
        rlMan.setBackgroundColor(Color.TRANSPARENT);
        rlWomen.setBackgroundResource(R.drawable.sex_sel_shape);
        mIvSexMan.setImageResource(R.drawable.sex_icon_man);
        mIvSexWoman.setImageResource(R.drawable.sex_icon_woman_sel);
        tvWamen.setSelected(true);
        tvMan.setSelected(false);
        mSexChecked ="f";
        // Mirrors chooseMan: the female default avatar is shown only when no head URL is stored.
        if(TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getHeadImgUrl())){
            mIvProtrait.setImageResource(R.drawable.person_img_avatar_woman);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = mEtNickname.getText().toString();
        // A notice is shown only when the length is exactly 20; this code does not limit the
        // length itself.
        if (!str.isEmpty()&&str.length()==20){
            showToast("仅限20字符");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
