/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.rtm.common.model.POI;
import com.rtm.common.model.RMLocation;
import com.rtm.core.MapData;
import com.rtm.core.model.Location;
import com.rtm.core.model.NavigatePoint;
import com.rtm.core.utils.Handlerlist;
import com.rtm.frm.nmap.entry.Marker;
import com.rtm.frm.nmap.ifs.OnMapLoadCallBack;
import com.rtm.frm.nmap.ifs.OnMapModeChangedCallBack;
import com.rtm.frm.nmap.ifs.OnMapStatusChangedCallBack;
import com.rtm.frm.nmap.ifs.OnMapTouchCallBack;
import com.rtm.frm.nmap.ifs.OnPoiSelectedCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * One floor of a building, drawn plainly: the floor as a white rectangle, its POIs as dots with
 * names, the route as a line, markers, and the position. Map units are metres; the map point
 * given to moveToCenter is drawn at the middle of the view, at density * level / 2 pixels per
 * metre. Dragging pans (and leaves a following location mode for mode 2); a tap reports the
 * nearest POI within 24 dp, or null, to OnPoiSelectedCallBack. Location modes: 1 follow the
 * position, 2 free, 3 follow with compass (no heading here, so as 1).
 */
public class MapView extends View {
    private static final float MIN_LEVEL = 1, MAX_LEVEL = 20;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RouteLayer routeLayer = new RouteLayer(this);
    private final List<MarkerLayer> markerLayers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private String buildId = "";
    private String floor = "";
    private List<POI> pois = new ArrayList<>();
    private float mapWidth, mapHeight;
    private boolean loadOver;
    private int loadSeq;
    private float scaleLevel = 5;
    private float degree;
    private float centerX, centerY;
    private int locationMode = 2;
    private boolean showCompass = true;
    private boolean showLogo = true;
    private Bitmap locationIcon;
    private RMLocation myLocation;
    private NavigatePoint navPosition;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private OnMapLoadCallBack loadCallBack;
    private OnMapTouchCallBack touchCallBack;
    private OnMapModeChangedCallBack modeCallBack;
    private OnMapStatusChangedCallBack statusCallBack;
    private OnPoiSelectedCallBack poiCallBack;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Loads a floor: reports begin at once, then on the main thread progress and over, or an
     * error when the data has no such building or floor (the shown floor then stays).
     */
    public void loadMap(final String build, final String floorName) {
        final int seq = ++loadSeq;
        loadOver = false;
        if (loadCallBack != null) {
            loadCallBack.onMapLoadBegin();
        }
        Handlerlist.getInstance().notifyProgress(1, null);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (seq != loadSeq) {
                    return;
                }
                MapData data = MapData.get();
                List<POI> floorPois = data.pois(build, floorName);
                if (floorPois == null) {
                    loadOver = floor.length() > 0; // the floor shown before stays
                    Handlerlist.getInstance().notifyProgress(905, null);
                    if (loadCallBack != null) {
                        loadCallBack.onMapLoadError("no map of building " + build + " floor " + floorName);
                    }
                    return;
                }
                Handlerlist.getInstance().notifyProgress(904, null);
                if (loadCallBack != null) {
                    loadCallBack.onMapLoaded(50);
                }
                float[] size = data.size(build);
                buildId = build;
                floor = floorName;
                pois = floorPois;
                mapWidth = size[0];
                mapHeight = size[1];
                centerX = mapWidth / 2;
                centerY = mapHeight / 2;
                loadOver = true;
                invalidate();
                if (loadCallBack != null) {
                    loadCallBack.onMapLoaded(100);
                }
                Handlerlist.getInstance().notifyProgress(2, null);
                if (loadCallBack != null) {
                    loadCallBack.onMapLoadOver();
                }
            }
        });
    }

    /** The building of the shown floor ("" before the first load). */
    public String getCurrentBuildId() {
        return buildId;
    }

    /** The shown floor ("" before the first load). */
    public String getCurrentFloor() {
        return floor;
    }

    /** Whether the last loadMap has finished with a floor shown. */
    public boolean isLoadOver() {
        return loadOver;
    }

    /** The POIs of the shown floor whose name equals name, or contains it when fuzzy. */
    public List<POI> findPoisByName(String name, boolean fuzzy) {
        List<POI> found = new ArrayList<>();
        if (name == null || name.length() == 0) {
            return found;
        }
        for (POI p : pois) {
            String n = p.getName();
            if (n != null && (fuzzy ? n.contains(name) : n.equals(name))) {
                found.add(p);
            }
        }
        return found;
    }

    public void moveToCenter(float x, float y) {
        centerX = x;
        centerY = y;
        invalidate();
    }

    public void moveToCenter(Location location) {
        if (location != null) {
            moveToCenter(location.getX(), location.getY());
        }
    }

    public float getScaleLevel() {
        return scaleLevel;
    }

    public void setScaleLevel(float level) {
        level = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
        if (level != scaleLevel) {
            scaleLevel = level;
            statusChanged();
        }
    }

    public int getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(int mode) {
        if (mode == locationMode) {
            return;
        }
        locationMode = mode;
        follow();
        if (modeCallBack != null) {
            modeCallBack.onMapModeChanged();
        }
    }

    public void setShowCompass(boolean show) {
        showCompass = show;
        invalidate();
    }

    public void setShowLogo(boolean show) {
        showLogo = show;
        invalidate();
    }

    public void setLocationIcon(Bitmap icon) {
        locationIcon = icon;
        invalidate();
    }

    /** Shows the position (null hides it); a following mode centres on it; checks deviation. */
    public void setMyCurrentLocation(RMLocation location) {
        myLocation = location;
        follow();
        invalidate();
        routeLayer.onLocation(location);
    }

    public RouteLayer getRouterLayer() {
        return routeLayer;
    }

    /** Turns the map back to north up. */
    public void resetMap() {
        degree = 0;
        statusChanged();
    }

    /** Centres and scales the map so that the locations fit into rect (view pixels). */
    public void showPathOverview(List<Location> locations, Rect rect) {
        if (locations == null || locations.isEmpty() || rect == null) {
            return;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Location l : locations) {
            minX = Math.min(minX, l.getX());
            maxX = Math.max(maxX, l.getX());
            minY = Math.min(minY, l.getY());
            maxY = Math.max(maxY, l.getY());
        }
        if (rect.width() > 0 && rect.height() > 0 && (maxX > minX || maxY > minY)) {
            float ppm = Math.min(rect.width() / Math.max(maxX - minX, 1f), rect.height() / Math.max(maxY - minY, 1f));
            scaleLevel = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, 2 * ppm * 0.9f / density));
        }
        centerX = (minX + maxX) / 2 - (rect.exactCenterX() - getWidth() / 2f) / ppm();
        centerY = (minY + maxY) / 2 - (rect.exactCenterY() - getHeight() / 2f) / ppm();
        statusChanged();
    }

    public void setOnMapLoadCallBack(OnMapLoadCallBack callBack) {
        loadCallBack = callBack;
    }

    public void setOnMapTouchCallBack(OnMapTouchCallBack callBack) {
        touchCallBack = callBack;
    }

    public void setOnMapModeChangedCallBack(OnMapModeChangedCallBack callBack) {
        modeCallBack = callBack;
    }

    public void setOnMapStatusChangedCallBack(OnMapStatusChangedCallBack callBack) {
        statusCallBack = callBack;
    }

    public void setOnPoiSelectedCallBack(OnPoiSelectedCallBack callBack) {
        poiCallBack = callBack;
    }

    void addMarkerLayer(MarkerLayer layer) {
        markerLayers.add(layer);
    }

    /** The navigation walker's position (null when not navigating); its floor is loaded if needed. */
    void onNavigatePosition(NavigatePoint position) {
        navPosition = position;
        if (position != null && loadOver && position.getBuildId().equals(buildId)
                && !position.getFloor().equals(floor)) {
            loadMap(position.getBuildId(), position.getFloor());
        }
        follow();
        invalidate();
    }

    private void follow() {
        if (locationMode == 2) {
            return;
        }
        if (navPosition != null && navPosition.getFloor().equals(floor)) {
            moveToCenter(navPosition.getX(), navPosition.getY());
        } else if (myLocation != null && myLocation.error == 0 && buildId.equals(myLocation.getBuildID())
                && floor.equals(myLocation.getFloor())) {
            moveToCenter(myLocation.getX(), myLocation.getY());
        }
    }

    private void statusChanged() {
        invalidate();
        if (statusCallBack != null) {
            statusCallBack.onMapStatusChanged(scaleLevel, degree, 0);
        }
    }

    private float ppm() {
        return density * scaleLevel / 2;
    }

    /** The view pixel where a map point (metres) is drawn. */
    public PointF toScreenPoint(float x, float y) {
        return new PointF(sx(x), sy(y));
    }

    private float sx(float x) {
        return getWidth() / 2f + (x - centerX) * ppm();
    }

    private float sy(float y) {
        return getHeight() / 2f + (y - centerY) * ppm();
    }

    /**
     * Only a one-finger drag and a tap are handled here, unlike the SDK's map view, which also
     * zooms with a pinch; in this stub scaleLevel changes only through setScaleLevel and
     * showPathOverview.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchCallBack != null) {
            touchCallBack.OnMapTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    setLocationMode(2);
                }
                if (dragging) {
                    moveToCenter(centerX - (event.getX() - lastX) / ppm(), centerY - (event.getY() - lastY) / ppm());
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    tap(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        if (!loadOver || poiCallBack == null) {
            return;
        }
        POI nearest = null;
        double best = 24 * density;
        for (POI p : pois) {
            double d = Math.hypot(sx(p.getX()) - x, sy(p.getY()) - y);
            if (d <= best) {
                best = d;
                nearest = p;
            }
        }
        poiCallBack.onPoiSelected(nearest, new Location(centerX + (x - getWidth() / 2f) / ppm(),
                centerY + (y - getHeight() / 2f) / ppm()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE0E0E0);
        if (!loadOver) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(sx(0), sy(0), sx(mapWidth), sy(mapHeight), paint);
        paint.setTextSize(12 * density);
        for (POI p : pois) {
            String c = p.getCategroyId();
            paint.setColor("电梯".equals(c) || "扶梯".equals(c) ? 0xFF1E88E5 : 0xFFFB8C00);
            canvas.drawCircle(sx(p.getX()), sy(p.getY()), 4 * density, paint);
            paint.setColor(0xFF333333);
            canvas.drawText(p.getName(), sx(p.getX()) + 6 * density, sy(p.getY()) + 4 * density, paint);
        }
        if (routeLayer.isShown()) {
            List<NavigatePoint> route = routeLayer.getNavigateRoutePoints();
            paint.setColor(0xFF43A047);
            paint.setStrokeWidth(4 * density);
            for (int i = 0; i + 1 < route.size(); i++) {
                NavigatePoint a = route.get(i), b = route.get(i + 1);
                if (a.getFloor().equals(floor) && b.getFloor().equals(floor)) {
                    canvas.drawLine(sx(a.getX()), sy(a.getY()), sx(b.getX()), sy(b.getY()), paint);
                }
            }
        }
        for (MarkerLayer layer : markerLayers) {
            for (Marker m : layer.markers) {
                POI p = m.getPoi();
                if (p != null && floor.equals(p.getFloor())) {
                    drawIcon(canvas, m.getIcon(), sx(p.getX()), sy(p.getY()), 0xFFE53935, true);
                }
            }
        }
        if (navPosition != null && navPosition.getFloor().equals(floor)) {
            drawIcon(canvas, locationIcon, sx(navPosition.getX()), sy(navPosition.getY()), 0xFF3949AB, false);
        } else if (myLocation != null && myLocation.error == 0 && buildId.equals(myLocation.getBuildID())
                && floor.equals(myLocation.getFloor())) {
            drawIcon(canvas, locationIcon, sx(myLocation.getX()), sy(myLocation.getY()), 0xFF3949AB, false);
        }
        paint.setColor(0xFF333333);
        if (showCompass) {
            canvas.drawText("N", 12 * density, 24 * density, paint);
        }
        if (showLogo) {
            canvas.drawText("RTMap", 12 * density, getHeight() - 12 * density, paint);
        }
    }

    /** Draws a bitmap standing on (x, y) when pin, else centred on it; a dot without a bitmap. */
    private void drawIcon(Canvas canvas, Bitmap icon, float x, float y, int color, boolean pin) {
        if (icon != null) {
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, pin ? y - icon.getHeight() : y - icon.getHeight() / 2f, null);
        } else {
            paint.setColor(color);
            canvas.drawCircle(x, y, 6 * density, paint);
        }
    }
}
