/*
 * Shifts a coordinate by subtracting an offset built from two trigonometric polynomials, turning
 * GCJ coordinates into WGS ones as the class comment says. delta is the only entry point: it
 * centres the input on fixed reference values, gets raw offsets from transformLat and
 * transformLon, scales them to degrees using the ellipsoid constants, and subtracts them.
 */
package com.jalnenia.dar.garsarel.utils;

import android.util.Log;

import com.jalnenia.dar.garsarel.bean.LatLng;

/**
 * GCJ2WGS 高德坐标转为地球坐标
 */
public class GCJ2WGS {

  private static final String TAG     = "GCJ2WGS";
  private static final double PI      = 3.1415926535897932384626;
  private static final double A       = 6378245.0;// 长半轴
  private static final double EE      = 0.00669342162296594323;

  public static LatLng delta(LatLng latLng) {

    double latitude = latLng.getLat();
    double longitude = latLng.getLon();

    // Both polynomials take the point relative to these fixed values: at lon 105, lat 35 they give
    // x = y = 0, so transformLat returns -100 and transformLon returns 300 before scaling.
    double x = longitude - 105.0;
    double y = latitude - 35.0;

    double dLat = transformLat(x, y);// 对Y轴的补偿
    double dLon = transformLon(x, y);// 对X轴的补偿

    double prad = latitude / 180.0 * PI;

    double magic = Math.sin(prad);

    magic = 1 - EE * magic * magic;

    double sqrtmagic = Math.sqrt(magic);

    // Dividing by a radius term times PI/180 turns the raw offset into degrees; dLon also divides
    // by cos(prad), so its scaled value grows as latitude moves away from the equator.
    dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtmagic) * PI);

    dLon = (dLon * 180.0) / (A / sqrtmagic * Math.cos(prad) * PI);

    Log.d(TAG, "lat = " + latitude + "   lon = " + longitude);

    latitude = latitude - dLat;
    longitude = longitude - dLon;

    Log.d(TAG, "dLat = " + latitude + "   dLon = " + longitude);

    return new LatLng(latitude, longitude);
  }

  /**
   * 对于Lat的补偿
   */
  private static double transformLat(double x, double y) {

    double l = -100.0 + (2.0 * x) + (3.0 * y) + (0.2 * y * y) + (0.1 * x * y) + (0.2 * Math.sqrt(Math.abs(x)));

    l = l + (((20.0 * Math.sin(6.0 * x * PI)) + (20.0 * Math.sin(2.0 * x * PI))) * 2.0 / 3.0);

    l = l + (((20.0 * Math.sin(y * PI)) + (40.0 * Math.sin((y / 3.0) * PI))) * 2.0 / 3.0);

    l = l + (((160.0 * Math.sin((y / 12.0) * PI)) + (320 * Math.sin((y * PI) / 30.0))) * 2.0 / 3.0);

    return l;
  }

  /**
   * 对于Lon的补偿
   */
  private static double transformLon(double x, double y) {

    double l = 300.0 + x + (2.0 * y) + (0.1 * x * x) + (0.1 * x * y) + (0.1 * Math.sqrt(Math.abs(x)));

    l = l + (((20.0 * Math.sin(6.0 * x * PI)) + (20.0 * Math.sin(2.0 * x * PI))) * 2.0 / 3.0);

    l = l + (((20.0 * Math.sin(x * PI)) + (40.0 * Math.sin((x / 3.0) * PI))) * 2.0 / 3.0);

    l = l + (((150.0 * Math.sin((x / 12.0) * PI)) + (300.0 * Math.sin((x / 30.0)  * PI))) * 2.0 / 3.0);

    return l;
  }
}
