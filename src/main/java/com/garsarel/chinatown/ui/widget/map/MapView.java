/*
 * Draws a pannable, zoomable map image and overlays clickable markers in one of three modes:
 * spots, facilities of one category, or year positions of one type. Map coordinates are first
 * converted linearly into image pixels using the area bounds from setMapData and the decoded image
 * size. They are then converted into view pixels by the image view. Spots and year positions are
 * grouped greedily into clusters whenever the scale changes, and each onDraw renders the current
 * mode and rebuilds the hit boxes that handleTap searches. All outside control goes through the
 * AreasMap adapter returned by getAreasMap.
 */
package com.garsarel.chinatown.ui.widget.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.garsarel.chinatown.bean.AreaInfo;
import com.garsarel.chinatown.bean.Facility;
import com.garsarel.chinatown.bean.Spot;
import com.garsarel.chinatown.bean.YearPos;
import com.garsarel.chinatown.bean.YearType;
import com.garsarel.chinatown.util.DensityUtil;
import com.garsarel.chinatown.util.Logger;
import com.garsarel.chinatown.ui.widget.MarkerViewFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapView extends SubsamplingScaleImageView {
    private static final String TAG = "MapView";
    /**
     * Horizontal shift, in pixels, applied to every marker so its left edge sits this far left of
     * the anchor point; markerBounds and drawMarker must use the same value or cluster overlaps
     * stop matching what is drawn.
     */
    private static final int labelOffset = DensityUtil.dpToPx(12.0F);

    /**
     * Mode values are distinct bits, but only one is held at a time; onDraw and handleTap both
     * switch on it, and getMode hands the raw value out.
     */
    private static final int MODE_SPOT = 1;
    private static final int MODE_FACILITY = 2;
    private static final int MODE_YEAR = 4;

    /**
     * Decoded image size in pixels, set in onImageLoaded; toScreenX and toScreenY multiply by
     * these, so conversions made earlier do not yield image positions.
     */
    private float sourceWidth;
    private float sourceHeight;

    /**
     * Linear mapping from map coordinates to image pixels, filled by setMapData; yRange is ymin
     * minus ymax, so it is negative whenever ymax exceeds ymin, which flips the vertical axis.
     */
    private double xMin;
    private double yMax;
    private double xRange;
    private double yRange;

    /**
     * Gates scrolling in selectSpot and selectFacility; before loading, a selected spot is
     * recentred later by onImageLoaded instead.
     */
    private boolean imageLoaded;

    private int mode = MODE_SPOT;

    private AreasMap.MapStateListener mapClickListener;
    private AreasMap.AreaMapListener poiClickListener;
    private AreasMap.MapLoadingListener loadingListener;
    private AreasMap.MapLocationListener locationListener;

    /**
     * Last position given through setPendingGps; while non-null, each draw reports its view
     * position to the location listener.
     */
    private double[] pendingGps;

    /**
     * Spot
     */
    private Spot selectedSpot;
    /**
     * Unselected and selected marker bitmaps per spot, both rendered up front in setSpotList, so
     * drawing a single spot never renders a view.
     */
    private Map<Spot, Bitmap> spotBitmaps = new HashMap<>();
    private Map<Spot, Bitmap> selectedSpotBitmaps = new HashMap<>();
    /**
     * Clusters from the last clusterSpots run, keyed by the bounding box of the spot that founded
     * each cluster, in view pixels at the scale of that run.
     */
    private Map<RectF, List<Spot>> spotClusters = new HashMap<>();
    /**
     * Rebuilt on every drawSpots call from the boxes actually drawn, so taps are tested against
     * the last frame rather than the cluster keys.
     */
    private Map<RectF, List<Spot>> spotHitBoxes = new HashMap<>();

    /**
     * Facility
     */
    private Facility selectedFacility;
    /**
     * Drawn boxes of the current facility category, rebuilt by drawFacilities; facilities are
     * never clustered, so each box maps to one facility.
     */
    private Map<RectF, Facility> facilityHitBoxes = new HashMap<>();
    /**
     * Unselected facility bitmaps per category id; setFacility replaces the entry for a category,
     * and showFacilityCategory switches between cached entries without rendering again.
     */
    private Map<Integer, Map<Facility, Bitmap>> facilityCache = new LinkedHashMap<>();
    /**
     * Selected-state facility bitmaps, filled lazily in drawFacilities the first time each
     * facility is drawn as selected; entries stay across category switches.
     */
    private Map<Facility, Bitmap> selectedFacilityBitmaps = new LinkedHashMap<>();
    /**
     * The category currently shown, taken from facilityCache; null means nothing is drawn in
     * facility mode.
     */
    private Map<Facility, Bitmap> facilities;

    /**
     * YearPos
     */
    private YearPos selectedYearPos;
    /**
     * Year-position bitmaps per type string, filled by setYearPos; yearPosBitmaps points at the
     * entry currently shown.
     */
    private Map<String, Map<YearPos, Bitmap>> yearPosCache = new LinkedHashMap<>();
    private Map<YearPos, Bitmap> yearPosBitmaps;
    /**
     * Same founder-keyed clustering and drawn-box hit testing as the spot maps, applied to year
     * positions.
     */
    private Map<RectF, List<YearPos>> yearPosClusters = new HashMap<>();
    private Map<RectF, List<YearPos>> yearPosHitBoxes = new HashMap<>();

    /**
     * One shared view that is rebound and then snapshotted by getViewBitmap for every marker and
     * cluster bitmap; bind and snapshot must stay paired with no other bind in between.
     */
    private MarkerViewFactory markerView = new MarkerViewFactory(getContext());
    /**
     * Scratch point reused for each source-to-view conversion during clustering and drawing, so no
     * PointF is allocated per marker.
     */
    private PointF tmpPoint = new PointF();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attr) {
        super(context, attr);
        // Minimum scale is set to centre-crop, so at its smallest zoom the image still fills the
        // view.
        setMinimumScaleType(SCALE_TYPE_CENTER_CROP);
        setupListeners();
    }

    /**
     * Registers image, state and touch callbacks; taps reach handleTap only through the
     * GestureDetector.
     */
    private void setupListeners() {
        setOnImageEventListener(new OnImageEventListener() {
            @Override
            public void onReady() {
                Logger.log(TAG, "onReady()");
            }

            @Override
            public void onImageLoaded() {
                Logger.log(TAG, "onImageLoaded()");
                // Dimensions must be read before clusterSpots, because clustering converts every
                // spot position through toScreenX and toScreenY.
                imageLoaded = true;

                if (loadingListener != null) {
                    loadingListener.onLoaded();
                }

                sourceWidth = getSWidth();
                sourceHeight = getSHeight();

                // Spots set before the image loaded were clustered with zero image size, so they
                // are clustered again here with the real dimensions.
                clusterSpots();
                invalidate();

                // 图片加载完成后需要移动中心点至选中的POI
                if (selectedSpot != null) {
                    PointF sPoint = toScreenPoint(selectedSpot.getGps());
                    scrollToPoint(sPoint);
                }
            }

            @Override
            public void onPreviewLoadError(Exception e) {
                Logger.log(TAG, "onPreviewLoadError()");
            }

            @Override
            public void onImageLoadError(Exception e) {
                Logger.log(TAG, "onImageLoadError()");
            }

            @Override
            public void onTileLoadError(Exception e) {
                Logger.log(TAG, "onTileLoadError()");
            }

            @Override
            public void onPreviewReleased() {
                Logger.log(TAG, "onPreviewReleased()");
            }
        });

        setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                Logger.log(TAG, "newScale = " + newScale);
                // Overlap between marker boxes depends only on scale, since a pan moves every box
                // by the same amount; that is why clusters are rebuilt here and not in
                // onCenterChanged.
                clusterSpots();
                clusterYearPos();
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {

            }
        });

        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                handleTap(e);
                return true;
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Tap coordinates are view pixels, the same space as the hit boxes filled during drawing, so
     * no conversion is needed before picking.
     */
    private void handleTap(MotionEvent e) {
        Logger.log(TAG, "点击");
        double x = e.getX();
        double y = e.getY();
        switch (mode) {
            case MODE_SPOT:
                pickSpotAt(x, y);
                break;

            case MODE_FACILITY:
                pickFacilityAt(x, y);
                break;

            case MODE_YEAR:
                pickYearPosAt(x, y);
                break;
        }
    }

    /**
     * Boxes are searched in HashMap order and the first one containing the tap wins; a hit picks
     * the first item of the cluster and recentres on it, while a miss clears the selection and
     * reports a blank click.
     */
    private void pickYearPosAt(double x, double y) {
        for (RectF box : yearPosHitBoxes.keySet()) {
            if (containsPoint(x, y, box)) {
                List<YearPos> list = yearPosHitBoxes.get(box);
                if (list == null || list.size() == 0) {
                    continue;
                }

                if (poiClickListener != null) {
                    poiClickListener.onYearPosClick(list);
                }

                // The listener gets the whole cluster, but only its first element becomes the
                // selected year position used to highlight the cluster when it is drawn.
                selectedYearPos = list.get(0);

                PointF selectedPoint = toScreenPoint(list.get(0).getGps());
                scrollToPoint(selectedPoint);
                return;
            }
        }

        selectedYearPos = null;
        invalidate();
        if (mapClickListener != null) {
            mapClickListener.onBlankClick();
        }
    }

    /**
     * A hit selects the facility before notifying the listener, so the listener already sees the
     * view recentring; a miss passes null, which clears the selection and redraws.
     */
    private void pickFacilityAt(double x, double y) {
        for (RectF box : facilityHitBoxes.keySet()) {
            if (containsPoint(x, y, box)) {
                Facility selected = facilityHitBoxes.get(box);
                if (selected == null) {
                    continue;
                }

                selectFacility(selected);

                if (poiClickListener != null) {
                    poiClickListener.onFacilityClick(selected);
                }
                return;
            }
        }

        selectFacility((Facility) null);
        if (mapClickListener != null) {
            mapClickListener.onBlankClick();
        }
    }

    /**
     * A null argument only clears and redraws; a non-null facility is recentred only once the
     * image has loaded, since earlier positions use zero image size.
     */
    private void selectFacility(Facility facility) {
        if (facility == null) {
            selectedFacility = null;
            invalidate();
        } else {
            selectedFacility = facility;

            PointF spoint = toScreenPoint(selectedFacility.getGps());
            Logger.log(TAG, "selectedSpot = " + spoint);
            if (imageLoaded) {
                scrollToPoint(spoint);
            }
        }
    }

    /**
     * Same first-hit search as pickYearPosAt, but the spot is selected before the listener is
     * told, and the selection is the cluster's first spot.
     */
    private void pickSpotAt(double x, double y) {
        for (RectF box : spotHitBoxes.keySet()) {
            if (containsPoint(x, y, box)) {
                List<Spot> list = spotHitBoxes.get(box);

                if (list == null || list.size() == 0) {
                    continue;
                }

                selectSpot(list.get(0));

                if (poiClickListener != null) {
                    poiClickListener.onSpotClick(list);
                }
                return;
            }
        }

        selectSpot((Spot) null);
        if (mapClickListener != null) {
            mapClickListener.onBlankClick();
        }
    }

    /**
     * Unlike facilities, a spot selected before the image loads is still recentred, because
     * onImageLoaded scrolls to selectedSpot.
     */
    private void selectSpot(Spot spot) {
        if (spot == null) {
            selectedSpot = null;
            invalidate();
        } else {
            selectedSpot = spot;

            PointF spoint = toScreenPoint(selectedSpot.getGps());
            Logger.log(TAG, "selectedSpot = " + spoint);
            if (imageLoaded) {
                scrollToPoint(spoint);
            }
        }
    }

    /**
     * Null is ignored so callers can pass toScreenPoint results directly; these are null when a
     * position has fewer than two values.
     */
    private void scrollToPoint(PointF point) {
        if (point == null) {
            return;
        }

        animateCenter(point).start();
    }

    /**
     * Greedy single pass: each spot's box is tested only against the boxes of the spots that
     * founded a cluster, never against boxes of later members. For example, with founder box A,
     * spot B overlaps A and joins A's cluster, while spot C overlaps only B and starts its own
     * cluster. The outcome depends on HashMap iteration order.
     */
    private void clusterSpots() {
        spotClusters.clear();
        if (spotBitmaps == null || spotBitmaps.size() == 0) {
            return;
        }

        Map<Spot, RectF> initialBounds = new HashMap<>();

        Set<Spot> spots = spotBitmaps.keySet();
        for (Spot spot : spots) {
            Bitmap bitmap = spotBitmaps.get(spot);
            // Spots without a usable position get no box, so they are left out of every cluster
            // and never drawn.
            PointF pos = toScreenPoint(spot.getGps());
            if (pos != null) {
                sourceToViewCoord(pos, tmpPoint);
                RectF initialBound = markerBounds(tmpPoint, bitmap);
                initialBounds.put(spot, initialBound);
            }
        }

        Set<Spot> posSet = initialBounds.keySet();
        List<RectF> newMergedBounds = new ArrayList<>();
        for (Spot pos : posSet) {
            RectF bound = initialBounds.get(pos);

            RectF mergedIntersected = null;
            for (RectF mergedBound : newMergedBounds) {
                if (RectF.intersects(bound, mergedBound)) {
                    mergedIntersected = mergedBound;
                    break;
                }
            }

            if (mergedIntersected == null) {
                List<Spot> cluster = new ArrayList<>();
                cluster.add(pos);
                // The founder's box becomes the map key, and that same instance is added to
                // newMergedBounds, so a later lookup by that instance finds this list.
                spotClusters.put(bound, cluster);
                newMergedBounds.add(bound);
            } else {
                List<Spot> cluster = spotClusters.get(mergedIntersected);
                if (cluster == null) {
                    cluster = new ArrayList<>();
                }
                cluster.add(pos);
            }
        }
    }

    /**
     * Same greedy founder-box clustering as clusterSpots, over the year positions of the current
     * type; a null yearPosBitmaps leaves the clusters empty.
     */
    private void clusterYearPos() {
        yearPosClusters.clear();
        if (yearPosBitmaps == null || yearPosBitmaps.size() == 0) {
            return;
        }

        Map<YearPos, RectF> initialBounds = new HashMap<>();

        Set<YearPos> spots = yearPosBitmaps.keySet();
        for (YearPos spot : spots) {
            Bitmap bitmap = yearPosBitmaps.get(spot);
            PointF pos = toScreenPoint(spot.getGps());
            if (pos != null) {
                sourceToViewCoord(pos, tmpPoint);
                RectF initialBound = markerBounds(tmpPoint, bitmap);
                initialBounds.put(spot, initialBound);
            }
        }

        Set<YearPos> posSet = initialBounds.keySet();
        List<RectF> newMergedBounds = new ArrayList<>();
        for (YearPos pos : posSet) {
            RectF bound = initialBounds.get(pos);

            RectF mergedIntersected = null;
            for (RectF mergedBound : newMergedBounds) {
                if (RectF.intersects(bound, mergedBound)) {
                    mergedIntersected = mergedBound;
                    break;
                }
            }

            if (mergedIntersected == null) {
                List<YearPos> cluster = new ArrayList<>();
                cluster.add(pos);
                yearPosClusters.put(bound, cluster);
                newMergedBounds.add(bound);
            } else {
                List<YearPos> cluster = yearPosClusters.get(mergedIntersected);
                if (cluster == null) {
                    cluster = new ArrayList<>();
                }
                cluster.add(pos);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base class draws the image tiles first, so markers are painted on top.
        super.onDraw(canvas);
        switch (mode) {
            case MODE_SPOT:
                drawSpots(canvas);
                break;

            case MODE_FACILITY:
                drawFacilities(canvas);
                break;

            case MODE_YEAR:
                drawYearPos(canvas);
                break;
        }

        // Runs after every frame so the reported location follows each pan and zoom.
        notifyLocation();
    }

    /**
     * The view point is computed fresh from the current scale and centre; it is reported even when
     * the image is not loaded yet, using zero image size.
     */
    private void notifyLocation() {
        if (pendingGps != null) {
            PointF viewPoint = new PointF();
            sourceToViewCoord(toScreenPoint(pendingGps), viewPoint);
            if (locationListener != null) {
                locationListener.onLocationChanged(viewPoint);
            }
        }
    }

    /**
     * Hit boxes are cleared first, so if there are no clusters, taps in spot mode find nothing.
     */
    private void drawSpots(Canvas canvas) {
        spotHitBoxes.clear();
        if (spotClusters == null || spotClusters.size() == 0) {
            return;
        }

        Set<RectF> bounds = spotClusters.keySet();

        for (RectF bound : bounds) {
            List<Spot> spots = spotClusters.get(bound);
            if (spots == null || spots.size() == 0) {
                continue;
            }

            Bitmap bitmap;
            Spot pos;
            // A single spot uses its pre-rendered bitmap; selection is matched by id, not by
            // object identity.
            if (spots.size() == 1) {
                pos = spots.get(0);
                if (selectedSpot != null && pos.getId() == selectedSpot.getId()) {
                    bitmap = selectedSpotBitmaps.get(pos);
                } else {
                    bitmap = spotBitmaps.get(pos);
                }
            } else {
                // A cluster shows its selected member if it has one, otherwise its first member;
                // its count bitmap is rendered again on every draw.
                int index = indexOfSpot(spots, selectedSpot);
                boolean isSelected = false;
                if (index == -1) {
                    pos = spots.get(0);
                } else {
                    isSelected = true;
                    pos = spots.get(index);
                }

                markerView.setCluster(spots.size(), pos, isSelected);
                bitmap = getViewBitmap();
            }

            // The marker is anchored at the representative spot's own position, not at the
            // cluster's key box; the hit box stored maps back to every spot in the cluster.
            PointF initialPos = toScreenPoint(pos.getGps());
            if (initialPos != null) {
                sourceToViewCoord(initialPos, tmpPoint);
                RectF drawnBounds = drawMarker(tmpPoint, bitmap, canvas);
                spotHitBoxes.put(drawnBounds, spots);
            }
        }
    }

    private void drawYearPos(Canvas canvas) {
        yearPosHitBoxes.clear();
        if (yearPosClusters == null || yearPosClusters.size() == 0) {
            return;
        }

        Set<RectF> bounds = yearPosClusters.keySet();

        for (RectF bound : bounds) {
            List<YearPos> spots = yearPosClusters.get(bound);
            if (spots == null || spots.size() == 0) {
                continue;
            }

            Bitmap bitmap;
            YearPos pos;
            // Single year positions have no selected bitmap, so only clusters show selection.
            if (spots.size() == 1) {
                pos = spots.get(0);
                bitmap = yearPosBitmaps.get(pos);
            } else {
                int index = indexOfYearPos(spots, selectedYearPos);
                boolean isSelected = false;
                if (index == -1) {
                    pos = spots.get(0);
                } else {
                    isSelected = true;
                    pos = spots.get(index);
                }

                // The cluster label is the localised name of the representative's type.
                int resId = YearType.getTypeNameRes(pos.getType());
                String res = getContext().getResources().getString(resId);
                markerView.setCluster(spots.size(), res, isSelected);
                bitmap = getViewBitmap();
            }

            PointF initialPos = toScreenPoint(pos.getGps());
            if (initialPos != null) {
                sourceToViewCoord(initialPos, tmpPoint);
                RectF drawnBounds = drawMarker(tmpPoint, bitmap, canvas);
                yearPosHitBoxes.put(drawnBounds, spots);
            }
        }
    }

    private void drawFacilities(Canvas canvas) {
        facilityHitBoxes.clear();
        if (facilities == null) {
            return;
        }

        Set<Facility> facilitySet = facilities.keySet();

        for (Facility facility : facilitySet) {
            Bitmap bitmap = facilities.get(facility);

            // Selection is compared by reference, so the facility must be the same object taken
            // from facilities, which pickFacilityAt guarantees.
            if (facility == selectedFacility) {
                bitmap = selectedFacilityBitmaps.get(selectedFacility);
                if (bitmap == null) {
                    markerView.bindFacility(facility, true);
                    bitmap = getViewBitmap();
                    selectedFacilityBitmaps.put(facility, bitmap);
                }
            }

            PointF initialPos = toScreenPoint(facility.getGps());
            if (initialPos != null) {
                sourceToViewCoord(initialPos, tmpPoint);
                RectF drawnBounds = drawMarker(tmpPoint, bitmap, canvas);
                facilityHitBoxes.put(drawnBounds, facility);
            }
        }
    }

    public AreasMap getAreasMap() {
        // The adapter is the only outside access to this view's map behaviour; every setter it
        // forwards to is private.
        return areasMap;
    }

    /**
     * Scrolls to the pending position when one is set, and returns false in every case.
     */
    private boolean centerOnPending() {
        if (pendingGps != null) {
            scrollToPoint(toScreenPoint(pendingGps));
        }
        return false;
    }


    /**
     * Stores the position and returns where it lies in view pixels right now; later frames report
     * updates through notifyLocation.
     */
    private PointF setPendingGps(double[] gps) {
        pendingGps = gps;
        PointF viewPoint = new PointF();
        sourceToViewCoord(toScreenPoint(gps), viewPoint);
        return viewPoint;
    }

    /**
     * 设置地图数据
     *
     * @param areaInfo AreaInfo
     */
    private void setMapData(AreaInfo areaInfo) {
        // AreaInfo corners are read as lists with x first and y second. Example: xmin_ymin of
        // (100, 0) and xmax_ymax of (200, 50) give xMin 100, xRange 100, yMax 50 and yRange -50.
        xMin = areaInfo.getXmin_ymin().get(0);
        yMax = areaInfo.getXmax_ymax().get(1);
        xRange = areaInfo.getXmax_ymax().get(0) - xMin;
        yRange = areaInfo.getXmin_ymin().get(1) - yMax;
    }

    /**
     * 设置地图媒体文件
     */
    private void setMapFile(File mapFile) {
        // Loading is asynchronous; onLoadStart fires here and onLoaded fires later from
        // onImageLoaded.
        if (loadingListener != null) {
            loadingListener.onLoadStart();
        }

        setImage(ImageSource.uri(Uri.fromFile(mapFile)));
    }

    private void setOnMapClickListener(AreasMap.MapStateListener clickListener) {
        this.mapClickListener = clickListener;
    }

    private void setOnMapPoiClickListener(AreasMap.AreaMapListener poiClickListener) {
        this.poiClickListener = poiClickListener;
    }

    private void setOnLoadingListener(AreasMap.MapLoadingListener listener) {
        this.loadingListener = listener;
    }

    private void setOnLocationListener(AreasMap.MapLocationListener listener) {
        this.locationListener = listener;
    }

    /**
     * spotList must be non-null. Each spot is rendered twice, once unselected and once with
     * bindSpot(spot, 2) for the selected state. Old bitmaps are dropped first so removed spots
     * disappear.
     */
    private void setSpotList(List<Spot> spotList) {
        spotBitmaps.clear();
        selectedSpotBitmaps.clear();
        for (Spot spot : spotList) {
            markerView.bindSpot(spot);
            Bitmap bitmap = getViewBitmap();
            spotBitmaps.put(spot, bitmap);

            markerView.bindSpot(spot, 2);
            Bitmap selected = getViewBitmap();
            selectedSpotBitmaps.put(spot, selected);
        }

        clusterSpots();
        invalidate();
    }

    /**
     * Searches by id across current spots; an unknown id changes nothing and keeps any earlier
     * selection.
     */
    private void setSelectSpot(int spotId) {
        Logger.log(TAG, "setSelectSpot = " + spotId);
        if (spotBitmaps != null) {
            Set<Spot> keySet = spotBitmaps.keySet();
            for (Spot spot : keySet) {
                if (spot.getId() == spotId) {
                    selectSpot(spot);
                    break;
                }
            }
        }
    }

    /**
     * Only switches the mode; facility and year data stay cached for the next switch.
     */
    private void resetMode() {
        mode = MODE_SPOT;
        invalidate();
    }

    /**
     * Returns true when the category has not been loaded, in which case the mode is left
     * unchanged; returns false when it is now shown. The selection is cleared in both cases.
     */
    private boolean showFacilityCategory(int cat) {
        selectedFacility = null;
        facilities = facilityCache.get(cat);
        if (facilities == null) {
            return true;
        } else {
            mode = MODE_FACILITY;
            invalidate();
            return false;
        }
    }

    /**
     * The category is taken from the first facility, so the list is treated as one category; an
     * empty or null list only redraws and leaves the cache alone.
     */
    private void setFacility(List<Facility> facilityList) {
        if (facilityList == null || facilityList.size() == 0) {
            invalidate();
            return;
        }

        int cat = facilityList.get(0).getCategory();

        Map<Facility, Bitmap> fmap = new LinkedHashMap<>();

        for (Facility facility : facilityList) {
            markerView.bindFacility(facility, false);
            Bitmap bitmap = getViewBitmap();
            fmap.put(facility, bitmap);
        }

        facilityCache.put(cat, fmap);

        showFacilityCategory(cat);
    }

    /**
     * Returns true when the type has no cached data; clustering runs before the check so stale
     * clusters of the previous type are cleared either way.
     */
    private boolean showYearType(String type) {
        selectedYearPos = null;
        yearPosBitmaps = yearPosCache.get(type);
        clusterYearPos();
        if (yearPosBitmaps == null) {
            return true;
        } else {
            mode = MODE_YEAR;
            invalidate();
            return false;
        }
    }

    /**
     * An empty or null list clears the current year data and clusters but keeps the mode, so year
     * mode then draws nothing.
     */
    private void setYearPos(List<YearPos> yearPosList) {
        Logger.log(TAG, "yearPosList.size() = " + (yearPosList != null ? yearPosList.size() : 0));
        if (yearPosList == null || yearPosList.size() == 0) {
            yearPosBitmaps = null;
            clusterYearPos();
            invalidate();
            return;
        }

        // As with facilities, the whole list is cached under the first element's type.
        String type = yearPosList.get(0).getType();

        Map<YearPos, Bitmap> yearPosMap = new LinkedHashMap<>();

        for (YearPos yearPos : yearPosList) {
            markerView.bindYearPos(yearPos);
            Bitmap bitmap = getViewBitmap();
            yearPosMap.put(yearPos, bitmap);
        }

        yearPosCache.put(type, yearPosMap);

        showYearType(type);
    }

    /**
     * Matches by id and returns -1 for a null selection, an empty list or no match, which makes
     * the caller fall back to the first element.
     */
    private int indexOfYearPos(List<YearPos> spots, YearPos selected) {
        if (selected == null) {
            return -1;
        }

        if (spots == null || spots.size() == 0) {
            return -1;
        }

        for (int i = 0; i < spots.size(); i++) {
            if (spots.get(i).getId() == selected.getId()) {
                return i;
            }
        }
        return -1;
    }

    private int indexOfSpot(List<Spot> spots, Spot selected) {
        if (selected == null) {
            return -1;
        }

        if (spots == null || spots.size() == 0) {
            return -1;
        }

        for (int i = 0; i < spots.size(); i++) {
            if (spots.get(i).getId() == selected.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Places the bitmap with its bottom edge on the anchor and its left edge labelOffset left of
     * it. It returns a box inset by 8 pixels at each side, 5 at the top and 14 at the bottom.
     * Example: anchor (300, 400) with a 100 by 60 bitmap draws from (300 - L, 340) to (400 - L,
     * 400) and returns (308 - L, 345, 392 - L, 386), with L being labelOffset.
     */
    private RectF drawMarker(PointF point, Bitmap bitmap, Canvas canvas) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        RectF bounds = new RectF(
                point.x - labelOffset,
                point.y - height,
                width + point.x - labelOffset,
                point.y
        );
        canvas.drawBitmap(bitmap, null, bounds, null);

        return new RectF(
                bounds.left + 8,
                bounds.top + 5,
                bounds.right - 8,
                bounds.bottom - 14
        );
    }

    /**
     * Same geometry as drawMarker without drawing, so the boxes used for clustering match the ones
     * used for hit testing.
     */
    private RectF markerBounds(PointF point, Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        RectF bounds = new RectF(
                point.x - labelOffset,
                point.y - height,
                width + point.x - labelOffset,
                point.y
        );

        return new RectF(
                bounds.left + 8,
                bounds.top + 5,
                bounds.right - 8,
                bounds.bottom - 14
        );
    }

    private Bitmap getViewBitmap() {
        View view = markerView.getView();
        //Measure and layout the view
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bitmap = null;
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null) {
            // The cache is copied because disabling the drawing cache below releases it; if no
            // cache was built, null is returned.
            bitmap = Bitmap.createBitmap(drawingCache);
        }

        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * Linear map into image pixels. Example: xMin 100, xRange 100 and a width of 2000 turn x = 150
     * into 0.5 × 2000 = 1000.
     */
    private float toScreenX(double xFromServer) {
        return (float) ((xFromServer - xMin) / xRange * sourceWidth);
    }

    /**
     * With yMax 50, yRange -50 and a height of 1000, y = 10 becomes (10 - 50) / -50 × 1000 = 800,
     * so larger y values land nearer the top.
     */
    private float toScreenY(double yFromServer) {
        return (float) ((yFromServer - yMax) / yRange * sourceHeight);
    }

    /**
     * Needs at least two values, x then y; anything shorter gives null, which callers skip.
     */
    private PointF toScreenPoint(List<Double> gps) {
        if (gps == null || gps.size() < 2) {
            return null;
        } else {
            return new PointF(
                    toScreenX(gps.get(0)),
                    toScreenY(gps.get(1))
            );
        }
    }

    private PointF toScreenPoint(double[] gps) {
        if (gps == null || gps.length < 2) {
            return null;
        } else {
            return new PointF(
                    toScreenX(gps[0]),
                    toScreenY(gps[1])
            );
        }
    }

    private boolean containsPoint(double x, double y, RectF bounds) {
        // All four edges are inclusive, unlike RectF.contains, which excludes the right and bottom
        // edges.
        return x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom;
    }

    /**
     * Adapter that forwards each AreasMap call to the matching private method, so outside code
     * cannot reach the view's internals directly.
     */
    private AreasMap areasMap = new AreasMap() {
        @Override
        public void setData(AreaInfo areaInfo) {
            MapView.this.setMapData(areaInfo);
        }

        @Override
        public void setFile(File mapFile) {
            MapView.this.setMapFile(mapFile);
        }

        @Override
        public void setLoadingListener(MapLoadingListener loadingListener) {
            MapView.this.setOnLoadingListener(loadingListener);
        }

        @Override
        public void setPoiClickListener(AreaMapListener poiClickListener) {
            MapView.this.setOnMapPoiClickListener(poiClickListener);
        }

        @Override
        public void setClickListener(MapStateListener mapClickListener) {
            MapView.this.setOnMapClickListener(mapClickListener);
        }

        @Override
        public void setLocationListener(MapLocationListener locationListener) {
            MapView.this.setOnLocationListener(locationListener);
        }

        @Override
        public void setSpots(List<Spot> spotList) {
            MapView.this.setSpotList(spotList);
        }

        @Override
        public void selectSpot(int spotId) {
            MapView.this.setSelectSpot(spotId);
        }

        @Override
        public boolean showFacilityCategory(int categoryId) {
            return MapView.this.showFacilityCategory(categoryId);
        }

        @Override
        public void setFacilities(List<Facility> facilityList) {
            MapView.this.setFacility(facilityList);
        }

        @Override
        public void setYearPositions(List<YearPos> yearPosList) {
            MapView.this.setYearPos(yearPosList);
        }

        @Override
        public void resetMode() {
            MapView.this.resetMode();
        }

        @Override
        public int getMode() {
            return mode;
        }

        @Override
        public PointF setPendingGps(double[] gps) {
            return MapView.this.setPendingGps(gps);
        }

        @Override
        public boolean hasPendingGps() {
            // Delegates to centerOnPending, so the result is false even when a pending position
            // exists and a scroll was started.
            return centerOnPending();
        }
    };

}
