package com.veltara.mapkit.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rtm.core.MapData;
import com.rtm.core.model.Location;
import com.rtmap.libnar.entity.TourPOI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sightseeing tours of a building. No tour server is named anywhere in the app, so the tours come
 * from the data file beside the map SDK stand-in's: rtmap/tours.json under the folder the system
 * property "standin.data" names (default "stubs/data"), else the class-path resource
 * /rtmap/tours.json, read through the stand-in's MapData.read.
 */
public class Api {
    /** error_code when the building has no tours (or the data cannot be read). */
    public static final int ERROR_NO_TOURS = 1;

    /**
     * Answers on the main thread. floor (may be null) keeps the stops of that floor; loc (may be
     * null) starts the tour at the stop nearest to it, the others following in tour order.
     */
    public static void fetchTours(final String build, final String floor, final Location loc,
                                  final ToursCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToursData data = find(build, floor, loc);
                if (callBack != null) {
                    callBack.onFetched(data);
                }
            }
        });
    }

    private static ToursData find(String build, String floor, Location loc) {
        try {
            String data = MapData.read("tours.json");
            JSONArray tours = new JSONObject(data == null ? "{\"tours\":[]}" : data).getJSONArray("tours");
            for (int i = 0; i < tours.length(); i++) {
                JSONObject tour = tours.getJSONObject(i);
                if (!tour.getString("buildId").equals(build)) {
                    continue;
                }
                ArrayList<TourPOI> stops = new ArrayList<>();
                JSONArray points = tour.getJSONArray("pointlist");
                for (int j = 0; j < points.length(); j++) {
                    JSONObject p = points.getJSONObject(j);
                    if (TextUtils.isEmpty(floor) || floor.equals(p.getString("floor"))) {
                        stops.add(new TourPOI(p.getString("name"), build, p.getString("floor"),
                                (float) p.getDouble("x"), (float) p.getDouble("y")));
                    }
                }
                if (loc != null && !stops.isEmpty()) {
                    int nearest = 0;
                    double best = Double.MAX_VALUE;
                    for (int j = 0; j < stops.size(); j++) {
                        double d = Math.hypot(stops.get(j).getX() - loc.getX(),
                                stops.get(j).getY() - loc.getY());
                        if (d < best) {
                            best = d;
                            nearest = j;
                        }
                    }
                    ArrayList<TourPOI> ordered = new ArrayList<>(stops.subList(nearest, stops.size()));
                    ordered.addAll(stops.subList(0, nearest));
                    stops = ordered;
                }
                return new ToursData(0, tour.getString("holiday"), stops);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ToursData(ERROR_NO_TOURS, null, null);
    }
}
