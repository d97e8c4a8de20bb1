/*
 * Full-screen viewer for one praise's long image. actionStart passes the image URL as the
 * longImgUrl extra, and initData reads it and shows the loading dialog. Glide then downloads the
 * image to a file and hands that file to the zoom-disabled SubsamplingScaleImageView. The dialog
 * closes when the view reports the image loaded or any load error, or when the Glide download
 * fails.
 */
package com.galdaro.client.praise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelreren.lib.util.StringUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

import java.io.File;

public class PropertyPraiseDetailActivity extends BaseActivity {

    @BindView(R.id.imageView)
    SubsamplingScaleImageView imageView;
    private String mLongImgUrl;

    /**
     * The extra key must match the one read in initData.
     */
    public static void actionStart(Activity context, String longImgUrl) {
        Intent intent = new Intent(context, PropertyPraiseDetailActivity.class);
        intent.putExtra("longImgUrl", longImgUrl);
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_property_praise_detail);
        ButterKnife.bind(this);
        // With zoom off, the image stays at the scale set when it is loaded.
        imageView.setZoomEnabled(false);
    }

    @Override
    public void initData() {
        setTitle("详情");
        mLongImgUrl = getIntent().getStringExtra("longImgUrl");
        loadingDialog.showDialog();
        // The URL goes through StringUtil.checkUrlProfix first. downloadOnly gives a local file
        // rather than a decoded bitmap, and the subsampling view reads that file itself.
        Glide.with(this).load(StringUtil.checkUrlProfix(mLongImgUrl)).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                // Opens at scale 1 with the centre set to point (0, 0) and no rotation, so the
                // view starts at the image's top-left corner. The dialog stays up until
                // onImageLoaded.
                imageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(1f, new PointF(0, 0), 0));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                loadingDialog.closeDialog();
            }
        });
        // The empty callbacks are required by the interface; only the load-completion and error
        // callbacks close the dialog.
        imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onImageLoaded() {
                loadingDialog.closeDialog();
            }

            @Override
            public void onPreviewLoadError(Exception e) {
                loadingDialog.closeDialog();
            }

            @Override
            public void onImageLoadError(Exception e) {
                loadingDialog.closeDialog();
            }

            @Override
            public void onTileLoadError(Exception e) {
                loadingDialog.closeDialog();
            }

            @Override
            public void onPreviewReleased() {

            }
        });
    }



}
