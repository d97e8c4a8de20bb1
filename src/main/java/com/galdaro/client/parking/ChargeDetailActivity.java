/*
 * Loads one charge or payment record by the "PAY_ID" intent extra and shows it. initView binds the
 * views, then initData posts the id and setData fills them from the reply. A missing or empty id
 * is sent as an empty string. Amounts appear with two decimals and the channel code as a payment
 * method name.
 */
package com.galdaro.client.parking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.model.ChargePaymentDetail;
import com.galdaro.client.parking.model.ChargePaymentDetailResult;
import com.galdaro.client.parking.model.ParkConfig;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ChargeDetailActivity extends BaseActivity {

	private View layoutTopbar;
	private TextView tvCarNum;//车牌号
	private TextView tvPark;//车辆所在停车场
	private TextView tvChargeSum;
	private TextView tvOldValidDate;//原生效日期
	private TextView tvNewValidDate;//现生效日期
	private TextView tvMoney1;
	private TextView tvMoney2;
	private TextView tvPayMethod;//支付方式
	private TextView tvPayDate;//支付时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_charge_detail);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		setTitle("充值缴费详情");
		findViews();
	}
	
	@Override
	public void initData() {
		loadingDialog.showDialog();
		String id = getIntent().getStringExtra("PAY_ID");

		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// TextUtils.isEmpty covers both null and "", so the request always carries an id, possibly
		// an empty one.
		paramMap.put("id", TextUtils.isEmpty(id) ? "" : id);
		HttpClient.post(ParkConfig.PARKING_CHARGE_PAYMENT_DETAIL, paramMap,
				new SimpleHttpListener<ChargePaymentDetailResult>() {
					@Override
					public void onSucceed(ChargePaymentDetailResult t) {
						// Every reply goes to setData, which closes the loader itself.
						setData(t);
					}

					@Override
					public void onFailed(ChargePaymentDetailResult t) {
						loadingDialog.closeDialog();
						showToast(t.getDesc(), t.getCode());
					}
				});
	}

	private void findViews() {
		layoutTopbar = findViewById(R.id.layout_topbar);
		tvCarNum = (TextView)findViewById(R.id.tv_car_num);
		tvPark = (TextView)findViewById(R.id.tv_park);
		tvChargeSum = (TextView)findViewById(R.id.tv_charge_sum);
		tvOldValidDate = (TextView)findViewById(R.id.tv_old_valid_date);
		tvNewValidDate = (TextView)findViewById(R.id.tv_new_valid_date);
		tvMoney1 = (TextView)findViewById(R.id.tv_money1);
		tvMoney2 = (TextView)findViewById(R.id.tv_money2);
		tvPayMethod = (TextView)findViewById(R.id.tv_pay_method);
		tvPayDate = (TextView)findViewById(R.id.tv_pay_date);
	}
	
	private void setData(ChargePaymentDetailResult result) {
		loadingDialog.closeDialog();
		// A reply with a code other than 10000, or with no result, only closes the loader and
		// leaves every field as the layout set it.
		if (result.getCode() == 10000) {
			ChargePaymentDetail detail = result.getResult();
			if (detail != null) {

				tvCarNum.setText(detail.getPlateNo());
				tvPark.setText(detail.getParkName());
				tvChargeSum.setText(detail.getPayMessage());
				// Each validity period reads "start 至 end", for the period before and after the
				// charge.
				tvOldValidDate.setText(detail.getOldStartTime() + " 至 " + detail.getOldEndTime());
				tvNewValidDate.setText(detail.getNewStartTime() + " 至 " + detail.getNewEndTime());
				// Both amounts must be numeric strings, since Float.parseFloat throws on null or
				// non-numeric text.
				float originalAmount = Float.parseFloat(detail.getOriginalAmount());
				float paidAmount = Float.parseFloat(detail.getAmount());
				// "#0.00" keeps at least one integer digit and exactly two decimals: "12.5" shows
				// as 12.50, and "0.5" as 0.50.
				tvMoney1.setText(new DecimalFormat("#0.00").format(originalAmount));
				tvMoney2.setText(new DecimalFormat("#0.00").format(paidAmount));
				tvPayMethod.setText(getChannel(detail.getChannel()));
				tvPayDate.setText(detail.getPayTime());
			}
		}

	}

	private String getChannel(String channel) {
		// Codes "01", "02" and "03" map to Alipay, WeChat and UnionPay; null or any other code
		// shows as "其他". Putting the constant first keeps a null channel from throwing.
		if ("01".equals(channel)) {
			return "支付宝";
		} else if ("02".equals(channel)) {
			return "微信";
		} else if ("03".equals(channel)) {
			return "银联支付";
		} else {
			return "其他";
		}
	}

}
