/*
 * Full-screen pager for the paths or URLs passed in "picList". It opens at "index" and shows a
 * "current/total" label. Each page loads its image through ImageLoader. A non-http entry is read
 * as a local file only when "isEdit" is set, and the decoded bitmap is kept in a field. Tapping an
 * image or pressing back closes the screen. In edit mode the save button is hidden, and deleting
 * returns the shortened list as RESULT_OK. Otherwise saving fetches the current entry on a worker
 * thread and reports back through mHandler with what codes 100 and 101. mPosition is shared by the
 * page listener, the label, delete and save.
 */
package com.pelreren.lib.view.picselect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.pelreren.lib.R;
import com.pelreren.lib.util.ImageUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.dialog.LoadingDialog;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.imageloader.config.SingleConfig;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.util.ArrayList;

/**
 * 查看图片
 *
 */
public class PicShowActivity
        extends
        AppCompatActivity {

    /**
     * Bundle key for the page to reopen after recreation.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    HackyViewPager pager;
    /**
     * Index of the page on screen. onPageSelected keeps it current, and delete and save act on it.
     */
    private int mPosition;

    private ArrayList<String> mImageList;

    private TextView tv_info;

    private LoadingDialog loadingDialog;

    private ImageButton btn_save;

    /**
     * Set by whichever page's load finished last, and cleared by releaseBimMap.
     */
    private Bitmap bitmap;

    /**
     * From "isEdit". It hides the save button and lets non-http entries load as local files.
     */
    private boolean isEdit = false;

    private ImmersionBar mImmersionBar;

    /**
     * Created with the activity on the main thread, so the save thread posts its outcome here to
     * touch the UI. The loading dialog opened by the save confirm is closed before either toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog
                    .closeDialog();
            switch (msg.what) {
                // Posted by the save thread when the file was written and the scan was sent.
                case 100:
                    Toast
                            .makeText(PicShowActivity.this,
                                    "保存图片成功",
                                    Toast.LENGTH_SHORT)

                            .show();
                    break;

                // Posted when any exception was thrown during the save.
                case 101:
                    Toast
                            .makeText(PicShowActivity.this,
                                    "保存图片失败",
                                    Toast.LENGTH_SHORT)

                            .show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_pic_show);

        super.onCreate(savedInstanceState);
        // initData reads the start page only from the intent, so the saved page is written back
        // into "index" to reopen there.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(STATE_POSITION);
            getIntent().putExtra("index", mPosition);
        }
        initView();
        initImmersionBar();
        initData();
    }

    /**
     * 初始化界面
     */
    public void initView() {
        pager = (HackyViewPager) findViewById(R.id.viewPager);
        tv_info = (TextView) this.findViewById(R.id.tv_info);
        btn_save = (ImageButton) this.findViewById(R.id.btn_save);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the shared position and the label in step with swipes.
                mPosition = position;
                updateShowInfo();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.black)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * 获取传入数据
     */
    public void initData() { // 图片传来的参数

        // Starts at the first image when no index is given.
        mPosition = getIntent().getIntExtra("index", 0);

        mImageList = getIntent().getStringArrayListExtra("picList");

        boolean isAgain =
                getIntent().getBooleanExtra("isAgain", false);

        isEdit = getIntent().getBooleanExtra("isEdit", false);

        if (isEdit) {
            btn_save.setVisibility(View.GONE);
        } else {
            btn_save.setVisibility(View.VISIBLE);
        }

        // A missing or empty list ends the screen before the label and adapter, which both read
        // mImageList.size().
        if (mImageList == null || mImageList.size() < 1) {
            Toast
                    .makeText(this, "参数错误", Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }

        if (isAgain) {
            findViewById(R.id.tv_take_again)
                    .setVisibility(View.VISIBLE);
        }

        // Sets the label before the adapter, so it shows the start page at once. For example,
        // index 0 of 3 shows "1/3".
        updateShowInfo();

        pager.setAdapter(new ImagePagerAdapter());

        pager.setCurrentItem(mPosition);
    }

    /**
     * 重新拍摄
     *
     * @param v
     */
    public void onTakeAgainClick(View v) {
        // 1 is RESULT_FIRST_USER, which differs from RESULT_OK and RESULT_CANCELED, so the caller
        // can tell a retake request apart.
        setResult(1);
        finish();
    }

    /**
     * 更新当前显示于总数显示
     */
    private void updateShowInfo() {
        tv_info.setText(mPosition
                + 1
                + "/"
                + mImageList.size());
    }

    /**
     * Makes one page per list entry. getCount reads mImageList each time, and after a delete a new
     * adapter is set so the pages are rebuilt.
     */
    private class ImagePagerAdapter
            extends
            PagerAdapter {

        private LayoutInflater inflater;

        ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container,
                                int position,
                                Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view,
                                      int position) {
            // attachToRoot is false because the page is added to the container by hand before it
            // is returned.
            View imageLayout = inflater.inflate(R.layout.common_item_pager_image,
                    view,
                    false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            String picUrl = mImageList.get(position); // 编辑时不以http开头的地址认为是本地文件, 直接用file
            // Outside edit mode every entry, local or not, goes through url().
            if (isEdit
                    && !picUrl.startsWith("http")) {
                Log.i("PicShowActivity", "加载本地图片:" + picUrl);

                ImageLoader.with(PicShowActivity.this)
                        .file(new File(picUrl))

                        .setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)

                        .scale(SingleConfig.SCALE_FIT_CENTER)
                        .crossFade(300)
                        .into(imageView,
                                new SingleConfig.ImageLoaderListener() {

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        spinner.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onResourceReady(Drawable resource,
                                                                GlideAnimation<? super Drawable> glideAnimation) {
                                        spinner.setVisibility(View.GONE);
                                        if (resource
                                                != null) {
                                            // Keeps the decoded image in the activity-wide field
                                            // that releaseBimMap clears.
                                            PicShowActivity.this.bitmap =
                                                    ((BitmapDrawable) resource).getBitmap();
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e,
                                                             Drawable errorDrawable) {
                                        Toast
                                                .makeText(PicShowActivity.this,
                                                        "加载异常",
                                                        Toast.LENGTH_SHORT)

                                                .show();
                                        spinner.setVisibility(View.GONE);
                                    }
                                });
            } else {
                ImageLoader.with(PicShowActivity.this)
                        .url(picUrl)

                        .setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)

                        .scale(SingleConfig.SCALE_FIT_CENTER)
                        .crossFade(300)
                        .into(imageView,
                                new SingleConfig.ImageLoaderListener() {

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        spinner.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onResourceReady(Drawable resource,
                                                                GlideAnimation<? super Drawable> glideAnimation) {
                                        spinner.setVisibility(View.GONE);
                                        if (resource
                                                != null) {
                                            PicShowActivity.this.bitmap =
                                                    ((BitmapDrawable) resource).getBitmap();
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e,
                                                             Drawable errorDrawable) {
                                        Toast
                                                .makeText(PicShowActivity.this,
                                                        "加载异常",
                                                        Toast.LENGTH_SHORT)

                                                .show();
                                        spinner.setVisibility(View.GONE);
                                    }
                                });
                Log.i("PicShowActivity", "加载网络图片:"
                        + picUrl);
            }

            // Tapping the image closes the screen directly, without going through backClick.
            imageView
                    .setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(android.view.View arg0,
                                              float arg1,
                                              float arg2) {
                            PicShowActivity.this
                                    .finish();
                        }
                    });

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is matched by the same view object that instantiateItem returned.
            return view
                    .equals(object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // The adapter keeps no state, and the page is restored through STATE_POSITION instead.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's current item, which onPageSelected also copies into mPosition.
        outState
                .putInt(STATE_POSITION, pager.getCurrentItem());
    }

    /**
     * 单击关闭界面
     *
     * @param v
     */
    public void backClick(View v) {
        // Drops the bitmap reference before closing. Back key presses and the last delete come
        // through here too.
        releaseBimMap();
        finish();
    }

    /**
     * 删除
     *
     * @param v
     */
    public void onDeleteClick(View v) { // 删除显示的图片
        // Removes the visible entry and sets the result at once, so the caller gets the shortened
        // list however the screen is later closed. For example, with 3 images and index 2 on
        // screen, 2 remain and the label shows "1/2".
        mImageList
                .remove(mPosition);
        setResult(RESULT_OK, new Intent().putExtra("picList", mImageList));
        if (mImageList
                .size() > 0) { // 如果还有图片则直接显示
            // A new adapter starts the pager at its first page, so mPosition is reset to match the
            // label.
            mPosition = 0;
            updateShowInfo();
            pager
                    .setAdapter(new ImagePagerAdapter());
        } else {
            // With the list now empty, the screen closes, and the result set above carries the
            // empty list.
            backClick(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕获事件
        if (keyCode
                == KeyEvent.KEYCODE_BACK) { // 正确的关闭到原始界面
            // Routes the back key through backClick so the bitmap reference is dropped too.
            backClick(null); // 相当于调用退出，所以要返回false
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void releaseBimMap() {
        // Only drops the reference, and only when the bitmap is not already recycled.
        if (bitmap
                != null
                && !bitmap.isRecycled()) {
            bitmap
                    = null;
        }
    }

    public void btnSavePic(View v) {
        // Asks for confirmation before saving. Cancel only dismisses the dialog.
        SweetAlertDialog sDialog = new SweetAlertDialog(this);
        sDialog.setContentText("保存图片到相册？");
        sDialog.setConfirmText("确定");
        sDialog.setCancelText("取消");
        sDialog
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog
                                .dismiss();
                    }
                });
        sDialog
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // A new loading dialog is made for each save, and mHandler closes it when
                        // the result arrives.
                        loadingDialog
                                = new LoadingDialog(PicShowActivity.this,
                                R.style
                                        .loading_dialog);
                        loadingDialog
                                .setCancelable(true);
                        loadingDialog
                                .showDialog();
                        // Fetching and writing the image run off the main thread. The outcome goes
                        // back only through mHandler messages.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                    // Reads mPosition when the thread runs, so it saves the page
                                    // on screen at that moment.
                                    String picAdress = mImageList.get(mPosition);
                                    Drawable drawable = ImageUtils.convertUrlToDrawable(StringUtil.checkUrlProfix
                                            (picAdress));
                                    // The saved file takes the text after the last "/". For
                                    // "a/b/c.jpg" that is "c.jpg", and with no slash lastIndexOf
                                    // gives -1, so the whole string is used.
                                    int index = picAdress.lastIndexOf("/");
                                    String name = picAdress.substring(index
                                            + 1);

                                    Bitmap bitmap = ImageUtils.drawableToBitamp(drawable);
                                    String filepath = ImageUtils.saveImage(bitmap,
                                            name,
                                            80);
                                    // The scan broadcast makes the saved file show in the gallery.
                                    Uri uri = Uri.parse("file://"
                                            + filepath);
                                    PicShowActivity.this
                                            .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    // Each message is posted 200 ms later. Any exception in the
                                    // block above sends 101 instead of 100.
                                    mHandler
                                            .sendEmptyMessageDelayed(100, 200);
                                } catch (Exception e) {
                                    mHandler
                                            .sendEmptyMessageDelayed(101, 200);
                                }
                            }
                        })
                                .start();
                        sDialog
                                .dismiss();
                    }
                });
        sDialog
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set only by initImmersionBar, so the check skips cleanup if onCreate did
        // not reach that call.
        if (mImmersionBar != null) {
            mImmersionBar
                    .destroy();
        }
    }
}
