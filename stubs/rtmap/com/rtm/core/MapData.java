/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.core;

import com.rtm.common.model.POI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's map data: rtmap/buildings.json under the folder the system property
 * "standin.data" names (default "stubs/data", relative to the working directory), else the
 * class-path resource /rtmap/buildings.json. Without either, no building is known.
 */
public final class MapData {
    private static MapData instance;
    private final Map<String, Building> buildings = new LinkedHashMap<>();

    private static final class Building {
        String name;
        float width, height;
        final Map<String, List<POI>> floors = new LinkedHashMap<>();
    }

    public static synchronized MapData get() {
        if (instance == null) {
            instance = new MapData();
        }
        return instance;
    }

    private MapData() {
        try {
            String data = read("buildings.json");
            JSONArray list = new JSONObject(data == null ? "{\"buildings\":[]}" : data).getJSONArray("buildings");
            for (int i = 0; i < list.length(); i++) {
                JSONObject b = list.getJSONObject(i);
                Building building = new Building();
                String id = b.getString("id");
                building.name = b.getString("name");
                building.width = (float) b.optDouble("width", 60);
                building.height = (float) b.optDouble("height", 40);
                JSONArray floors = b.getJSONArray("floors");
                for (int j = 0; j < floors.length(); j++) {
                    JSONObject f = floors.getJSONObject(j);
                    String floor = f.getString("floor");
                    List<POI> pois = new ArrayList<>();
                    JSONArray ps = f.getJSONArray("pois");
                    for (int k = 0; k < ps.length(); k++) {
                        JSONObject p = ps.getJSONObject(k);
                        pois.add(new POI(id, floor, p.getInt("id"), p.getString("name"),
                                (float) p.getDouble("x"), (float) p.getDouble("y"),
                                p.optString("category", null)));
                    }
                    building.floors.put(floor, pois);
                }
                buildings.put(id, building);
            }
        } catch (Exception e) {
            buildings.clear();
        }
    }

    /**
     * A data file of this stand-in: stubs/data/rtmap/<name> (the "standin.data" property names
     * the folder), else the class-path resource /rtmap/<name>; null when neither exists.
     */
    public static String read(String name) throws Exception {
        File file = new File(System.getProperty("standin.data", "stubs/data"), "rtmap/" + name);
        InputStream in = file.isFile() ? new FileInputStream(file)
                : MapData.class.getResourceAsStream("/rtmap/" + name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The building's name, or null for an unknown id. */
    public String buildingName(String buildId) {
        Building b = buildings.get(buildId);
        return b == null ? null : b.name;
    }

    /** The building's floors, lowest first, or null for an unknown id. */
    public List<String> floors(String buildId) {
        Building b = buildings.get(buildId);
        return b == null ? null : new ArrayList<>(b.floors.keySet());
    }

    /** The building's size in metres {width, height}, or null for an unknown id. */
    public float[] size(String buildId) {
        Building b = buildings.get(buildId);
        return b == null ? null : new float[]{b.width, b.height};
    }

    /** The POIs of one floor, or null when the building or the floor is unknown. */
    public List<POI> pois(String buildId, String floor) {
        Building b = buildings.get(buildId);
        List<POI> pois = b == null ? null : b.floors.get(floor);
        return pois == null ? null : new ArrayList<>(pois);
    }

    /** The POI of the floor nearest to x/y, or null when the floor has none. */
    public POI nearest(String buildId, String floor, float x, float y) {
        POI best = null;
        double bestDist = Double.MAX_VALUE;
        List<POI> pois = pois(buildId, floor);
        for (POI p : pois == null ? new ArrayList<POI>() : pois) {
            double d = Math.hypot(p.getX() - x, p.getY() - y);
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }
}
