/*
 * Converts a GCJ-02 point to BD-09 by treating longitude and latitude as x and y, nudging the
 * polar radius and angle, and adding fixed offsets.
 */
package com.pelreren.lib.util;

/**
 * 坐标转换：定位得到的火星坐标（GCJ-02）转为服务器使用的百度坐标（BD-09）
 */
public class BaiduMapUtil {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * @return {纬度, 经度}（BD-09）
	 */
	public static double[] dealPointToBaidu(double latitude, double longitude) {
		double x = longitude;
		double y = latitude;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		double bdLongitude = z * Math.cos(theta) + 0.0065;
		double bdLatitude = z * Math.sin(theta) + 0.006;
		// Latitude comes first in the result, the reverse of the x, y order used above.
		return new double[]{bdLatitude, bdLongitude};
	}
}
