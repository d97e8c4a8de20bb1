/*
 * Full-screen picture viewer in which the intent's URL list drives a ViewPager. Each page
 * downloads its picture to a file with Glide and hands it to a SubsamplingScaleImageView, which
 * does the zooming. A text counter follows the selected page. Each page hides its spinner when the
 * image loads or fails, closes the activity on a tap and releases the viewer's image when the
 * pager destroys the page.
 */
package com.pelreren.lib.view.picscan;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pelreren.lib.R;
import com.pelreren.lib.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 浏览大图：左右翻页，双指/双击缩放，单击关闭。
 * Extras: "picList" the picture URLs, "index" the page to open at.
 */
public class PicScanActivity extends Activity {

    private ArrayList<String> mImageList;
    private TextView mIndexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_pic_scan);
        mImageList = getIntent().getStringArrayListExtra("picList");
        // A missing or empty list closes the activity at once, so later code can rely on at least
        // one entry.
        if (mImageList == null || mImageList.isEmpty()) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Clamps the start page into range: index 7 with 5 pictures opens page 4, and -2 opens
        // page 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), mImageList.size() - 1));
        mIndexText = (TextView) findViewById(R.id.pic_scan_index);
        ViewPager pager = (ViewPager) findViewById(R.id.pic_scan_pager);
        pager.setAdapter(new ScanAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(index);
        // ViewPager reports only a change of page, so for index 0 the listener is never called;
        // the counter is set directly here.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Shown 1-based: position 0 of 5 pictures reads 1/5.
        mIndexText.setText((position + 1) + "/" + mImageList.size());
    }

    private class ScanAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh; the pager keeps only pages near the current one and
            // removes the rest through destroyItem.
            View page = getLayoutInflater().inflate(R.layout.common_pic_scan_item, container, false);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) page.findViewById(R.id.pic_scan_image);
            final ProgressBar loading = (ProgressBar) page.findViewById(R.id.pic_scan_loading);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            imageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                @Override
                public void onImageLoaded() {
                    // The spinner stays visible until the viewer reports a loaded image or an
                    // error.
                    loading.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoadError(Exception e) {
                    loading.setVisibility(View.GONE);
                    Toast.makeText(PicScanActivity.this, "加载异常", Toast.LENGTH_SHORT).show();
                }
            });
            // the viewer reads large pictures from a file, so the picture is downloaded first
            Glide.with(PicScanActivity.this)
                    .load(StringUtil.checkUrlProfix(mImageList.get(position)))
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            loading.setVisibility(View.GONE);
                            Toast.makeText(PicScanActivity.this, "加载异常", Toast.LENGTH_SHORT).show();
                        }
                    });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View page = (View) object;
            ((SubsamplingScaleImageView) page.findViewById(R.id.pic_scan_image)).recycle();
            container.removeView(page);
        }
    }
}
