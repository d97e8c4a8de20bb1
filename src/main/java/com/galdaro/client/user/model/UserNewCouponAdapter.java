/*
 * Binds a list of user coupons to list rows and styles each row by its status code: "01" gets
 * active colours and an enabled button, any other code gets grey colours and a disabled button.
 * Codes "02" and "00" also get their own button labels. Type "01" shows a money amount, and any
 * other type shows a discount with spend threshold and cap. Clicking a row's button goes through
 * startH5Page. That method stores the target URL in tarGetUrl and posts message 1 to baseHandler,
 * which reads the field and opens the web page activity. initDeviceInfo stands apart from the row
 * logic and reads package and build details.
 */
package com.galdaro.client.user.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.NumberUtils;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;

import java.util.List;

/***
 * 优惠券适配器
 */
public class UserNewCouponAdapter extends BaseAdapter {
	/**
	 * The list the adapter shows; it may be null, and getCount then reports zero rows.
	 */
	private List<GetUserCouponResult.UserCouponResult> dataList;
	/**
	 * Supplies the inflater, colours, drawables and strings, and starts the web page activity.
	 */
	private Activity activity;
	/**
	 * Written by startH5Page and read only when baseHandler handles message 1, so it holds the
	 * most recently requested URL.
	 */
	private String tarGetUrl;

	/**
	 * Keeps the caller's list by reference, so later changes to it appear after the next refresh.
	 */
	public UserNewCouponAdapter(Activity activity, List<GetUserCouponResult.UserCouponResult> couponList) {
		this.activity = activity;
		this.dataList = couponList;
	}

	/**
	 * Replaces the whole list; notifyDataSetChanged makes the list view rebuild its rows, without
	 * which stale rows would stay on screen.
	 */
	public void setData(List<GetUserCouponResult.UserCouponResult> couponList) {
		this.dataList = couponList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id is not stable across setData.
		return position;
	}

	/**
	 * Inflating with a null parent means the item layout's root layout_ attributes are not
	 * applied; the annotation silences that lint warning.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		// Recycled views reuse the ViewHolder stored in their tag, so findViewById runs once per
		// inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_new_usercoupon_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// getStatus must not be null here, since equals is called on it. The grey branch disables
		// the button, and the label for "02" and "00" is set just below.
		if (dataList.get(position).getStatus().equals("01")) {
			vh.tv_coupon_money.setTextColor(activity.getResources().getColor(R.color.color_FE5858));
			vh.tv_unit_text.setTextColor(activity.getResources().getColor(R.color.color_FE5858));
			vh.tv_full_availability.setTextColor(activity.getResources().getColor(R.color.color_FE5858));
			vh.tv_only_delivery_use.setTextColor(activity.getResources().getColor(R.color.color_light_black));
			vh.tv_valid_date.setTextColor(activity.getResources().getColor(R.color.text_top_color));
			vh.user_coupon.setText("立即使用");
			vh.user_coupon.setBackground(activity.getResources().getDrawable(R.drawable.coupon_btn_shape_enable));
			vh.user_coupon.setTextColor(activity.getResources().getColor(R.color.white));
			vh.user_coupon.setEnabled(true);
		}else{
			vh.tv_coupon_money.setTextColor(activity.getResources().getColor(R.color.color_888888));
			vh.tv_unit_text.setTextColor(activity.getResources().getColor(R.color.color_888888));
			vh.tv_full_availability.setTextColor(activity.getResources().getColor(R.color.text_top_color));
			vh.tv_only_delivery_use.setTextColor(activity.getResources().getColor(R.color.color_888888));
			vh.tv_valid_date.setTextColor(activity.getResources().getColor(R.color.text_top_color));
			vh.user_coupon.setBackground(activity.getResources().getDrawable(R.drawable.coupon_btn_shape_disable));
			vh.user_coupon.setTextColor(activity.getResources().getColor(R.color.color_888888));
			vh.user_coupon.setEnabled(false);
		}		
		if (dataList.get(position).getStatus().equals("02")) {//已使用
			vh.user_coupon.setText("已使用");
			vh.user_coupon.setEnabled(false);
		}
		if (dataList.get(position).getStatus().equals("00")) {//已过期
			vh.user_coupon.setText("已过期");
			vh.user_coupon.setEnabled(false);
		}

		// Row fields are read through getItem, the same element as dataList.get(position).
		GetUserCouponResult.UserCouponResult result = (GetUserCouponResult.UserCouponResult) getItem(position);
		// Example: start A and end B give the prefix string followed by A至B.
		vh.tv_valid_date.setText(activity.getString(
				R.string.usercoupon_coupon_validate_to)
				+ result.getStartEffectiveDate()
				+ "至"
				+ result.getEndEffectiveDate());

		vh.tv_only_delivery_use.setText(result.getBusinessType());

		// The watermark colour follows the same "01" test as the styling above.
		pocessWaterMark(position, vh);

		// useAmount must parse with Double.valueOf; null throws NullPointerException and
		// non-numeric text throws NumberFormatException.
		if ("01".equals(result.getType())) {
			vh.tv_unit_text.setText("元");
			vh.tv_full_availability.setText(
					"满"+
					NumberUtils.numberFormat(Double.valueOf(result
							.getUseAmount()))+"元可用");
			// The whole formatted amount is drawn at 23sp.
			if (!TextUtils.isEmpty(result.getAmount())) {
				String coupon = "";
				coupon = NumberUtils.decimalFormat(Double.valueOf(result.getAmount()), "#");
		    	Spannable ss = new SpannableString(coupon);
		        ss.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(activity, 23)), 0, coupon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				vh.tv_coupon_money.setText(ss);
			}else {
				// An empty or null amount is passed straight through with no sizing span.
				vh.tv_coupon_money.setText(result.getAmount());
			}
		} else {
			vh.tv_unit_text.setText("折");
			// Both useAmount and maxAmount must be numeric strings for Double.valueOf.
			vh.tv_full_availability.setText(
					"满"+
					NumberUtils.numberFormat(Double.valueOf(result.getUseAmount()))
					+"元可用，最多抵扣"+
					NumberUtils.numberFormat(Double.valueOf(result.getMaxAmount()))+"元");
			// Example: discount "0.85" becomes 8.5 before formatting with "0.0". The split index
			// comes from the raw string, where "." sits at 1, so the first character is drawn at
			// 23sp and the rest at 14sp.
			if (!TextUtils.isEmpty(result.getDiscount()) && result.getDiscount().contains(".")) {
	            String coupon = "" ;
            	coupon = NumberUtils.decimalFormat(Double.valueOf(result.getDiscount())*10, "0.0");
            	int indexOf = result.getDiscount().indexOf(".");
            	Spannable ss = new SpannableString(coupon);
		        ss.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(activity, 23)), 0, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        ss.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(activity, 14)), indexOf, coupon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				vh.tv_coupon_money.setText(ss);
			}else {
				// A discount without a dot is shown unchanged and unscaled.
				vh.tv_coupon_money.setText(result.getDiscount());
			}
		}
		
		// A new listener is attached on every getView call; it reads dataList at click time for
		// the captured position.
		vh.user_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				startH5Page(CommonLibConfig.SERVER_URL + "gshop/enjoyMall/html/usableGoods.html?couponId="
						+ dataList.get(position).getCouponId());
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so each one is looked up once per inflated row.
	 */
	class ViewHolder {
		TextView tv_coupon_money;// 金额币种信息
		TextView tv_unit_text;// 金额单位值
		TextView tv_full_availability;// 优惠券人民币可用
		TextView tv_only_delivery_use;// 优惠券可用服务
		TextView tv_valid_date;// 优惠券有效日期
		ImageView iv_coupon_watermark;//优惠券水印
		TextView user_coupon;//立即使用
		public ViewHolder(View convertView) {
			tv_coupon_money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
			tv_unit_text = (TextView) convertView.findViewById(R.id.tv_unit_text);
			tv_full_availability = (TextView) convertView.findViewById(R.id.tv_full_availability);
			tv_only_delivery_use = (TextView) convertView.findViewById(R.id.tv_only_delivery_use);
			tv_valid_date = (TextView) convertView.findViewById(R.id.tv_valid_date);
			iv_coupon_watermark = (ImageView) convertView.findViewById(R.id.iv_coupon_watermark);
			user_coupon = (TextView) convertView.findViewById(R.id.user_coupon);
		}
	}

