/*
 * Coordinate math: converts Baidu BD-09 coordinates to GCJ-02, and gives the great-circle distance
 * between two points in kilometres.
 */
package com.alterel.common.util;

/**
 * 坐标工具：百度(BD-09)转高德(GCJ-02)，两点间距离
 */
public class GPSUtil {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;
	/** 地球半径(千米) */
	private static final double EARTH_RADIUS = 6378.137;

	/** @return {纬度, 经度} */
	public static double[] bd09_To_Gcj02(double lat, double lng) {
		// Removes the fixed offsets, then rotates and scales in polar form with small sine and
		// cosine corrections.
		double x = lng - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}

	/** 两点间的球面距离(千米) */
	public static double getLatLngDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1), radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2, b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		// The central angle in radians times the radius gives the distance; one degree of latitude
		// is about 6378.137 × π/180 ≈ 111.32 km.
		return s * EARTH_RADIUS;
	}
}
