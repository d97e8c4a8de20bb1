/*
 * Inflates a row layout once and caches its child views by id, so list adapters can reuse rows
 * without repeated lookups. getBaseHolder either builds a new holder, which inflates the layout
 * and stores itself as the row's tag, or reads that tag back from a recycled row. Every setter
 * looks its view up through getView and returns this, so binding calls can be chained. The two URL
 * setters hand the address to ImageLoader with shared placeholder and error drawables.
 */
package com.galdaro.client.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;

public class BaseHolder {
    /**
     * Views found so far, keyed by view id. A lookup that finds nothing stores null, which reads
     * back as a miss and is searched again next time.
     */
    private SparseArray<View> mViewArray;//  采用泛型使用的扩展性
    private View mConvertView;
    private Context context;

    /**
     * The layout is inflated with no parent, so parent is not used here. The tag set below is what
     * lets getBaseHolder recover this holder from a recycled row.
     */
    private BaseHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        //1初始化成员变量
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        mViewArray = new SparseArray<>();

        //2设置缓存标记
        mConvertView.setTag(this);
    }

    /**
     * A non-null convertView must be a row inflated by this class, because its tag is cast to
     * BaseHolder; any other tag throws ClassCastException.
     */
    public static BaseHolder getBaseHolder(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (null == convertView) {
            return new BaseHolder(context, parent, layoutId);
        } else {
          return (BaseHolder) convertView.getTag();
        }
    }

    /**
     * The cast is unchecked, and the caller's target type decides T. Asking for an ImageView from
     * an id that is a TextView fails with ClassCastException in the caller, not here.
     */
    public <T extends View> T getView(int viewId) {
        //1 通过viewId从缓存中获取view
        View view = mViewArray.get(viewId);
        //2判断如果为空,从convertView(缓存或者新创建inflate出来的布局)
        //3在向缓存中添加一次
        if (null == view) {
            // Searches the whole row tree only on the first request for an id; later binds of the
            // same recycled row hit the cache.
            view = mConvertView.findViewById(viewId);
            mViewArray.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 返回convertView
     *
     * @return
     */
    public View getConvertView() {

        return mConvertView;
    }

    /**
     * 对外提供的方法
     * 设置TextView的值，并返回当前ViewHodler对象
     *
     * @param viewId
     * @param text
     * @return
     */
    public BaseHolder setText(int viewId, String text) {
        //根据ID 来获取view,向下转型，因为其实传过来的是TextView
        TextView view = getView(viewId);
        // An id missing from the layout leaves view null, and this line throws
        // NullPointerException.
        view.setText(text);
        return this;
    }

    /**
     * 根据设置的id以及bitmap设置ImageView显示图片
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public BaseHolder setImageBitmap(int viewId, Bitmap bitmap) {

        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bitmap);

        return this;
    }

    /**
     * 根据设置的id以及图片地址来设置ImageView显示图片
     *
     * @param viewId
     * @param imgUrl 图片地址
     * @return
     */
    public BaseHolder setImageSource(int viewId, String imgUrl) {
        ImageView imageView = getView(viewId);
        if (!StringUtil.isEmpty(imgUrl)) {
            ImageLoader.with(context)
                    .url(imgUrl)
                    .placeholder(R.drawable.icon_img_default)
                    .error(R.drawable.icon_error_default)
                    .into(imageView);
            // Visibility is set both ways because a recycled row may have been hidden by an
            // earlier empty URL.
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * 根据设置的id以及图片urls来设置ImageView显示图片，并加上前缀
     *
     * @param viewId
     * @param imgUrl 图片地址
     * @return
     */
    public BaseHolder setImageSourceFromNet(int viewId, String imgUrl) {
        ImageView imageView = getView(viewId);
        // Unlike setImageSource, an empty URL keeps the view's visibility; a reused row shows the
        // default image instead of the one it had.
        if (!StringUtil.isEmpty(imgUrl)) {
            // Here the URL first goes through checkUrlProfix, which setImageSource does not do.
            ImageLoader.with(context)
                    .url(StringUtil.checkUrlProfix(imgUrl))
                    .placeholder(R.drawable.icon_img_default)
                    .error(R.drawable.icon_error_default)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.icon_img_default);
        }
       return this;
    }

    /**
     * 根据设置的id以及visibility来设置View的显示、隐藏、占位
     *
     * @param viewId
     * @param visibility View.VISIBLE:显示  View.GONE:隐藏 View.INVISIBLE:不显示但是占位
     * @return
     */

    public BaseHolder setViewVisible(int viewId, int visibility) {
        // visibility is passed straight through, so it should be one of View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        View view = getView(viewId);
        view.setVisibility(visibility);

        return this;
    }

    /**
     * 根据设置的id以及drawable设置ImageView显示图片
     *
     * @param viewId
     * @param drawable
     * @return
     */
    public BaseHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = getView(viewId);
        imageView.setImageDrawable(drawable);

        return this;
    }

    /**
     * 根据设置的id以及背景设置view
     *
     * @param viewId
     * @param drawableResId
     * @return
     */
    public BaseHolder setBackground(int viewId, int drawableResId) {
        View view = getView(viewId);
        view.setBackgroundResource(drawableResId);

        return this;
    }

}
