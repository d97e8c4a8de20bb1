/*
 * Collects a decoration filing form for the logged-in user's main house and posts it to the
 * server, either as a new filing or as an edit of a case passed in through the start intent. Two
 * switches shape the form: the agent switch shows the agent fields, and the self-decoration
 * switch, when off, shows a company section with four single-image certificate pickers. Pictures
 * are chosen in child screens whose results come back through onActivityResult by request code and
 * are handed to the matching PicAddView. Submitting first validates, then uploads the
 * certificates, the drawings and the entrustment letter one after another, and then sends the
 * request. Fields such as mImgList, certificateUrls and drawingsUploadStr carry each step's result
 * to the next.
 */
package com.galdaro.client.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.util.DateTimeUtil;
import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.NoScrollGridView;
import com.pelreren.lib.view.SelectDataActivity;
import com.pelreren.lib.view.WheelSelectDateActivity;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.SelectPicModel;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.base.picadd.PicAddView;
import com.galdaro.client.decoration.mode.CreatDecortationResult;
import com.galdaro.client.decoration.mode.DecorationCaseDetailResult;
import com.galdaro.client.decoration.mode.DecorationConfig;
import com.galdaro.client.decoration.mode.DecorationEvent;
import com.galdaro.client.door.view.TriStateToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 装修备案
 */
public class DecorationOnFileActivity extends BaseActivity implements PicAddView.PicAddListener {
    /**
     * Grid for the entrustment letter pictures; entrustPic drives it, and its upload is the last
     * step before the request is sent.
     */
    private NoScrollGridView ngProxyStatementImg;
    private PicAddView entrustPic;
    private TextView tvProxyStatementImg;
    /**
     * Tappable frames around the four certificate images; initCameraImageSize resizes them and
     * InitImaesLister opens a single-image picker from each.
     */
    private RelativeLayout rl_images_certificate, rl_images_license, rl_images_card_negative, rl_images_card_positive;
    /**
     * Single-image pickers for certificate slots 0 to 3, in the order ID front, ID back, license,
     * certificate; their results arrive on request codes 5 to 8.
     */
    private PicAddView idCardFrontPic, idCardBackPic, licensePic, certificatePic;
    /**
     * Agent fields section, shown only while tb_agent_tip_switch is on.
     */
    private View include_decoration_itme_one;
    /**
     * Company fields and certificate section, shown while tb_decoration_for_me_switch is off.
     */
    private View include_decoration_itme_tow;
    /**
     * Drawings picker on request code 21; its upload result becomes drawingsImgUrl in the request.
     */
    private PicAddView picAddView;
    /**
     * Stored certificate URLs in slot order for an edited case, built by splitting the stored ID
     * card string and appending the license and certificate URLs. It stays null for a new filing,
     * where validateForm demands a fresh pick in all four slots, so the fallback reads in
     * onUpLoadImge are not reached.
     */
    private ArrayList<String> mImgList;
    private RelativeLayout rl_decoration_start_time;
    private RelativeLayout rl_decoration_end_time;
    private TextView tv_decoration_start_time;
    private TextView tv_decoration_end_time;

    /**
     * Its state is sent as isAgent, "01" when on and "00" otherwise, and it decides whether the
     * agent fields are validated and sent.
     */
    private TriStateToggleButton tb_agent_tip_switch;
    /**
     * On means the owner decorates, sent as isSelfDecorated "01"; off means a company, sent as
     * "00", and adds the company fields and the four certificates to validation and upload.
     */
    private TriStateToggleButton tb_decoration_for_me_switch;

    private EditText et_agent_name;
    private EditText et_agent_phone;
    private EditText et_agent_id_card;
    private EditText tv_company_phone;

    private TextView tv_decoration_img;

    private EditText tv_company_name;
    private EditText tv_legal_person_name;

    private TextView tv_house_name;
    private TextView tv_apply_name;
    private TextView tv_apply_phone;
    private TextView tv_decoration_mode;
    private EditText et_decoration_content;
    private TextView tv_button_take;

    /**
     * Case being edited, read from the start intent in initView. Null means a new filing, and this
     * decides operate "01" or "02", the drawing URL format and how saved pictures are restored.
     */
    private DecorationCaseDetailResult.DecorationCase detailInfo;

    /**
     * Result of the drawings upload, kept in a field because the entrustment upload callback that
     * sends the request does not receive it; onNextClick resets it at each attempt.
     */
    String drawingsUploadStr = null;

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the on state is stored as true, so any other toggle state comes back as off after a
        // recreate; onCreate reads these keys back.
        LogUtil.d("ReportAddActivity onSaveInstanceState");
        // The whole drawings picture list is stored as a Serializable and handed back to
        // picAddView in onCreate.
        savedInstanceState.putSerializable("picList", picAddView.getPicList());
        boolean swithOne = (tb_agent_tip_switch.getToggleStatus() == TriStateToggleButton.ToggleStatus.on) ? true : false;
        savedInstanceState.putBoolean("swithOne", swithOne);
        boolean swithTow = (tb_decoration_for_me_switch.getToggleStatus() == TriStateToggleButton.ToggleStatus.on) ? true : false;
        savedInstanceState.putBoolean("swithTow", swithTow);

        savedInstanceState.putString("et_agent_name", et_agent_name.getText().toString());
        savedInstanceState.putString("et_agent_phone", et_agent_phone.getText().toString());
        savedInstanceState.putString("et_agent_id_card", et_agent_id_card.getText().toString());

