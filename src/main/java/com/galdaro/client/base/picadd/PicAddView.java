/*
 * Drives a picture-picking GridView. picList holds the tiles, with a trailing plus tile while more
 * can be picked, and is shown through a PicAddAdapter that reports deletions back through
 * onAdapterChanged. Tapping the plus tile opens PicSelectActivity, and tapping a picture opens
 * PicShowActivity. The host Activity must forward onActivityResult so the picked paths can rebuild
 * picList. Web pictures from setWebData stay at the front of picList, and maxNum is lowered by
 * their count so the picker only offers the remaining slots. startUpload posts the local paths and
 * reports through PicAddListener; a separate single-image mode uses an ImageView.
 */
package com.galdaro.client.base.picadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.picselect.PicImageLoader;
import com.pelreren.lib.view.picselect.PicSelectActivity;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.pelreren.lib.view.picselect.SelectPicModel;

import java.util.ArrayList;

/**
 * 上传图片
 */
public class PicAddView implements PicAddAdapter.onAdapterCountChangeListener{
    /**
     * After setWebData this counts the slots left for local pictures, not the total.
     * onAdapterChanged raises it again when a web picture is deleted.
     */
    private int maxNum = 9; // 最大选择张数
    private boolean isEdit = true; //是否可编辑

    private PicAddChangedListener changedListener;

    private PicAddAdapter adapter;
    /**
     * The same list object is handed to the adapter, so clearing and refilling it here changes
     * what the grid shows once the adapter refreshes.
     */
    private ArrayList<SelectPicModel> picList;//显示用list
    private Context context;//上下文
    private GridView gv;//gridview
    private int numColumns;//列数
    private int mScreenWidth;//屏幕宽度
    private int mGridWidth;//每张图片宽度
    /**
     * Set only by the ImageView constructor, which leaves gv, adapter and picList null, so only
     * the single-image methods work on such an instance.
     */
    private ImageView imgView;
    private ArrayList<String> mSelectList;
    private ArrayList<String> picOne;
    private ArrayList<SelectPicModel> picOneList;

    /**
     * Null until setWebData runs; holds the same model objects that sit at the front of picList.
     */
    private ArrayList<SelectPicModel> webPicList;//weburl

    public ArrayList<SelectPicModel> getPicList() {

        return picList;
    }

    /**
     * Request code used instead of PICADD_TAG when the four-argument constructor has set
     * MultipleCode.
     */
    private int PICADD_CODE = 0;//requestCode唯一标识
    public static int PICADD_TAG = 9527;//onActivityResult图片选择code
    /**
     * Static, so the value written by selectOneImage applies to every instance.
     */
    public static int PICADD_TAG_ONE = 10086;//onActivityResult图片选择code
    private int addImage;//加号 Image

    private boolean MultipleCode=false;//多个上传code判断

    public PicAddView(Context context, GridView gridView) {
        this(context, gridView, 0);
    }

    /**
     * 初始化时调用
     *
     * @param context
     * @param gridView
     * @param addImage
     */
    public PicAddView(Context context, final GridView gridView, int addImage) {
        this.context = context;
        this.gv = gridView;
        this.isEdit = true;//默认可编辑
        this.addImage = addImage;
        MultipleCode=false; //单个上传
        // countWidthAndHeight must run before init, because init passes mGridWidth to the new
        // adapter.
        countWidthAndHeight();
        init();
        //获取GridView的列数，从而计算出每个图片的宽度
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                numColumns = gridView.getNumColumns(); // 根据此属性计算 GridView中每个子View的宽度
                // Uses the screen width, not the GridView's own width: a 1080-pixel screen with 4
                // columns gives 270-pixel tiles.
                mGridWidth = mScreenWidth / numColumns;
                if (adapter != null) {
                    adapter.setGridWidth(mGridWidth);
                }
                // Removing the listener makes this width update run once, after the first layout
                // pass.
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 初始化时调用多张图片上传时第四个参数为标识 requestCode
     * @param context
     * @param gridView
     * @param addImage
     * @param code 标识  requestCode
     */
    public PicAddView(Context context, final GridView gridView, int addImage, int code){
        this.context = context;
        this.gv = gridView;
        this.isEdit = true;//默认可编辑
        this.addImage = addImage;
        this.PICADD_CODE = code;
        this.MultipleCode=true; //多个上传，循环标识上传图片
        countWidthAndHeight();
        init();
        //获取GridView的列数，从而计算出每个图片的宽度
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                numColumns = gridView.getNumColumns(); // 根据此属性计算 GridView中每个子View的宽度
                mGridWidth = mScreenWidth / numColumns;
                if (adapter != null) {
                    adapter.setGridWidth(mGridWidth);
                }
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public PicAddView(Context context, ImageView imgView){
        this.context = context;
        this.imgView = imgView;
    }

    /**
     * 设置最大选择张数
     *
     * @param maxNum
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        // Needs the adapter, so only grid-mode instances can call this.
        adapter.setMaxNum(maxNum);
    }

    /**
     * 设置是否可编辑
     *
     * @param isEdit
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        adapter.setEdit(isEdit);
    }

    /**
     * 计算真实得宽高
     */
    private void countWidthAndHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            mScreenWidth = size.x;
        } else {
            mScreenWidth = wm.getDefaultDisplay().getWidth();
        }
        // A first guess of five columns until the layout listener replaces it, e.g. 1080 / 5 =
        // 216.
        mGridWidth = mScreenWidth / 5;
    }

