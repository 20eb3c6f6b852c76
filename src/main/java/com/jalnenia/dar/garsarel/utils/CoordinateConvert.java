package com.jalnenia.dar.garsarel.utils;

import com.jalnenia.dar.garsarel.bean.LatLng;

/**
 * GCJ-02 (AMap, 高德) to WGS-84 (GPS) conversion.
 */
public class CoordinateConvert {

    /**
     * Stops once the forward transform of the estimate is within this many degrees of the input
     * (about 0.1 mm).
     */
    private static final double THRESHOLD = 1e-9;
    private static final int MAX_ITERATIONS = 30;

    /**
     * The exact inverse of the WGS-84 to GCJ-02 offset: starts from the one-step estimate of
     * GCJ2WGS.delta and corrects it until the estimate, shifted by the GCJ-02 offset taken at the
     * estimate itself, lands on the input. Outside mainland China GCJ-02 equals WGS-84 and the input
     * comes back unchanged.
     *
     * @return [0] = longitude (x), [1] = latitude (y), in degrees.
     */
    public static double[] gcj2WGSExactly(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lng, lat};
        }
        LatLng wgs = GCJ2WGS.delta(new LatLng(lat, lng));
        double wgsLat = wgs.getLat();
        double wgsLng = wgs.getLon();
        for (int i = 0; i < MAX_ITERATIONS; i++) {
            double[] gcj = wgs2GCJ(wgsLat, wgsLng);
            double dLat = gcj[0] - lat;
            double dLng = gcj[1] - lng;
            if (Math.abs(dLat) < THRESHOLD && Math.abs(dLng) < THRESHOLD) {
                break;
            }
            wgsLat -= dLat;
            wgsLng -= dLng;
        }
        return new double[]{wgsLng, wgsLat};
    }

    /**
     * The forward transform: GCJ2WGS.delta(p) is p minus the GCJ-02 offset taken at p, so p plus
     * that offset is 2p - delta(p). Returns [lat, lng].
     */
    private static double[] wgs2GCJ(double lat, double lng) {
        LatLng shifted = GCJ2WGS.delta(new LatLng(lat, lng));
        return new double[]{2 * lat - shifted.getLat(), 2 * lng - shifted.getLon()};
    }

    /**
     * The rough box outside of which GCJ-02 applies no offset.
     */
    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }
}