        savedInstanceState.putString("tv_decoration_end_time", tv_decoration_end_time.getText().toString());
        savedInstanceState.putString("tv_decoration_start_time", tv_decoration_start_time.getText().toString());
        savedInstanceState.putString("tv_decoration_mode", tv_decoration_mode.getText().toString());
        savedInstanceState.putString("tv_decoration_start_time", tv_decoration_start_time.getText().toString());

        savedInstanceState.putString("tv_company_name", tv_company_name.getText().toString());
        savedInstanceState.putString("tv_legal_person_name", tv_legal_person_name.getText().toString());
        savedInstanceState.putString("tv_company_phone", tv_company_phone.getText().toString());

        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * 直接跳转至当前界面
     *
     * @param context
     * @param detailInfo
     */
    public static void startActivity(Context context, DecorationCaseDetailResult.DecorationCase detailInfo) {
        // The case travels as an intent extra and initView reads it with getParcelableExtra, so
        // the model has to stay Parcelable; passing null opens a blank new filing.
        Intent intent = new Intent(context, DecorationOnFileActivity.class);
        intent.putExtra("detailInfo", detailInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the restore below reads picAddView, the
        // switches and detailInfo, so all of them must be assigned by the time super.onCreate
        // returns.
        setContentView(R.layout.activity_decoration_on_files);
        super.onCreate(savedInstanceState);

        // Restore happens only after a recreate. The saved switch states decide which groups are
        // refilled and shown: agent values only when the agent switch comes back on, company
        // values only when the self switch comes back off.
        if (savedInstanceState != null) {
            // An edit restores the saved pictures with setWebData, the same call initEditData
            // uses, and a new filing uses setData.
            if (detailInfo == null) {
                picAddView.setData((ArrayList<SelectPicModel>) savedInstanceState.getSerializable("picList"));
            } else {
                picAddView.setWebData((ArrayList<SelectPicModel>) savedInstanceState.getSerializable("picList"));
            }
            tb_agent_tip_switch.setToggleStatus(savedInstanceState.getBoolean("swithOne"));
            tb_decoration_for_me_switch.setToggleStatus(savedInstanceState.getBoolean("swithTow"));
            if (tb_agent_tip_switch.getToggleStatus() == TriStateToggleButton.ToggleStatus.on) {
                et_agent_name.setText(savedInstanceState.getString("et_agent_name"));
                et_agent_phone.setText(savedInstanceState.getString("et_agent_phone"));
                et_agent_id_card.setText(savedInstanceState.getString("et_agent_id_card"));
                include_decoration_itme_one.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_one).setVisibility(View.VISIBLE);
            }
            if (tb_decoration_for_me_switch.getToggleStatus() == TriStateToggleButton.ToggleStatus.off) {
                tv_company_name.setText(savedInstanceState.getString("tv_company_name"));
                tv_legal_person_name.setText(savedInstanceState.getString("tv_legal_person_name"));
                tv_company_phone.setText(savedInstanceState.getString("tv_company_phone"));

                // In an edit the certificate previews are reloaded from the case URLs and mImgList
                // is rebuilt, so the stored-URL fallback in validateForm and onUpLoadImge still
                // has the old addresses after a recreate.
                if (detailInfo != null) {
                    mImgList = StringUtil.stringToHttpImgsArrayList(detailInfo.getIdCardImgUrl(), ",");
                    if (mImgList != null) {
                        mImgList.add(detailInfo.getLicenseImgUrl());
                        mImgList.add(detailInfo.getCertificationsImgUrl());
                        setImageView((ImageView) findViewById(R.id.iv_add_card_positive), mImgList.get(0));
                        setImageView((ImageView) findViewById(R.id.iv_add_card_negative), mImgList.get(1));
                        setImageView((ImageView) findViewById(R.id.iv_add_license), mImgList.get(2));
                        setImageView((ImageView) findViewById(R.id.iv_add_certificate), mImgList.get(3));
                    }
                }

                include_decoration_itme_tow.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_tow).setVisibility(View.VISIBLE);
            }
            // Dates and mode are restored last; the date text changes also run textWatcher, which
            // updates the range tip again.
            tv_decoration_start_time.setText(savedInstanceState.getString("tv_decoration_start_time"));
            tv_decoration_end_time.setText(savedInstanceState.getString("tv_decoration_end_time"));
            tv_decoration_mode.setText(savedInstanceState.getString("tv_decoration_mode"));
        }
    }

    @Override
    public void initView() {
        tvProxyStatementImg = (TextView) findViewById(R.id.tv_proxy_statement_img);
        tvProxyStatementImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DecorationOnFileActivity.this, DecorationEntrustActivity.class);
                startActivity(intent);
            }
        });
        ngProxyStatementImg = (NoScrollGridView) findViewById(R.id.ng_proxy_statement_img);
        // 20 matches the request code that onActivityResult forwards to entrustPic.
        entrustPic = new PicAddView(this, ngProxyStatementImg, 0, 20);
        tb_agent_tip_switch = (TriStateToggleButton) findViewById(R.id.tb_agent_tip_switch);
        tb_decoration_for_me_switch = (TriStateToggleButton) findViewById(R.id.tb_decoration_for_me_switch);
        include_decoration_itme_one = findViewById(R.id.include_decoration_itme_one);
        include_decoration_itme_tow = findViewById(R.id.include_decoration_itme_tow);

        //身份证正反页
        rl_images_card_positive = (RelativeLayout) findViewById(R.id.rl_images_card_positive);
        rl_images_card_negative = (RelativeLayout) findViewById(R.id.rl_images_card_negative);
        //营业执照
        rl_images_license = (RelativeLayout) findViewById(R.id.rl_images_license);
        //资质证书
        rl_images_certificate = (RelativeLayout) findViewById(R.id.rl_images_certificate);
        //普通图纸
        picAddView = new PicAddView(this, (GridView) findViewById(R.id.gv_add_report_img), 0, 21);
        //装修起始时间
        rl_decoration_start_time = (RelativeLayout) findViewById(R.id.rl_decoration_start_time);
        rl_decoration_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoseTimeClick(1);
            }
        });
        //装修结束时间
        rl_decoration_end_time = (RelativeLayout) findViewById(R.id.rl_decoration_end_time);
        rl_decoration_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoseTimeClick(2);
            }
        });
        // Both date labels share textWatcher, so a change to either re-evaluates the range tip
        // that validateForm checks.
        tv_decoration_start_time = (TextView) findViewById(R.id.tv_decoration_start_time);
        tv_decoration_end_time = (TextView) findViewById(R.id.tv_decoration_end_time);
        tv_decoration_start_time.addTextChangedListener(textWatcher);
        tv_decoration_end_time.addTextChangedListener(textWatcher);
        //房屋名称
        tv_house_name = (TextView) findViewById(R.id.tv_house_name);
        //申请人
        tv_apply_name = (TextView) findViewById(R.id.tv_apply_name);
        //手机号码
        tv_apply_phone = (TextView) findViewById(R.id.tv_apply_phone);
        //装修渣土清理方式
        tv_decoration_mode = (TextView) findViewById(R.id.tv_decoration_mode);
        //装修实例图
        tv_decoration_img = (TextView) findViewById(R.id.tv_decoration_img);
        tv_decoration_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转到实例图
                DecorationExamplesActivity.startActivity(DecorationOnFileActivity.this);
            }
        });
        et_agent_name = (EditText) findViewById(R.id.et_agent_name);
        et_agent_phone = (EditText) findViewById(R.id.et_agent_phone);
        et_agent_id_card = (EditText) findViewById(R.id.et_agent_id_card);

        tv_company_name = (EditText) findViewById(R.id.tv_company_name);
        tv_legal_person_name = (EditText) findViewById(R.id.tv_legal_person_name);
        tv_company_phone = (EditText) findViewById(R.id.tv_company_phone);
        //装修内容
        et_decoration_content = (EditText) findViewById(R.id.et_decoration_content);
        //底部按钮
        tv_button_take = (TextView) findViewById(R.id.tv_button_take);
        // detailInfo must be read before initToggleStatus, which picks between new and edit switch
        // states from it.
        detailInfo = getIntent().getParcelableExtra("detailInfo");
        initToggleStatus();
        // Sizing and the certificate listeners both use the rl_images frames found above, so they
        // run after those lookups.
        initCameraImageSize();
        InitImaesLister();
    }


    /**
     * 初始化四张证件图片
     */
    private void InitImaesLister() {
        // Each slot picks one image under its own request code, 5 to 8, which onActivityResult
        // routes back to the same PicAddView. The slot index used in certificateUrls comes from
        // the order onNextClick lists these views, not from the code.
        idCardFrontPic = new PicAddView(this, (ImageView) findViewById(R.id.iv_add_card_positive));
        rl_images_card_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardFrontPic.selectOneImage(5);
            }
        });
        idCardBackPic = new PicAddView(this, (ImageView) findViewById(R.id.iv_add_card_negative));
        rl_images_card_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardBackPic.selectOneImage(6);
            }
        });
        licensePic = new PicAddView(this, (ImageView) findViewById(R.id.iv_add_license));
        rl_images_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                licensePic.selectOneImage(7);
            }
        });
        certificatePic = new PicAddView(this, (ImageView) findViewById(R.id.iv_add_certificate));
        rl_images_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certificatePic.selectOneImage(8);
            }
        });
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        // House, applicant name and phone come from the logged-in user, not from typed input, and
        // submitDecorationFiling reads the same source again.
        setTitle("装修备案");
        tv_house_name.setText(MyApplication.Instance().getUserInfo().getMainProjectName() + MyApplication.Instance().getUserInfo().getMainBuildingName() + MyApplication.Instance().getUserInfo().getMainHouseName());
        tv_apply_name.setText(MyApplication.Instance().getUserInfo().getUserName());
        tv_apply_phone.setText(MyApplication.Instance().getUserInfo().getMobile());
        // Both dates default to today; initEditData overwrites them when editing a case.
        tv_decoration_start_time.setText(TimeUtil.getSimpleDate(TimeUtil.getDateTimeNow()));
        tv_decoration_end_time.setText(TimeUtil.getSimpleDate(TimeUtil.getDateTimeNow()));

        // Drawing uploads report to picAddListener and entrustment uploads to this activity, which
        // is how the submit chain moves from one step to the next.
        picAddView.setUploadListener(picAddListener);
        entrustPic.setUploadListener(this);
        setRightButton();
        //处理编辑的情况
        if (detailInfo != null) {
            initEditData();
        }
    }


    /**
     * Stored picture URLs are comma-separated strings, and each entry becomes a SelectPicModel
     * holding only a web URL. These go in through setWebData and later count through getWebUrl in
     * validateForm and submitDecorationFiling.
     */
    private void initEditData() {
        SelectPicModel selectPicModel;
        //装修内容填充
        et_decoration_content.setText(detailInfo.getContent());
        //开始时间填充
        tv_decoration_start_time.setText(TimeUtil.getSimpleDate(detailInfo.getBeginDate()));
        //结束时间填充
        tv_decoration_end_time.setText(TimeUtil.getSimpleDate(detailInfo.getEndDate()));
        //装修渣土清理方式
        tv_decoration_mode.setText("01".equals(detailInfo.getGarbageRemovalMode()) ? "物业公司清理(收费)" : "自行清理");
        //装修图纸
        ArrayList<String> drawingsList = StringUtil.spitString(detailInfo.getDrawingsImgUrl(), ",");
        // Example: "a.jpg,b.jpg" gives two models. If the split returns null the list stays empty
        // and the picker gets no web pictures.
        ArrayList<SelectPicModel> webImgsLsts = new ArrayList<>();
        SelectPicModel selectPic = null;
        if (drawingsList != null) {
            for (int i = 0; i < drawingsList.size(); i++) {
                selectPic = new SelectPicModel();
                selectPic.setWebUrl(drawingsList.get(i));
                webImgsLsts.add(selectPic);
            }
        }

        picAddView.setWebData(webImgsLsts);
        // The entrustment letter string follows the same rule into entrustPic.
        ArrayList<String> EntrustUrlLsts = StringUtil.spitString(detailInfo.getEntrustUrl(), ",");
        ArrayList<SelectPicModel> webEntrustUrlList = new ArrayList<>();
        if (EntrustUrlLsts != null) {
            for (int i = 0; i < EntrustUrlLsts.size(); i++) {
                selectPicModel = new SelectPicModel();
                selectPicModel.setWebUrl(EntrustUrlLsts.get(i));
                webEntrustUrlList.add(selectPicModel);
            }
        }
        entrustPic.setWebData(webEntrustUrlList);

    }


    /**
     * 设置顶部右边按钮
     */
    private void setRightButton() {
        // The header's right image shows an explanation icon that opens the agreement screen.
        ImageView rightImageView = (ImageView) this.findViewById(R.id.btn_right);
        rightImageView.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_explain);
        rightImageView.setImageDrawable(drawable);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecorationAgreementActivity.startActivity(DecorationOnFileActivity.this, "01", false);
            }
        });
    }

    /**
     * 处理开关按钮的显示与隐藏
     */
    public void initToggleStatus() {
        // A new filing starts with both switches off, so the company section shows by default and
        // the agent section stays hidden.
        if (detailInfo == null) {
            tb_agent_tip_switch.setToggleStatus(false);
            tb_decoration_for_me_switch.setToggleStatus(false);
            include_decoration_itme_tow.setVisibility(View.VISIBLE);
            findViewById(R.id.v_line_tow).setVisibility(View.VISIBLE);
        } else {
            //处理 自己的装修还是外来承包商的装修
            tb_agent_tip_switch.setToggleStatus("01".equals(detailInfo.getIsAgent()));
            // Any isSelfDecorated other than "00" turns the self switch on, so only "00" shows the
            // company section; for isAgent it works the other way, and only "01" turns the agent
            // switch on.
            tb_decoration_for_me_switch.setToggleStatus(!"00".equals(detailInfo.getIsSelfDecorated()));
            if ("01".equals(detailInfo.getIsAgent())) {
                et_agent_name.setText(detailInfo.getAgentName());
                et_agent_phone.setText(detailInfo.getAgentMobile());
                et_agent_id_card.setText(detailInfo.getIdentityNumber());
                include_decoration_itme_one.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_one).setVisibility(View.VISIBLE);
            }
            if ("00".equals(detailInfo.getIsSelfDecorated())) {
                tv_company_name.setText(detailInfo.getDecorateCompany());
                tv_legal_person_name.setText(detailInfo.getDecoratePrincipal());
                tv_company_phone.setText(detailInfo.getPrincipalMobile());

                // Example: an ID string "f.jpg,b.jpg" splits into two entries, then the license
                // and certificate URLs are appended to make slots 0 to 3. The four get calls rely
                // on the ID string splitting into exactly two parts.
                mImgList = StringUtil.spitString(detailInfo.getIdCardImgUrl(), ",");
                if (mImgList != null) {
                    mImgList.add(detailInfo.getLicenseImgUrl());
                    mImgList.add(detailInfo.getCertificationsImgUrl());
                    setImageView((ImageView) findViewById(R.id.iv_add_card_positive), mImgList.get(0));
                    setImageView((ImageView) findViewById(R.id.iv_add_card_negative), mImgList.get(1));
                    setImageView((ImageView) findViewById(R.id.iv_add_license), mImgList.get(2));
                    setImageView((ImageView) findViewById(R.id.iv_add_certificate), mImgList.get(3));
                }
                include_decoration_itme_tow.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line_tow).setVisibility(View.VISIBLE);
            }
        }
        // The listeners only show or hide sections. Values typed into a hidden section stay in
        // place, but validateForm and submitDecorationFiling read the switch state and skip them.
        tb_agent_tip_switch.setOnToggleChanged(new TriStateToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(TriStateToggleButton.ToggleStatus toggleStatus, boolean booleanToggleStatus, int toggleIntValue) {
                if (booleanToggleStatus) {
                    include_decoration_itme_one.setVisibility(View.VISIBLE);
                    findViewById(R.id.v_line_one).setVisibility(View.VISIBLE);
                } else {
                    include_decoration_itme_one.setVisibility(View.GONE);
                    findViewById(R.id.v_line_one).setVisibility(View.GONE);
                }
            }
        });
        // Reversed compared with the agent switch: on hides the company section and off shows it.
        tb_decoration_for_me_switch.setOnToggleChanged(new TriStateToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(TriStateToggleButton.ToggleStatus toggleStatus, boolean booleanToggleStatus, int toggleIntValue) {
                if (booleanToggleStatus) {
                    include_decoration_itme_tow.setVisibility(View.GONE);
                    findViewById(R.id.v_line_tow).setVisibility(View.GONE);
                } else {
                    include_decoration_itme_tow.setVisibility(View.VISIBLE);
                    findViewById(R.id.v_line_tow).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void initCameraImageSize() {
        WindowManager wm = (WindowManager) getSystemService(this.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeigh = displayMetrics.heightPixels;
        // Sizes are worked out in dp: screen width in px divided by density, minus 45, halved.
        // Example: 1080 px at density 3 is 360 dp, (360 - 45) / 2 = 157 dp wide, ID height 157 /
        // 1.6 = 98 dp and certificate height 157 / 1.3 = 120 dp after truncation.
        int screenWidthDp = (int) (screenWidth / displayMetrics.density);
        int certificateImageWidthDp = ((screenWidthDp - 45) / 2);
        int idCardImageHeight = (int) (certificateImageWidthDp / 1.6);
        int certificateImageHeight = (int) (certificateImageWidthDp / 1.3);
        // The ID card frames get width 0, which setImageSize skips, so only their height changes
        // and their width stays as the layout sets it.
        setImageSize(0, idCardImageHeight, rl_images_card_positive);
        setImageSize(0, idCardImageHeight, rl_images_card_positive);
        setImageSize(0, idCardImageHeight, rl_images_card_negative);
        setImageSize(certificateImageWidthDp, certificateImageHeight, rl_images_license);
        setImageSize(certificateImageWidthDp, certificateImageHeight, rl_images_certificate);
    }

    /**
     * Takes sizes in dp and converts them with DensityUtil. A value of 0 or less leaves that
     * dimension alone, and the params are applied again only when at least one changed; a null
     * view or one without layout params is ignored.
     */
    private void setImageSize(int width, int height, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (width > 0) {
            layoutParams.width = DensityUtil.dip2px(this, width);
        }
        if (height > 0) {
            layoutParams.height = DensityUtil.dip2px(this, height);
        }
        if (width > 0 || height > 0) {
            view.setLayoutParams(layoutParams);
        }

    }

    /**
     * 选择装修起止时间
     */
    public void onChoseTimeClick(int i) {
        // i is the request code: 1 fills the start date and 2 the end date, from the picker's
        // "Date" extra in onActivityResult.
        Intent intent = new Intent(this, WheelSelectDateActivity.class);
        intent.putExtra("title", "选择时间");
        intent.putExtra("dateNumber", 365);
        startActivityForResult(intent, i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picture results are forwarded before the null data check, so each PicAddView also sees
        // cancelled picks; 20 and 21 are the two grids and 5 to 8 the certificate slots.
        if (requestCode == 20) {
            entrustPic.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 21) {
            picAddView.onActivityResult(requestCode, resultCode, data);
        }
        // The slot label switches to the re-upload text whenever this request returns, whatever
        // resultCode says.
        if (requestCode == 5) {
            ((TextView) findViewById(R.id.tv_add_card_positive)).setText("重新上传");
            idCardFrontPic.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 6) {
            ((TextView) findViewById(R.id.tv_add_card_negative)).setText("重新上传");
            idCardBackPic.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 7) {
            ((TextView) findViewById(R.id.tv_add_license)).setText("重新上传");
            licensePic.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 8) {
            ((TextView) findViewById(R.id.tv_add_certificate)).setText("重新上传");
            certificatePic.onActivityResult(requestCode, resultCode, data);
        }
        // Date and mode results come from extras, so without data these fields keep their current
        // text.
        if (data == null) return;
        if (requestCode == 1) {
            tv_decoration_start_time.setText(data.getStringExtra("Date"));
        } else if (requestCode == 2) {
            tv_decoration_end_time.setText(data.getStringExtra("Date"));
        } else if (requestCode == 3) {
            tv_decoration_mode.setText(data.getStringExtra("Data"));
        }
    }

    /**
     * 装修渣土清理方式
     *
     * @param v
     */
    public void onChoseEndMode(View v) {
        // The text of these labels is what submitDecorationFiling and initEditData compare against.
        ArrayList<String> data = new ArrayList<String>();
        // The two labels are what submitDecorationFiling maps to a garbageRemovalMode code: the
        // self-clean label gives "02" and anything else gives "01".
        if (data.size() > 0) data.clear();
        data.add("物业公司清理(收费)");
        data.add("自行清理");
        Intent intent = new Intent(this, SelectDataActivity.class);
        intent.putStringArrayListExtra("DataList", data);
        intent.putExtra("Title", "");
        // Request code 3 returns the chosen label in the "Data" extra, which onActivityResult
        // writes to tv_decoration_mode.
        startActivityForResult(intent, 3);
    }

    /**
     * 校验提交的信息是否完整
     */
    private boolean validateForm() {

        //申请人信息
        if (TextUtils.isEmpty(tv_house_name.getText()) ||
                TextUtils.isEmpty(tv_apply_name.getText()) ||
                TextUtils.isEmpty(tv_apply_phone.getText())
                ) {
            // Checks return at the first failure, so each attempt shows at most one toast. The
            // applicant fields come from user info in initData, so this check fails only when that
            // info holds empty values.
            showToast("申请人信息不能为空");
            return false;
        }


        //代理人信息
        if (tb_agent_tip_switch.getToggleStatus() == TriStateToggleButton.ToggleStatus.on) {
            if (
                    TextUtils.isEmpty(et_agent_name.getText()) ||
                            TextUtils.isEmpty(et_agent_phone.getText()) ||
                            TextUtils.isEmpty(et_agent_id_card.getText())) {
                showToast("代理人信息不能为空");
                return false;
            } else {
                // The agent ID number must also pass StringUtil.isCardId, which is checked only
                // after all three agent fields are non-empty.
                if (!StringUtil.isCardId(et_agent_id_card.getText().toString())) {
                    showToast("请输入正确的代理人身份证");
                    return false;
                }
            }
        }


        //装修公司信息
        if (tb_decoration_for_me_switch.getToggleStatus() == TriStateToggleButton.ToggleStatus.off) {
            if (TextUtils.isEmpty(tv_company_name.getText().toString()) ||
                    TextUtils.isEmpty(tv_legal_person_name.getText().toString()) ||
                    TextUtils.isEmpty(tv_company_phone.getText().toString())) {
                showToast("装修公司信息不能为空");
                return false;
            }

            // A new filing needs a fresh pick in each of the four slots, since there are no stored
            // URLs to fall back on.
            if (detailInfo == null) {
                if ((idCardFrontPic.getImageOne() == null || idCardFrontPic.getImageOne().size() <= 0) ||
                        (idCardBackPic.getImageOne() == null || idCardBackPic.getImageOne().size() <= 0) ||
                        (licensePic.getImageOne() == null || licensePic.getImageOne().size() <= 0) ||
                        (certificatePic.getImageOne() == null || certificatePic.getImageOne().size() <= 0)) {
                    showToast("装修公司信息不能为空");
                    return false;
                }
            }else{
                // In an edit a slot passes with either a fresh pick or a non-empty stored URL in
                // mImgList. Because && binds tighter than ||, each line is one slot's "no pick and
                // no stored URL" test, and any single true line fails the form.
                if((idCardFrontPic.getImageOne() == null || idCardFrontPic.getImageOne().size() <= 0) &&  TextUtils.isEmpty(mImgList.get(0))
                        || (idCardBackPic.getImageOne() == null || idCardBackPic.getImageOne().size() <= 0) && TextUtils.isEmpty(mImgList.get(1))
                        || (licensePic.getImageOne() == null || licensePic.getImageOne().size() <= 0) && TextUtils.isEmpty(mImgList.get(2))
                        || (certificatePic.getImageOne() == null || certificatePic.getImageOne().size() <= 0) && TextUtils.isEmpty(mImgList.get(3)))
                {
                    showToast("装修公司信息不能为空");
                    return false;
                }

            }




        }

        // Drawings pass with either local picks or existing web URLs from an edited case.
        if (picAddView.getImageList().size() <= 0 && TextUtils.isEmpty(picAddView.getWebUrl())) {
            showToast("装修图纸不能为空");
            return false;
        }


        // Content is checked only for emptiness; its text is sent as is.
        if (TextUtils.isEmpty(et_decoration_content.getText())) {
            showToast("装修内容不能为空");
            return false;
        }

        // Only relation type "02" requires an entrustment letter, with the same local-or-web rule
        // as the drawings; picAddListener uses the same type to decide whether the letter upload
        // always runs.
        if ("02".equals(MyApplication.Instance().getUserInfo().getMainRelationType())) {
            if (entrustPic.getImageList().size() <= 0 && TextUtils.isEmpty(entrustPic.getWebUrl())) {
                showToast("请上传装修委托书");
                return false;
            }
        }

        // The date check also fails while tv_tip is visible, and textWatcher sets that from
        // compareLengthTime whenever a date changes.
        if (TextUtils.isEmpty(tv_decoration_start_time.getText()) ||
                TextUtils.isEmpty(tv_decoration_end_time.getText()) ||
                findViewById(R.id.tv_tip).getVisibility() != View.GONE) {
            showToast("装修起止不能为空");
            return false;
        }
        return true;
    }


    /**
     * 底部按钮提交
     *
     * @param v
     */
    public void onNextClick(View v) {
        if (!validateForm()) {
            return;
        }
        // Submission is a chain of callbacks: the certificate uploads (company case only), then the
        // drawings in picAddView, then the entrustment letter in entrustPic, then
        // submitDecorationFiling. Each step starts the next one from its completion callback, and
        // any failure closes the dialog and ends the chain. The drawing result is cleared first so
        // a value from an earlier attempt is not sent with this one.
        drawingsUploadStr = null;
        // closeDialog is called only in the failure callbacks of the chain and in the final
        // request listener.
        loadingDialog.showDialog();
        /**
         * 由装修公司装修时先上传证件图片
         */
        if (tb_decoration_for_me_switch.getToggleStatus() == TriStateToggleButton.ToggleStatus.off) {
            // The list order fixes the slot index used in certificateUrls: 0 ID front, 1 ID back,
            // 2 license, 3 certificate.
            List<PicAddView> objs = new ArrayList<>();
            objs.add(idCardFrontPic);
            objs.add(idCardBackPic);
            objs.add(licensePic);
            objs.add(certificatePic);
            onUpLoadImge(objs);
        } else {
            // Self-decorated filings skip the certificates and start with the drawings upload.
            picAddView.startUpload();
        }
    }

    /**
     * 上传四张证件照片，未重新选择的沿用原有地址，全部完成后上传装修图纸
     */
    public void onUpLoadImge(final List<PicAddView> picAddViews) {
        // A one-element array so the anonymous listeners and the loop can share and increment the
        // same counter.
        final int[] doneCount = new int[]{0};
        if (picAddViews == null || picAddViews.size() < 0) {
            return;
        }
        for (int i = 0; i < picAddViews.size(); i++) {
            final int index = i;
            // The listener is attached before startOneUpload so the completion of that upload is
            // caught. Results are keyed by slot index 0 to 3, which is the layout
            // submitDecorationFiling reads back.
            picAddViews.get(i).setUploadListener(new PicAddView.PicAddListener() {
                @Override
                public void onUploadCompleted(UploadImgResult result) {
                    // The count reaches the list size only when every slot has a URL, and only
                    // that callback starts the drawings upload.
                    doneCount[0]++;
                    certificateUrls.put(index, result.getUploadStr());
                    if (doneCount[0] == picAddViews.size()) {
                        picAddView.startUpload();
                    }
                }

                @Override
                public void onUploadFail(BaseResultModel baseResultModel) {
                    // A failed slot closes the dialog and leaves the count short, so the drawings
                    // upload is not started for this attempt.
                    loadingDialog.closeDialog();
                    showToast(baseResultModel.getDesc(), baseResultModel.getCode());
                }
            });
            // Slots without a fresh pick reuse the stored URL and count as done at once. Example:
            // with picks only in slots 2 and 3, the loop counts slots 0 and 1 straight away, then
            // the two upload callbacks bring the count to 3 and 4, and the fourth starts the
            // drawings upload.
            if (picAddViews.get(i).getImageOne() == null || picAddViews.get(i).getImageOne().size() <= 0) {
                certificateUrls.put(i, mImgList.get(i));
                doneCount[0]++;
                if (doneCount[0] == picAddViews.size()) {
                    picAddView.startUpload();
                }
            } else {
                picAddViews.get(i).startOneUpload();
            }


        }
    }


    private void submitDecorationFiling(String imgUrls, String entrustUrl) {
        // Returns without building or sending anything when there is no user info.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        //申请人信息
        paramMap.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        paramMap.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        paramMap.put("houseName", MyApplication.Instance().getUserInfo().getMainProjectName() + MyApplication.Instance().getUserInfo().getMainBuildingName() + MyApplication.Instance().getUserInfo().getMainHouseName());
        paramMap.put("userName", MyApplication.Instance().getUserInfo().getUserName());
        paramMap.put("mobile", MyApplication.Instance().getUserInfo().getMobile());

        //代理人信息
        if (tb_agent_tip_switch.getToggleStatus() == TriStateToggleButton.ToggleStatus.on) {
            paramMap.put("isAgent", "01");
            paramMap.put("agentName", et_agent_name.getText().toString());
            paramMap.put("agentMobile", et_agent_phone.getText().toString());
            paramMap.put("identityNumber", et_agent_id_card.getText().toString());
        } else {
            paramMap.put("isAgent", "00");
        }
        //装修起止时间
        paramMap.put("beginDate", tv_decoration_start_time.getText().toString());
        paramMap.put("endDate", tv_decoration_end_time.getText().toString());

        //装修公司
        if (tb_decoration_for_me_switch.getToggleStatus() == TriStateToggleButton.ToggleStatus.off) {
            paramMap.put("isSelfDecorated", "00");
            paramMap.put("decorateCompany", tv_company_name.getText().toString());
            paramMap.put("decoratePrincipal", tv_legal_person_name.getText().toString());
            paramMap.put("principalMobile", tv_company_phone.getText().toString());
            // The two ID card URLs are joined with a comma, which is the form initToggleStatus
            // splits when the case is edited again.
            paramMap.put("idCardImgUrl", certificateUrls.get(0) + "," + certificateUrls.get(1));
            paramMap.put("licenseImgUrl", certificateUrls.get(2));
            paramMap.put("certificationsImgUrl", certificateUrls.get(3));
        } else {
            paramMap.put("isSelfDecorated", "01");
        }

        if (detailInfo != null) {
            // An edit sends the existing web drawing URLs followed directly by the new upload
            // string, or only the existing ones when imgUrls is null; operate "02" with decorateId
            // and createTime refers to the case being changed.
            paramMap.put("drawingsImgUrl", picAddView.getWebUrl() + (imgUrls == null ? "" : imgUrls));
            paramMap.put("operate", "02");
            paramMap.put("decorateId", detailInfo.getDecorateId());
            paramMap.put("createTime", detailInfo.getCreateTime());
            setParamsEntrustUrl(entrustUrl, paramMap);

        } else {
            setParamsEntrustUrl(entrustUrl, paramMap);
            // A new filing sends only the uploaded drawing string, operate "01" and an empty
            // decorateId.
            paramMap.put("drawingsImgUrl", imgUrls);
            paramMap.put("operate", "01");
            paramMap.put("decorateId", "");
        }


        //装修内容
        paramMap.put("content", et_decoration_content.getText().toString());

        // Only the self-clean label sends "02"; any other text is sent as "01", which initEditData
        // maps back to the property-company label.
        if ("自行清理".equals(tv_decoration_mode.getText().toString())) {
            paramMap.put("garbageRemovalMode", "02");
        } else {
            paramMap.put("garbageRemovalMode", "01");
        }


        HttpClient.post(DecorationConfig.GET_DECORATION_URL, paramMap, new SimpleHttpListener<CreatDecortationResult>() {
            @Override
            public void onSucceed(CreatDecortationResult result) {
                loadingDialog.closeDialog();
                // Code 10000 counts as success: a DecorationEvent carrying "finish" is posted on
                // the default EventBus, the completion screen opens with the result and this
                // screen closes. Any other code shows the server's message and the form stays
                // open.
                if (result.getCode() == 10000) {
                    EventBus.getDefault().post(new DecorationEvent("finish"));
                    DecorationCompleteActivity.startActivity(DecorationOnFileActivity.this, "01", result.getResult());
                    finish();
                } else {
                    showToast(result.getDesc(), result.getCode());
                }
            }

            @Override
            public void onFailed(CreatDecortationResult data) {
                loadingDialog.closeDialog();
                showToast(data.getDesc(), data.getCode());
            }
        });
    }


    private void setParamsEntrustUrl(String entrustUrl, Map<String, Object> paramMap) {
        // With an empty or null upload string the parameter is that value as is; otherwise it is
        // entrustPic's existing web part followed directly by the new string.
        if (TextUtils.isEmpty(entrustUrl)) {
            paramMap.put("entrustUrl", entrustUrl);
        } else {
            paramMap.put("entrustUrl", entrustPic.getWebUrl() + entrustUrl);
        }
    }


    private void setImageView(ImageView imageView, String url) {
        // Empty URLs are skipped, so a missing stored address leaves the ImageView unchanged;
        // others go through checkUrlProfix before loading.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.with(this).url(StringUtil.checkUrlProfix(url)).scale(2).dontAnimate().into(imageView);
    }


    /**
     * Listener for the drawings upload, the middle step of the submit chain, set on picAddView in
     * initData.
     */
    private PicAddView.PicAddListener picAddListener = new PicAddView.PicAddListener() {

        @Override
        public void onUploadCompleted(UploadImgResult result) {
            // A null result is passed on as a null drawing string, and the chain goes on.
            String imgUrls = null;
            if (result != null) {
                imgUrls = result.getUploadStr();
            }
            // Stored before the letter upload starts, because the activity's own onUploadCompleted
            // reads it when that upload finishes.
            drawingsUploadStr = imgUrls;
            // For relation type "02", validateForm requires an entrustment letter, so its upload
            // always runs. Otherwise it runs only when local letter pictures were picked, and
            // without them the request is sent straight away with no letter URL.
            if ("02".equals(MyApplication.Instance().getUserInfo().getMainRelationType())) {
                entrustPic.startUpload();
            } else {
                if (entrustPic.getImageList().size() <= 0) {
                    submitDecorationFiling(imgUrls, null);
                } else {
                    entrustPic.startUpload();
                }

            }
        }

        @Override
        public void onUploadFail(BaseResultModel baseResultModel) {
            loadingDialog.closeDialog();
            showToast(baseResultModel.getDesc(), baseResultModel.getCode());
        }
    };

    @Override
    public void onUploadCompleted(UploadImgResult result) {
        // Final upload step: the entrustment result is combined with drawingsUploadStr from the
        // previous step and the request is sent.
        String entrustUrl = null;
        if (result != null) {
            entrustUrl = result.getUploadStr();
        }
        submitDecorationFiling(drawingsUploadStr, entrustUrl);
    }

    @Override
    public void onUploadFail(BaseResultModel baseResultModel) {
        // A failed entrustment upload closes the dialog and ends the chain without sending the
        // request.
        loadingDialog.closeDialog();
        showToast(baseResultModel.getDesc(), baseResultModel.getCode());
    }

    /**
     * 输入时间框文本的监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // If either date is empty, the tip keeps its last state. It is hidden only when
            // compareLengthTime accepts the pair, and validateForm requires it to be hidden.
            if (!TextUtils.isEmpty(tv_decoration_start_time.getText()) && !TextUtils.isEmpty(tv_decoration_end_time.getText())) {
                // compareLengthTime gets both date texts as shown, in the format
                // TimeUtil.getSimpleDate or the date picker wrote them.
                if (DateTimeUtil.compareLengthTime(tv_decoration_start_time.getText().toString(), tv_decoration_end_time.getText().toString())) {
                    findViewById(R.id.tv_tip).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Keyed by certificate slot: 0 and 1 are the ID card sides, 2 the license, 3 the certificate.
     * Filled in onUpLoadImge and read in submitDecorationFiling.
     */
    Map<Integer, String> certificateUrls = new HashMap<>();

}
