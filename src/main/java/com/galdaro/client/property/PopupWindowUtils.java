/*
 * Builds and shows a dropdown menu in a PopupWindow. showFunctionMenuList first dismisses any
 * popup that is still visible. It then checks that the titles and icons arrays have the same
 * length and inflates a list backed by FunctionMenuAdapter. Each row shows one icon and one title,
 * and the divider is hidden on the last row. The popup is placed below the target view with fixed
 * offsets, and a row click passes its position to the listener given to that call.
 */
package com.galdaro.client.property;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreren.lib.util.DensityUtil;
import com.galdaro.client.R;

public class PopupWindowUtils {



		/**
		 * Holds the popup from the last show call. dismissPopupWindow sets it to null only when it
		 * was still visible.
		 */
		private PopupWindow mPopupWindow;
		private OnMenuItemClickListener mOnMenuItemClickListener;

	/**
	 * 显示弹出窗口(功能菜单列表)
	 * @param targetView 目标view,弹窗显示在目标view下方
	 * @param activity 当前activity
	 * @param titles 名称数组
	 * @param iconResIds 图标资源id数组,和名称数组长度必须一致
	 * @param mOnMenuItemClickListener 菜单点击监听
	 */
	public  void showFunctionMenuList(View targetView, Activity activity, String[] titles, int[] iconResIds, final OnMenuItemClickListener mOnMenuItemClickListener) {
		//如果弹窗处在显示状态移除旧弹窗
		dismissPopupWindow();
		// Null arrays or a length mismatch, such as 3 titles with 2 icons, show a toast and open
		// no popup, because the adapter indexes both arrays by the same position.
		if(titles == null || iconResIds ==null ||titles.length!=iconResIds.length){
			Toast.makeText(activity, "配置参数出错了", Toast.LENGTH_SHORT).show();
			return;
		}
		// 最外层自定义view
		View layout = LayoutInflater.from(activity).inflate(R.layout.pop_function_menu_list, null);
		ListView lv_list = (ListView) layout.findViewById(R.id.lv_list);
		FunctionMenuAdapter functionMenuAdapter = new FunctionMenuAdapter(activity,titles,iconResIds);
		lv_list.setAdapter(functionMenuAdapter);

		mPopupWindow = new PopupWindow(activity);
		mPopupWindow.setContentView(layout);
		mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),R.drawable.icon_select_down_bg); // 准备背景图片
		NinePatchDrawable drawable = null;
		// The nine-patch background is used only when the decoded bitmap carries a nine-patch
		// chunk. Otherwise the drawable stays null.
		if (NinePatch.isNinePatchChunk(bmp.getNinePatchChunk()) )
			drawable = new NinePatchDrawable(activity.getResources(), bmp, bmp.getNinePatchChunk(), new Rect(), null);

		mPopupWindow.setBackgroundDrawable(drawable);// 设置背景图片
		// Together with setFocusable, this lets a touch outside the popup close it, and it gives
		// the popup input focus while it is shown.
		mPopupWindow.setOutsideTouchable(true);// 点击窗口外部可关闭
		mPopupWindow.setFocusable(true);
		// Offsets the popup 118dp to the left of the anchor's left edge and 8dp below it, both
		// converted to pixels for the current screen density.
		mPopupWindow.showAsDropDown(targetView,-DensityUtil.dip2px(activity,118),DensityUtil.dip2px(activity,8));
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Forwards the clicked row index, which matches an index into the titles array.
				// The popup stays open after the click.
				mOnMenuItemClickListener.onMenuItemClick(position);
			}
		});
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener mOnMenuItemClickListener){
		this.mOnMenuItemClickListener = mOnMenuItemClickListener;
	}
	/**
	 * 隐藏弹窗
	 */
	public void dismissPopupWindow() {
		// Only a popup that is still showing is dismissed and released. One already closed by an
		// outside touch stays referenced until the next show replaces it.
		if (mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
			mPopupWindow = null;

		}
	}
	public class FunctionMenuAdapter extends BaseAdapter{
		private Activity mActivity;
		private String[] mTitles;
		private int[] mIcons;

		public FunctionMenuAdapter(){}
		public FunctionMenuAdapter(Activity activity,String[] titles,int[] iconResIds){
			this.mActivity = activity;
			this.mTitles = titles;
			this.mIcons = iconResIds;
		}
		@Override
		public int getCount() {
			// The row count follows the titles array. The icons array is indexed with the same
			// positions, so it must be at least as long.
			return mTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return mTitles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Recycles row views. A new row inflates its layout and stores a ViewHolder in the
			// tag, and a reused row reads that holder back.
			if (convertView == null){
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.pop_function_menu_list_item,null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			viewHolder.iv_icon.setImageResource(mIcons[position]);
			viewHolder.tv_menu_name.setText(mTitles[position]);
			// The divider is hidden on the last row and explicitly shown on every other row,
			// because a recycled view may still have it hidden from an earlier position.
			if (position == mTitles.length-1){
				viewHolder.view_line.setVisibility(View.GONE);
			}else {
				viewHolder.view_line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
	/**
	 * Caches the icon, title and divider views of one row, so getView does not search the row
	 * again on reuse.
	 */
	class ViewHolder{
		private ImageView iv_icon;
		private TextView tv_menu_name;
		private View view_line;
		public ViewHolder(View convertView){
			this.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			this.tv_menu_name =(TextView)convertView.findViewById(R.id.tv_menu_name);
			this.view_line = convertView.findViewById(R.id.view_line);
		}
	}
	/**
	 * 菜单点击事件监听接口
	 */
	public interface OnMenuItemClickListener{
		/**
		 * Receives the zero-based position of the clicked row.
		 */
		void onMenuItemClick(int position);
	}
}
