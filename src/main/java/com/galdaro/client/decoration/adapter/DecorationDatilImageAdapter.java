/*
 * Shows a list of image URLs as square thumbnails and opens the full picture viewer when one is
 * tapped. The constructor measures the screen once and keeps a fifth of its width. Each bound cell
 * passes that size to the image loader, so every thumbnail is requested at the same pixel size. A
 * tap starts PicShowActivity with the whole list and the tapped index.
 */
package com.galdaro.client.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.nereo_image.view.SquaredImageView;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.galdaro.client.R;

import java.util.ArrayList;

public class DecorationDatilImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> ImageList;
    /**
     * Thumbnail edge in pixels, set once by computeGridWidth; a screen 1080 pixels wide gives 216.
     */
    private int mGridWidth;
	public DecorationDatilImageAdapter(Context context,ArrayList<String> ImageList) {
		this.context = context;
		this.ImageList = ImageList;

		computeGridWidth();
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView is never asked for a position.
		return (ImageList==null || ImageList.size()<1)?0:ImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder hehold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_image_item, null, false);
			hehold = new ViewHolder(convertView);
			convertView.setTag(hehold);
		} else {
			hehold = (ViewHolder) convertView.getTag();
		}

		// Each stored entry goes through StringUtil.checkUrlProfix before loading, and the
		// override asks for a square bitmap of mGridWidth rather than the full-size picture.
		ImageLoader.with(context).url(StringUtil.checkUrlProfix(ImageList.get(position))).scale(1).override(mGridWidth,mGridWidth).placeholder(R.drawable.icon_img_default).into(hehold.iv_image);
		// The listener is replaced on every bind because a recycled cell still holds the old one,
		// whose captured position would point at a different image.
		hehold.iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,PicShowActivity.class);
				intent.putExtra("picList",ImageList);
				intent.putExtra("index",position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private void computeGridWidth() {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = 0;
		// Display.getSize exists only from API 13, so older devices fall back to getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point point = new Point();
			manager.getDefaultDisplay().getSize(point);
			width = point.x;
		}else {
			width = manager.getDefaultDisplay().getWidth();
		}
		// Integer division truncates, so a width of 1081 also gives 216.
		mGridWidth = width / 5;
	}
	class ViewHolder {
		private SquaredImageView iv_image;
		public ViewHolder(View v) {
			iv_image = (SquaredImageView) v.findViewById(R.id.iv_image);
		}
	}

}