	/**
	 * 基本handler
	 */
	private Handler baseHandler = new Handler() {
		// Built with the no-argument Handler constructor, so messages run on the looper of the
		// thread that created the adapter. Message 1 opens the web page activity with tarGetUrl as
		// the "url" extra.
		@Override
		public void handleMessage(Message msg) {
			// Any message code other than 1 is ignored.
			switch (msg.what) {
			case 1:
				Intent intent = new Intent();
				intent.putExtra("url", tarGetUrl);
				intent.setClass(activity, PelreRenH5Activity.class);
				activity.startActivity(intent);
				break;
			}
		}
	};


	/***
	 * 启动h5页面<br>
	 * 
	 * @param tarGetUrl
	 *            目标页面地址
	 */
	public void startH5Page(String tarGetUrl) {
		// Must be set before posting, because the handler reads the field and not the message.
		this.tarGetUrl = tarGetUrl;
		// Only the first EnjoyLinkH5Activity found that is not already finishing is closed. The
		// launch is then posted 200 ms later instead of at once.
		for (Activity activity : MyApplication.Instance().getAllActivity()) {
			LogUtil.d("startH5Page:"+ activity.getClass().getSimpleName());
			if (activity.getClass().getSimpleName()
					.equals("EnjoyLinkH5Activity")&&!activity.isFinishing()) {
				activity.finish();// 如果存在摧毁
				baseHandler.sendEmptyMessageDelayed(1, 200);// 跳转
				return;
			}
		}
		// With no match, the launch is still posted, so it runs after the current call returns.
		baseHandler.sendEmptyMessage(1);// 跳转
	}

	/**
	 * Non-"01" coupons get a grey watermark and "01" coupons get the active red.
	 */
	private void pocessWaterMark(int position ,ViewHolder mViewHolder) {
		if (!dataList.get(position).getStatus().equals("01")) {// 非可用
			mViewHolder.iv_coupon_watermark.setBackgroundColor(activity.getResources().getColor(R.color.color_ddd));
		}else {
			mViewHolder.iv_coupon_watermark.setBackgroundColor(activity.getResources().getColor(R.color.color_FE5858));
		}
	}

	/***
	 * 获取设备信息<br>
	 * 
	 * @return 0：应用版本号；1：渠道号；2：设备型号和系统版本号；
	 */
	public String[] initDeviceInfo() {
		// Entries a failed lookup never reached stay null. If getPackageInfo throws, all three
		// stay null, because the model string is set last.
		String[] deviceInfoArr = new String[3];
		PackageManager mPackageManager = activity.getPackageManager();
		try {
			deviceInfoArr[0] = mPackageManager.getPackageInfo(
					activity.getPackageName(), 0).versionName;
			// Reads the "UMENG_CHANNEL" key from the application's manifest meta-data.
			deviceInfoArr[1] = mPackageManager.getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
			// Joins device model and OS release with "|".
			deviceInfoArr[2] = Build.MODEL + "|" + Build.VERSION.RELEASE;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return deviceInfoArr;
	}

}
