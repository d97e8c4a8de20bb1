/*
 * Binds shop orders to list rows with a single row layout, showing a service name, a status label,
 * a count-and-price line, up to four product thumbnails and two action buttons whose text and
 * meaning depend on the order status. getView sends rows whose after-sale record has type "03" to
 * doSaleOrder, which labels them through selectNewText. All other rows go to doTowStyle and
 * showDistributionButton. Button clicks either open an H5 page through onHfiveClick, which builds
 * an encoded query from the current user and the order, or are passed to the host through
 * DistributionOnClickListener. Every bind first resets image visibility and button listeners,
 * because recycled rows keep whatever the previous order set.
 */
package com.galdaro.client.user.order;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.user.model.ShopOrderInfo;
import com.galdaro.client.user.model.UserConfig;

import java.util.List;

public class UserOrderAdater extends BaseAdapter{
	private Context context;
	/**
	 * Rows are read from this list by reference; setResult swaps in a new list.
	 */
	private List<ShopOrderInfo> result;
	public DistributionOnClickListener distributionOnClickListener;
    /**
     * Pixel side length used for every thumbnail. countImageWidth recomputes it on each bind.
     */
    private int imageHeight;
	public UserOrderAdater(Context context, List<ShopOrderInfo> result,DistributionOnClickListener listener){
		this.context=context;
		this.result=result;
		this.distributionOnClickListener=listener;
	}
	/**
	 * Replaces the list and redraws at once.
	 */
	public void setResult(List<ShopOrderInfo> result){
		this.result=result;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so an adapter built before data arrives shows no rows.
		return result==null?0:result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// Type "01" maps to view type 1 and everything else to 0, within the two types declared
		// above.
		return result.get(position).getType().equals("01")?1:0;
	}
	/**
	 * A recycled view carries its ViewTowHolder in its tag, so the child views are looked up only
	 * once per inflated row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTowHolder viewTowHolder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_service_distribution_item, null);
			viewTowHolder=new ViewTowHolder(convertView);
			convertView.setTag(viewTowHolder);
		}else{
			viewTowHolder=(ViewTowHolder) convertView.getTag();
		}
        // Only after-sale records of type "03" get the extra line of text and the after-sale
        // layout; all other rows take the normal status path.
        if(result.get(position).getAfterSaleOrder()!=null&&"03".equals(result.get(position).getAfterSaleOrder().getType())) {
			viewTowHolder. tv_new_add_text.setVisibility(View.VISIBLE);
			doSaleOrder(position, viewTowHolder);
		}else{
			viewTowHolder. tv_new_add_text.setVisibility(View.GONE);
			doTowStyle(position, viewTowHolder);
		}
		return convertView;
	}

	/**
	 * Draws an order that has an after-sale record. The header label depends only on that record,
	 * and the buttons are set by selectNewText.
	 */
	private void doSaleOrder(final int position, ViewTowHolder holder){
		countImageWidth();
		ImageView[] imgs={holder.im_one,holder.im_tow,holder.im_there,holder.im_four};
		final ShopOrderInfo orderInfo=result.get(position);
		holder.tv_title_view_distribution.setText(orderInfo.getServiceName());
		// After-sale status "02" with deal status "00" shows the 待发货 label; every other
		// combination shows 已取消.
		if("02".equals(result.get(position).getAfterSaleOrder().getStatus())&&"00".equals(result.get(position).getAfterSaleOrder().getDealStatus())){
			holder.tv_title_mark_distribution.setText(getDistributionStatus("02"));
		}else{
			holder.tv_title_mark_distribution.setText(getDistributionStatus("07"));
		}
		holder.tv_new_add_text.setText(selectNewText(result.get(position).getAfterSaleOrder().getStatus(),result.get(position).getAfterSaleOrder().getDealStatus(),holder));
		holder.tv_order_money_distribution.setText("共"+orderInfo.getProductCount()+"件商品"+" ￥"+orderInfo.getConfirmPrice());
        holder.tv_title_mark_distribution.setTextColor(context.getResources().getColor(R.color.text_color_recharg));
		// Image URLs come as one comma-separated string. For example, "a,b,c" gives three paths.
		String[] paths = orderInfo.getImgUrl().split(",");
		// Hides all four thumbnails first so a recycled row does not show images from an earlier
		// order.
		for(ImageView img:imgs){
			img.setVisibility(View.GONE);
		}
		// A single-product order shows one thumbnail plus the product text. Multi-product orders
		// hide the text and show one thumbnail per path.
		if(orderInfo.getProductCount()==1){
			imgs[0].setVisibility(View.VISIBLE);
			ImageLoader.with(context).url(StringUtil.checkUrlProfix(paths[0])).placeholder(R.drawable.icon_img_default)
					.error(R.drawable.icon_img_default).into(imgs[0]);
			imgs[0].setVisibility(View.VISIBLE);
			for(int i=1;i<imgs.length;i++){
				imgs[i].setVisibility(View.GONE);
			}
			ViewGroup.LayoutParams para=imgs[0].getLayoutParams();
			para.width = para.height  = imageHeight;
			imgs[0].setLayoutParams(para);
			imgs[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.tv_shopping_title.setVisibility(View.VISIBLE);
			holder.tv_shopping_title.setText(orderInfo.getContent());
		}else{
			holder.tv_shopping_title.setVisibility(View.GONE);
			// Capped at four image views. For example, six paths show the first four.
			for(int i=0;i<(paths.length>4?4:paths.length);i++){
				imgs[i].setVisibility(View.VISIBLE);
				ImageLoader.with(context).url(StringUtil.checkUrlProfix(paths[i]))
				.placeholder(R.drawable.icon_img_default)
				.error(R.drawable.icon_img_default).into(imgs[i]);
				imgs[i].setVisibility(View.VISIBLE);
				imgs[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
				ViewGroup.LayoutParams para=imgs[i].getLayoutParams();
				para.width = para.height  = imageHeight;
				imgs[i].setLayoutParams(para);
			}
		}
		// Listeners are set again on every bind, so each one captures this bind's position and
		// order.
		holder.tv_todobutton_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHfiveClick(orderInfo.getOrderNo(), UserConfig.DISTRIBUTION_ANGIN_SHOPPING);
			}
		});
		holder.tv_todobutton_tow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				distributionOnClickListener.setDeleteOnClick(position,orderInfo);
			}
		});
	}
	/**
	 * Starts from the default pair "再次购买" and "删除订单", then sets visibility and returns the note
	 * text. Status "01" shows only the first button with a refund-under-review note. Otherwise
	 * deal status "00" hides both buttons with a rejected note, and any other value shows both
	 * buttons with a refunded note.
	 */
	private String selectNewText(String status,String dealStatus,ViewTowHolder viewTowHolder){
		viewTowHolder.tv_todobutton_one.setText("再次购买");
		viewTowHolder.tv_todobutton_one.setClickable(true);
		viewTowHolder.tv_todobutton_tow.setText("删除订单");
		viewTowHolder.tv_todobutton_tow.setClickable(true);
		if("01".equals(status)){
			viewTowHolder.tv_todobutton_one.setVisibility(View.VISIBLE);
			viewTowHolder.tv_todobutton_tow.setVisibility(View.GONE);
			return "退款审核中";
		}else{
           if("00".equals(dealStatus)){
			viewTowHolder.tv_todobutton_tow.setVisibility(View.GONE);
			viewTowHolder.tv_todobutton_one.setVisibility(View.GONE);
			return "审核未通过，商品将正常发货";
		}else{
			viewTowHolder.tv_todobutton_one.setVisibility(View.VISIBLE);
			viewTowHolder.tv_todobutton_tow.setVisibility(View.VISIBLE);
			return "已退款";
		}
	}
	}
	/**
	 * Draws a normal order. The label, its colour and the buttons all follow the order status.
	 */
	private void doTowStyle(final int position, ViewTowHolder holder){
		countImageWidth();
		ImageView[] imgs={holder.im_one,holder.im_tow,holder.im_there,holder.im_four};
		final ShopOrderInfo orderInfo=result.get(position);
		holder.tv_title_view_distribution.setText(orderInfo.getServiceName());
		holder.tv_title_mark_distribution.setText(getDistributionStatus(orderInfo.getStatus()));
		holder.tv_order_money_distribution.setText("共"+orderInfo.getProductCount()+"件商品"+" ￥"+orderInfo.getConfirmPrice());
		showDistributionButton(orderInfo.getStatus(),holder);
		// Closed (05) and reviewed (06) labels use text_color_recharg; all other statuses use
		// color_FE5858.
		if("05".equals(orderInfo.getStatus())||"06".equals(orderInfo.getStatus())){
			holder.tv_title_mark_distribution.setTextColor(context.getResources().getColor(R.color.text_color_recharg));
		}else{
		     holder.tv_title_mark_distribution.setTextColor(context.getResources().getColor(R.color.color_FE5858));
		}
		String[] paths = orderInfo.getImgUrl().split(",");
		for(ImageView img:imgs){
			img.setVisibility(View.GONE);
		}
		if(orderInfo.getProductCount()==1){
			imgs[0].setVisibility(View.VISIBLE);
			ImageLoader.with(context).url(StringUtil.checkUrlProfix(paths[0])).placeholder(R.drawable.icon_img_default)
					.error(R.drawable.icon_img_default).into(imgs[0]);
			imgs[0].setVisibility(View.VISIBLE);
			for(int i=1;i<imgs.length;i++){
				imgs[i].setVisibility(View.GONE);
			}
			ViewGroup.LayoutParams para=imgs[0].getLayoutParams();
			para.width = para.height  = imageHeight;
			imgs[0].setLayoutParams(para);
			imgs[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.tv_shopping_title.setVisibility(View.VISIBLE);
			holder.tv_shopping_title.setText(orderInfo.getContent());
		}else{
			holder.tv_shopping_title.setVisibility(View.GONE);
			for(int i=0;i<(paths.length>4?4:paths.length);i++){
				imgs[i].setVisibility(View.VISIBLE);
				ImageLoader.with(context).url(StringUtil.checkUrlProfix(paths[i]))
						.placeholder(R.drawable.icon_img_default)
						.error(R.drawable.icon_img_default).into(imgs[i]);
				imgs[i].setVisibility(View.VISIBLE);
				imgs[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
				ViewGroup.LayoutParams para=imgs[i].getLayoutParams();
				para.width = para.height  = imageHeight;
				imgs[i].setLayoutParams(para);
			}
		}
		// The same button does different things by status: pay for 01, confirm receipt for 03, the
		// comment page for 04, and buy again for 05 or 06. For 02 it does nothing, and
		// showDistributionButton hides it in that case.
		holder.tv_todobutton_one.setOnClickListener(new View.OnClickListener() {   //购买和评价
			
			@Override
			public void onClick(View v) {
				if("01".equals(orderInfo.getStatus())){//去支付
					distributionOnClickListener.setPayForOnClick(orderInfo);
				}else if("03".equals(orderInfo.getStatus())){//确认收货
					distributionOnClickListener.setEnSureInPutOnClick(position,orderInfo);
				}else if("04".equals(orderInfo.getStatus())){//评价
					onHfiveClick(orderInfo.getOrderNo(), UserConfig.DISTRIBUTION_CONMENT);
				}else if("05".equals(orderInfo.getStatus())||"06".equals(orderInfo.getStatus())){//再次购买
					onHfiveClick(orderInfo.getOrderNo(), UserConfig.DISTRIBUTION_ANGIN_SHOPPING);
				}
			}
		});
		// Deletes for 05 or 06 and cancels for 01; any other status ignores the click.
		holder.tv_todobutton_tow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("05".equals(orderInfo.getStatus())||"06".equals(orderInfo.getStatus())){//删除订单
					distributionOnClickListener.setDeleteOnClick(position,orderInfo);
				}else{
					if("01".equals(orderInfo.getStatus())){//取消订单
						distributionOnClickListener.setOrderCancelOnClick(position,orderInfo);
					}
				}
			}
		});
	}
    //计算image宽度
	private void countImageWidth(){
		WindowManager wm=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size=new Point();
	     wm.getDefaultDisplay().getSize(size);

		// Screen width minus 90 dp, split four ways. For example, on a 1080 px screen with dip2px
		// giving 270 px, each thumbnail is (1080-270)/4 = 202 px.
		imageHeight=(size.x-DensityUtil.dip2px(context, 90))/4;
	}

	/**
	 * Maps the two-digit status codes to their labels; any code not listed, null included, shows
	 * "未知".
	 */
	private String getDistributionStatus(String status){
		if("00".equals(status)){
			return "已删除";
		}else if("01".equals(status)){
			return "待付款";
		}else if("02".equals(status)){
			return "待发货";
		}else if("03".equals(status)){
			return "待收货";
		}else if("04".equals(status)){
			return "待评价";
		}else if("05".equals(status)){
			return "已关闭";
		}else if("06".equals(status)){
			return "评价成功";
		}else if("07".equals(status)){
			return "已取消";
		}
		return "未知";

	}
	/**
	 * Sets the text, visibility and clickability of both buttons for each status. These must match
	 * the click handlers in doTowStyle.
	 */
	private void showDistributionButton(String status,ViewTowHolder holder){
		if(status.equals("05")||status.equals("06")){
			holder.tv_todobutton_one.setVisibility(View.VISIBLE);
			holder.tv_todobutton_one.setText("再次购买");
			holder.tv_todobutton_one.setClickable(true);
			holder.tv_todobutton_tow.setVisibility(View.VISIBLE);
			holder.tv_todobutton_tow.setText("删除订单");
			holder.tv_todobutton_tow.setClickable(true);
		}else if(status.equals("02")){
			holder.tv_todobutton_one.setVisibility(View.GONE);
			holder.tv_todobutton_tow.setVisibility(View.GONE);
		}else if(status.equals("01")){
			holder.tv_todobutton_one.setVisibility(View.VISIBLE);
			holder.tv_todobutton_one.setText("去付款");
			holder.tv_todobutton_one.setClickable(true);
			holder.tv_todobutton_tow.setText("取消");
			holder.tv_todobutton_tow.setVisibility(View.VISIBLE);
			holder.tv_todobutton_tow.setClickable(true);
		}else if(status.equals("03")){
			holder.tv_todobutton_one.setVisibility(View.VISIBLE);
			holder.tv_todobutton_one.setText("确认收货");
			holder.tv_todobutton_one.setClickable(true);
			// INVISIBLE rather than GONE keeps the second button's space, so the first button
			// stays in place for 03 and 04.
			holder.tv_todobutton_tow.setVisibility(View.INVISIBLE);
			holder.tv_todobutton_tow.setClickable(false);
		}else if(status.equals("04")){
			holder.tv_todobutton_one.setVisibility(View.VISIBLE);
			holder.tv_todobutton_one.setText("去评价");
			holder.tv_todobutton_one.setClickable(true);
			holder.tv_todobutton_tow.setVisibility(View.INVISIBLE);
			holder.tv_todobutton_tow.setClickable(false);
		}else{
			holder.tv_todobutton_one.setVisibility(View.GONE);
			holder.tv_todobutton_tow.setVisibility(View.GONE);
		}

	}
	//跳转h5
	public void onHfiveClick(String orderNo, String url) {
		// Only the version name, deviceInfo[0], is used below.
		String[] deviceInfo = initDeviceInfo();

		Intent intent = new Intent(context, PelreRenH5Activity.class);
		String urlparms = null;
		try {
			// A user who is browsing another community sends that community's code; otherwise the
			// main project code is sent.
			String projectCode = MyApplication.Instance().getUserInfo().isBrowsed() ? MyApplication.Instance().getUserInfo().getBrowsedCommunityCode() : MyApplication.Instance().getUserInfo().getMainProjectCode();
			// The JSON with userId, orderNo and projectCode is encoded by Des3_g.encode with
			// HttpUtil.DES_KEY and passed as the p parameter.
			urlparms=Des3_g.encode(("{\"userId\":"+MyApplication.Instance().getUserInfo().getUserId()+
					",\"orderNo\":\""+orderNo+
					"\",\"projectCode\":\""+projectCode+"\"}"), HttpUtil.DES_KEY);
			// The final URL has the form
			// url?p=<encoded>&v=enjoy_link|ghome|<version>&shareType=pelreren_share.
			urlparms = url + "?p=" + urlparms + "&v=" + "enjoy_link" + "|"
					+ "ghome" + "|" + deviceInfo[0] + "&shareType=pelreren_share";
		} catch (Exception e) {
			// If the user lookup or the encoding throws, the error is printed and no page opens.
			e.printStackTrace();
			return;
		}
		intent.putExtra("url", urlparms);
		intent.putExtra("isSupportScanImage", false);
		context.startActivity(intent);
	}
	/**
	 * 初始化应用信息
	 * 版本号
	 * 渠道
	 * 设备型号
	 */
	protected String[] initDeviceInfo() {
		PackageManager pm = context.getPackageManager();
		// Slots are version name, channel metadata and "model|release".
		String[] deviceInfo = new String[3];
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			deviceInfo[0] = packageInfo.versionName;

			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			deviceInfo[1] = appInfo.metaData.getString("UMENG_CHANNEL");
			deviceInfo[2] = Build.MODEL + "|" + Build.VERSION.RELEASE;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return deviceInfo;
	}

	/**
	 * Implemented by the host to handle pay, delete, cancel and confirm-receipt clicks. Position
	 * is the row index at the time of binding.
	 */
	interface DistributionOnClickListener{
	    public void  setPayForOnClick(ShopOrderInfo bean);//付款
	    public void  setDeleteOnClick(int position,ShopOrderInfo bean);//删除订单
	    public void  setOrderCancelOnClick(int position,ShopOrderInfo bean);//取消订单
	    public void setEnSureInPutOnClick(int position,ShopOrderInfo bean);//确认收货
	}

	/**
	 * Caches the views of one row, found once when it is inflated, for reuse on recycled rows.
	 */
	class ViewTowHolder{
		public TextView tv_title_view_distribution;
		public TextView tv_title_mark_distribution;
		public ImageView im_one;
		public ImageView im_tow;
		public ImageView im_there;
		public ImageView im_four;
		public TextView tv_shopping_title;
		public TextView tv_order_money_distribution;
		public LinearLayout lyt_content_distribution;
		public TextView tv_todobutton_tow;
		public TextView tv_todobutton_one;
		public TextView tv_new_add_text;

		ViewTowHolder(View view){
			tv_title_view_distribution=(TextView) view.findViewById(R.id.tv_title_view_distribution);
			tv_title_mark_distribution=(TextView) view.findViewById(R.id.tv_title_mark_distribution);
			im_one=(ImageView) view.findViewById(R.id.im_one);
			im_tow=(ImageView) view.findViewById(R.id.im_tow);
			im_there=(ImageView) view.findViewById(R.id.im_there);
			im_four=(ImageView) view.findViewById(R.id.im_four);
			tv_shopping_title=(TextView) view.findViewById(R.id.tv_shopping_title);
			tv_order_money_distribution=(TextView) view.findViewById(R.id.tv_order_money_distribution);
			tv_todobutton_tow=(TextView) view.findViewById(R.id.tv_todobutton_tow);
			tv_todobutton_one=(TextView) view.findViewById(R.id.tv_todobutton_one);
			tv_new_add_text=(TextView) view.findViewById(R.id.tv_new_add_text);

		}
	}

}
