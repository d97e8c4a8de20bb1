/*
 * Runs a single high-accuracy AMap location fix and passes the coordinates to subscribers through
 * EventBus's default bus. One static client is shared. Each request first tears down any previous
 * client through stopLocation, then builds, configures and starts a new one. That client lives on
 * until the next request or an explicit stopLocation call.
 */
package com.galdaro.client.base.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelreren.lib.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 高德定位：定位一次，把 {纬度, 经度} 以 GetLocationMessageEvent 发到 EventBus
 */
public class AmapLocationUtil {
    /**
     * Null when no request has been made, after stopLocation, or when the last construction
     * failed.
     */
    private static AMapLocationClient mLocationClient;

    public static void getLatitudeAndLongitude(Context context) {
        stopLocation();
        try {
            // The application context is used so the client holds no reference to a short-lived
            // Activity. If construction throws, the error is logged and the method returns with
            // the field left null.
            mLocationClient = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            LogUtil.e("定位启动失败：" + e);
            return;
        }
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 marks a good fix; a null location is ignored without logging.
                if (location != null && location.getErrorCode() == 0) {
                    // Latitude comes first, so a fix at 31.2, 121.5 posts {31.2, 121.5}.
                    EventBus.getDefault().post(new GetLocationMessageEvent(
                            new double[]{location.getLatitude(), location.getLongitude()}));
                } else if (location != null) {
                    LogUtil.e("定位错误：" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                }
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With once-location set, the client stops after one fix, but it is not destroyed here;
        // stopLocation still has to run to release it.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    public static void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // onDestroy follows stopLocation, and the field is then cleared, so a second call does
            // nothing.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