    /**
     * 在绑定数据之前的初始化
     */
    private void init() {
        picList = new ArrayList<SelectPicModel>();
        // The grid starts with just the plus tile.
        picList.add(new SelectPicModel(true));
        adapter = new PicAddAdapter(context, picList, mGridWidth, this);
        adapter.setEdit(isEdit);
        adapter.setMaxNum(maxNum);
        adapter.setAddImage(addImage);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                onPicAddItemClick(pos);
            }
        });
        gv.setAdapter(adapter);
    }

    /**
     * 设置数据，修改时调用。本地缓存
     *
     * @param list
     */
    public void setData(ArrayList<SelectPicModel> list) {
        // The list is used as given, so it must already hold the plus tile if one should show. The
        // new adapter receives the edit flag, max count and add image.
        this.picList = list;
        adapter = new PicAddAdapter(context, picList, mGridWidth, this);
        adapter.setEdit(isEdit);
        adapter.setMaxNum(maxNum);
        adapter.setAddImage(addImage);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                onPicAddItemClick(pos);
            }
        });
        gv.setAdapter(adapter);
    }

    /**
     * 设置web数据，修改时调用
     *
     * @param list
     */
    public void setWebData(ArrayList<SelectPicModel> list) {
        // maxNum first gets back the slots taken by an earlier setWebData, then loses the new web
        // count. Example: with maxNum 9 and three web pictures, picList becomes 3 pictures plus a
        // plus tile and maxNum becomes 6. A later call with two pictures restores 6 + 3 = 9 and
        // ends at 7.
        if (webPicList != null) {
            maxNum = maxNum + webPicList.size();
        }
        webPicList = new ArrayList<SelectPicModel>();
        if (picList.size() > 0) {
            picList.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            picList.add(list.get(i));
            webPicList.add(list.get(i));
        }
        // Compared against the full limit here, since maxNum has not been reduced yet.
        if (picList.size() < maxNum) {
            picList.add(new SelectPicModel(true));
        }
        maxNum = maxNum - webPicList.size();
        // setDataList receives the same list object and refreshes the grid.
        adapter.setDataList(picList);
        adapter.setEdit(isEdit);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                onPicAddItemClick(pos);
            }
        });
    }

    /**
     * 获取添加的网络图片集合
     *
     * @return
     */
    public String getWebUrl() {
        // Joins each web URL followed by a comma, e.g. "a,b,". Gives an empty string before
        // setWebData has run.
        String webUrl = "";
        if (webPicList == null) {
            return webUrl;
        } else {
            for (int i = 0; i < webPicList.size(); i++) {
                webUrl += webPicList.get(i).getWebUrl() + ",";
            }
            return webUrl;
        }
    }

    /**
     * 点击添加图片回调
     *
     * @param pos
     */
    private void onPicAddItemClick(int pos) {
        //加号则跳到选择图片的类中去
        SelectPicModel data = picList.get(pos);
        // The picker gets the current local paths as its preselection and maxNum as its limit.
        // context must be an Activity for the cast below.
        if (data.isAdd()) {
            Intent intent = new Intent(context, PicSelectActivity.class);
            intent.putExtra("select_count_mode", PicSelectActivity.MODE_MULTI);
            intent.putExtra("default_list", getImageList());
            intent.putExtra("num", maxNum);//传递最大文件数
            // The result comes back under PICADD_CODE in multi-code mode and under PICADD_TAG
            // otherwise, matching the branches in onActivityResult.
            if (MultipleCode) {
                ((Activity) context).startActivityForResult(intent, PICADD_CODE);
            }else {
                ((Activity) context).startActivityForResult(intent, PICADD_TAG);
            }
        } else {
            //否则跳转到图片查看的类中去
            Intent intent = new Intent(context, PicShowActivity.class);
            ArrayList<String> list = new ArrayList<String>();
            if (data.getLocalUrl() == null && data.getWebUrl() != null) {
                list.add(data.getWebUrl());
            } else {
                list.add(data.getLocalUrl());
            }

            //数组集合
            if (webPicList != null) {
                // With web pictures present, the viewer needs their URLs too, so each tile
                // contributes its local path or, lacking one, its web URL.
                intent.putExtra("picList", getWebAndLocalList());
            } else {
                intent.putExtra("picList", getImageList());
            }

            //初始图片
            intent.putExtra("index", pos);
            intent.putExtra("isEdit", true);
            context.startActivity(intent);
        }
    }

    /**
     * 获取网络地址和本地地址的集合
     *
     * @return
     */
    private ArrayList<String> getWebAndLocalList() {

        // Walks picList in order. A tile with a local path gives that path; otherwise its web URL
        // is added if not empty, and a tile with neither is skipped.
        ArrayList<String> list = new ArrayList<String>();
        for (SelectPicModel data : picList) {
            if (!data.isAdd() && !StringUtil.isEmpty(data.getLocalUrl())) {
                list.add(data.getLocalUrl());
                continue;
            }
            if (!StringUtil.isEmpty(data.getWebUrl())) {
                list.add(data.getWebUrl());
            }
        }
        return list;
    }

    /**
     * 获取本地图片的地址集合
     *
     * @return
     */
    public ArrayList<String> getImageList() {

        // Local paths only: web-only pictures and the plus tile are skipped, so uploads and change
        // counts cover newly picked files.
        ArrayList<String> list = new ArrayList<String>();
        for (SelectPicModel data : picList) {
            if (data.isAdd()) {
                continue;
            }
            if (!StringUtil.isEmpty(data.getLocalUrl())) {
                list.add(data.getLocalUrl());
            }
        }
        return list;
    }

    /**
     * 设置当前选中图片编号集合
     *
     * @param list
     */
    public void setSelectListAndNotify(ArrayList<String> list) {
        // The previous list is cleared before the new one is stored, so list must not be that same
        // object, or it is emptied before being read. Web pictures are not put back into picList
        // here.
        if (mSelectList != null && !mSelectList.isEmpty()) {
            mSelectList.clear();
        }
        mSelectList = list;
        picList.clear();
        for (String path : list) {
            SelectPicModel data = new SelectPicModel();
            data.setLocalUrl(path);
            picList.add(data);
        }
        if (mSelectList.size() < maxNum) {
            picList.add(new SelectPicModel(true));
        }
        adapter.setDataList(picList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取当前选中图片编号集合
     *
     * @return
     */
    public ArrayList<String> getSelectList() {
        // Same as getImageList: local paths only, which is what startUpload sends.
        return getImageList();
    }

    /**
     * 在调用的Activity的onActivityResult中需要调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // resultCode is not checked, and a null Intent is ignored. A PICADD_CODE result, with data,
        // is taken as this view's multi-select result only in multi-code mode.
        if (requestCode == PICADD_TAG && data != null) {
            resultData(data);
        } else if (requestCode == PICADD_TAG_ONE && data != null) {
            // The single picker returns its paths under "picList". The first one is logged and
            // shown in imgView, so at least one path is expected.
            picOne = data.getStringArrayListExtra("picList");
            LogUtil.e("图片地址：" + picOne.get(0));
            PicImageLoader.getInstance(3, PicImageLoader.Type.LIFO).loadImage(picOne.get(0), imgView);
        } else if (MultipleCode && requestCode == PICADD_CODE && data != null) {
            resultData(data);
        }
    }
    /**
     * 对result收据进行过滤
     *
     * @param data
     */
    public void resultData(Intent data) {
        // Rebuilds picList as web pictures first, then every picked path, then a plus tile if
        // fewer than maxNum were picked. With three web pictures and maxNum 6, picking four gives
        // 3 + 4 tiles plus a plus tile, while picking six leaves none. onAdapterChanged relies on
        // web pictures staying at the front.
        mSelectList = data.getStringArrayListExtra("picList");
        picList.clear();
        if (webPicList != null && webPicList.size() > 0) {
            for (int i = 0; i < webPicList.size(); i++) {
                picList.add(webPicList.get(i));
            }
        }
        for (String path : mSelectList) {
            SelectPicModel data1 = new SelectPicModel();
            data1.setLocalUrl(path);
            picList.add(data1);
        }
        if (mSelectList.size() < maxNum) {
            picList.add(new SelectPicModel(true));
        }
        adapter.setDataList(picList);

        if (changedListener != null) {
            // Reports the number of local paths, not counting web pictures.
            changedListener.onImagesChanged(getImageList().size());
        }
    }

    /**
     * 获取单张图片地址
     *
     * @return
     */
    public ArrayList<String> getImageOne() {

        return picOne;
    }

    /**
     * params  requestCode
     */
    public void selectOneImage(int requestCode){
        // Overwrites the shared static code so onActivityResult recognises the single-image
        // result.
        PICADD_TAG_ONE = requestCode;
        picOneList = new ArrayList<SelectPicModel>();
        picOneList.add(new SelectPicModel(true));
        SelectPicModel data = picOneList.get(0);
        ArrayList<String> list = new ArrayList<String>();
        if (data.getLocalUrl() != null) {
            list.add(data.getLocalUrl());
        }
        Intent intent = new Intent(context, PicSelectActivity.class);
        intent.putExtra("select_count_mode", PicSelectActivity.MODE_SINGLE);
        intent.putExtra("default_list", list);
        ((Activity)context).startActivityForResult(intent, PICADD_TAG_ONE);
    }
    public void startOneUpload(){
        // Throws before any work when no PicAddListener is registered.
        if (null == uploadListener)
            throw new NullPointerException("请注册监听器PicAddListener...");

        // picOne stays null until a PICADD_TAG_ONE result arrives; with no pick there is nothing to upload.
        if (picOne == null || picOne.size() < 1) { // 不上传图片则直接返回
            uploadListener.onUploadCompleted(null);
            return;
        }
        // Posts the picked paths to CommonLibConfig.UPLOAD_IMG_URL with the "FOREVER" argument, as
        // startUpload does.
        HttpClient.uploadFile(CommonLibConfig.UPLOAD_IMG_URL, picOne, "FOREVER",
                new SimpleHttpListener<UploadImgResult>() {
                    @Override
                    public void onSucceed(UploadImgResult model) {
                        // A reply counts as success only with code 1 and a non-empty result list.
                        // Anything else goes to onUploadFail with the same model.
                        if (model.getCode() == 1 && model.getResult().size() > 0) {
                            uploadListener.onUploadCompleted(model);
                        } else {
                            uploadListener.onUploadFail(model);
                        }
                    }

                    @Override
                    public void onFailed(UploadImgResult model) {
                        uploadListener.onUploadFail(model);
                        // On a failed request the listener is told first, then the model's
                        // description is shown as a toast.
                        Toast.makeText(context, model.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /**
     * 对外调用，开始上传图片的方法
     */
    public void startUpload() {

        if (null == uploadListener)
            throw new NullPointerException("请注册监听器PicAddListener...");

        // Only local paths are uploaded; web picture URLs are read separately through getWebUrl.
        ArrayList<String> listUrls = getSelectList();

        if (listUrls.size() < 1) { // 不上传图片则直接返回
            // With nothing to upload, the listener gets onUploadCompleted(null) without a request,
            // so it must handle a null model.
            uploadListener.onUploadCompleted(null);
            return;
        }

        HttpClient.uploadFile(CommonLibConfig.UPLOAD_IMG_URL, listUrls, "FOREVER",
                new SimpleHttpListener<UploadImgResult>() {
                    @Override
                    public void onSucceed(UploadImgResult model) {
                        if (model.getCode() == 1 && model.getResult().size() > 0) {
                            uploadListener.onUploadCompleted(model);
                        } else {
                            uploadListener.onUploadFail(model);
                        }
                    }

                    @Override
                    public void onFailed(UploadImgResult model) {
                        uploadListener.onUploadFail(model);
                        Toast.makeText(context, model.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 上传图片监听
    private PicAddListener uploadListener;



    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setChangedListener(PicAddChangedListener listener) {
        this.changedListener = listener;
    }

    public void setUploadListener(PicAddListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void onAdapterChanged(int index) {
        // index is the removed grid position. Web pictures sit at the front of picList, so a
        // smaller index means a web picture was removed, and its slot is given back. With three
        // web pictures and maxNum 6, deleting position 1 leaves two web pictures and maxNum 7.
        if (webPicList != null && index < webPicList.size()) {
            webPicList.remove(index);
            maxNum = maxNum + 1;
        }
        if (changedListener != null) {
            changedListener.onImagesChanged(getImageList().size());
        }
    }

    /**
     * 图片张数改变的接口
     */
    public interface PicAddChangedListener {
        /**
         * count is the number of local pictures after the change.
         */
        public void onImagesChanged(int count);
    }

    /**
     * Callbacks for startUpload and startOneUpload. onUploadCompleted receives null when there was
     * nothing to upload.
     */
    public interface PicAddListener {
        /**
         * 上传图片完成回调
         */
        void onUploadCompleted(UploadImgResult model);

        /**
         * 上传图片失败回调
         */
        void onUploadFail(BaseResultModel model);
    }


}
