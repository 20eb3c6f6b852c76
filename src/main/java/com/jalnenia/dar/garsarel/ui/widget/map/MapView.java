/*
 * Renders a zoomable map image with clickable markers for one category at a time (spots,
 * facilities or year positions), chosen by currentShowType. Callers drive it only through the
 * AreasMap from getAreasMap: setMapData fixes the coordinate bounds, setMapFile loads the image,
 * and the set and show methods turn item lists into marker bitmaps through the shared
 * MapPointViewHolder. When data or scale changes, an update method groups markers whose screen
 * rectangles overlap. onDraw then draws one bitmap per group and records its hit rectangle. A
 * single tap is matched against those rectangles to select and center an item, or is reported as a
 * plain map click.
 */
package com.jalnenia.dar.garsarel.ui.widget.map;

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

import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.Route;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.bean.YearType;
import com.jalnenia.dar.garsarel.ui.widget.MapPointViewHolder;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapView extends SubsamplingScaleImageView {

    private static final String TAG = "MapView";

    // 景点
    public static final int SHOW_TYPE_SPOT = 1;
    // 设施
    public static final int SHOW_TYPE_FACILITY = 2;
    // 标记
    public static final int SHOW_TYPE_YEAR_POS = 4;
    // 路线
    public static final int SHOW_TYPE_ROUTE = 3;

    // 支持的最大缩放（最小缩放的倍数）
    private static final float MAX_SCALE = 6f;

    // 标记宽度全局变量
    private static final int POI_ICON_WIDTH = DensityUtil.dip2px(12f);;

    // 地图起点
    private double mapStartLeft;
    /**
     * Left and top edges of the area in map coordinates, set only by setMapData; with mapWidth and
     * mapHeight they map a coordinate linearly onto image pixels in gps2PixelsX and gps2PixelsY.
     */
    private double mapStartTop;
    // 地图宽度和高度
    private double mapWidth;
    /**
     * Computed as the min corner's y minus the max corner's y, so it is negative when y grows
     * upward, which flips the y axis into image rows that grow downward.
     */
    private double mapHeight;
    // 地图完成的标记
    private boolean mapCompletion;
    // 地图图片的像素宽高
    private float mapWidthPixels;
    /**
     * Source image size in pixels, filled in onImageLoaded; until then every converted coordinate
     * scales to 0, which puts all markers on the same spot.
     */
    private float mapHeightPixels;
    // 当前位置点坐标
    private double[] mLocation;

    // 当前显示的类型
    private int currentShowType = SHOW_TYPE_SPOT;

    /**
     * Normal marker bitmap per spot; its key set is also the set of spots that updateDrawSpotList
     * groups and setSelectSpot searches.
     */
    private Map<Spot, Bitmap> mSpotBitmapMap = new HashMap<>();

    // 当前地图POI的状态
    private Map<RectF, List<Spot>> drawSpotList = new HashMap<>();

    // 标记的rectF匹配
    private Map<RectF, List<Spot>> spotRectList = new HashMap<>();

    // 各类设施的bitmap列表
    private Map<Integer, Map<Facility, Bitmap>> facilityBitmapList = new LinkedHashMap<>();
    // 当前显示的设施
    private Map<RectF, List<Facility>> drawFacilityList = new HashMap<>();
    // 设施的rectF匹配
    private Map<RectF, List<Facility>> facilityRectList = new HashMap<>();
    /**
     * The facilityBitmapList entry for the category last passed to showFacility, or null; the
     * facility update, draw and click paths read only this map.
     */
    private Map<Facility, Bitmap> currentFacilityBitmapList;

    // 当前的年代标记
    private Map<String, Map<YearPos, Bitmap>> yearPosBitmapList = new LinkedHashMap<>();
    // 当前的年代标记列表
    private Map<RectF, List<YearPos>> drawYearPosList = new HashMap<>();
    // 年代的rectF匹配
    private Map<RectF, List<YearPos>> yearPosRectList = new HashMap<>();
    /**
     * The yearPosBitmapList entry for the type last passed to showYearPos, or null; the year
     * position update and draw paths read only this map.
     */
    private Map<YearPos, Bitmap> currentYearPosBitmapList;

    /**
     * One view is reused for every marker, so each setSpot, setFacility or setYearPos call on it
     * must be followed by getViewBitmap before the next such call, or the bitmap shows the wrong
     * item.
     */
    private MapPointViewHolder mMapPointViewHolder = new MapPointViewHolder(getContext());

    /**
     * Scratch point overwritten by each sourceToViewCoord call in this class, so its value holds
     * only until the next such call.
     */
    private PointF vPin = new PointF();


    // POI接口
    private AreasMap.OnMapPoiClickListener mOnMapPoiClickListener;
    // 地图接口
    private AreasMap.OnMapClickListener mOnMapClickListener;
    // 地图载入接口
    private AreasMap.OnLoadingListener mOnLoadingListener;
    // 当前位置接口
    private AreasMap.OnLocationListener mOnLocationListener;

    /**
     * Current selections; the draw and index methods compare them to list items by getId, not by
     * reference.
     */
    private Facility mSelectedFacility;
    private Spot mSelectedSpot;
    private YearPos mSelectedYearPos;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attr) {
        super(context, attr);

        // Center crop makes the minimum scale fill the whole view with the image; the maximum is
        // then set as a multiple of that minimum once the image is loaded.
        setMinimumScaleType(SCALE_TYPE_CENTER_CROP);
        initListener();
    }




    private void initListener() {
        setOnImageEventListener(new OnImageEventListener() {
            @Override
            public void onReady() {
                LogUtils.d(TAG, "onReady()");
            }

            @Override
            public void onImageLoaded() {
                LogUtils.d(TAG, "onImageLoaded()");
                // Set before any centering below, because centerMap and scaleAndCenterMap return
                // without effect until this flag is true.
                mapCompletion = true;
                if (mOnLoadingListener != null) {
                    mOnLoadingListener.onCompletion();
                }

                // 更新一下宽度和高度
                mapWidthPixels = getSWidth();
                // Groups built before this point, for example by a setSpotList call made before
                // loading, used a zero image size. This is why spots and year positions are
                // regrouped just below.
                mapHeightPixels = getSHeight();

                // With a minimum scale of 0.5 this gives a maximum of 3.0, and the initial zoom at
                // the call below is 1.5, three times the minimum.
                setMaxScale(getMinScale() * MAX_SCALE);
                LogUtils.d(TAG, "getMaxScale = " + getMaxScale());

                updateDrawSpotList();
                updateDrawYearPosList();
                invalidate();


                // The first view centers on the current location if known, else on a spot selected
                // before loading, else on the middle of the image.
                PointF point = mLocation != null ? gps2Pixels(mLocation)
                        : mSelectedSpot != null ? gps2Pixels(mSelectedSpot.getGps())
                        : new PointF(mapWidthPixels/2, mapHeightPixels/2);
                scaleAndCenterMap(getMaxScale() / 2, point);
            }

            @Override
            public void onPreviewLoadError(Exception e) {
                LogUtils.d(TAG, "onPreviewLoadError()");
            }

            @Override
            public void onImageLoadError(Exception e) {
                LogUtils.d(TAG, "onImageLoadError()");
            }

            @Override
            public void onTileLoadError(Exception e) {
                LogUtils.d(TAG, "onTileLoadError()");
            }

            @Override
            public void onPreviewReleased() {
                LogUtils.d(TAG, "onPreviewReleased()");
            }
        });

        setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                LogUtils.d(TAG, "newScale = " + newScale);
                // Markers keep a fixed pixel size while the map zooms, so overlaps change with
                // scale. Two markers 40 source pixels apart are 20 px apart at scale 0.5 and 120
                // px at scale 3, so the groups for the shown type are rebuilt.
                switch (currentShowType) {
                    case SHOW_TYPE_FACILITY :
                        updateDrawFacilityList();
                        break;
                    case SHOW_TYPE_SPOT :
                        updateDrawSpotList();
                        break;
                    case SHOW_TYPE_YEAR_POS :
                        updateDrawYearPosList();
                        break;
                }
            }

            // Panning shifts every marker by the same amount, so groups stay the same; positions
            // are recomputed in the draw methods on each frame.
            @Override
            public void onCenterChanged(PointF newCenter, int origin) {

            }
        });


        // Only single taps are handled here. For drags and pinches SimpleOnGestureListener returns
        // false, so the touch listener does not consume them and the base view still pans and
        // zooms.
        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                checkClick(e);
                return true;
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }


    /**
     * 检查点击的点在哪个Map组件中
     * @param e
     */
    private void checkClick(MotionEvent e) {
        LogUtils.d(TAG, "点击");

        // Raw touch coordinates in view pixels, the same space as the hit rectangles built from
        // sourceToViewCoord.
        double x = e.getX();
        double y = e.getY();

        // Show types without a case here get no tap handling at all, not even the map click
        // callback.
        switch (currentShowType) {
            case SHOW_TYPE_FACILITY :
                checkFacilityClick(x, y);
                break;
            case SHOW_TYPE_SPOT :
                checkSpotClick(x, y);
                break;
            case SHOW_TYPE_YEAR_POS :
                checkYearPosClick(x, y);
                break;
        }

    }

    /**
     * 显示年代标记的地方
     * @param x x
     * @param y y
     */
    private void checkYearPosClick(double x, double y) {

        // When hit rectangles overlap, the first match in HashMap iteration order wins; a
        // rectangle with an empty list is skipped and the search goes on.
        for (RectF rect : yearPosRectList.keySet()) {
            if (pointInRectF(x, y, rect)) {
                List<YearPos> list = yearPosRectList.get(rect);

                if (list == null || list.size() == 0) {
                    continue;
                }


                // The listener gets the whole group, while only its first item becomes the
                // selection and is centered.
                if (mOnMapPoiClickListener != null) {
                    mOnMapPoiClickListener.onYearPosClick(list);
                }

                mSelectedYearPos = list.get(0);
                centerMap(gps2Pixels(list.get(0).getGps()));
                return;
            }
        }

        // A tap that hits no marker clears the selection and redraws, so the unselected look
        // returns before the plain click is reported.
        mSelectedYearPos = null;
        invalidate();
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onClick();
        }

    }

    /**
     * 显示设施的地方
     * @param x x
     * @param y y
     */
    private void checkFacilityClick(double x, double y) {
        for (RectF rect : facilityRectList.keySet()) {
            if (pointInRectF(x, y, rect)) {

                List<Facility> list = facilityRectList.get(rect);

                if (list == null || list.size() == 0) {
                    continue;
                }

                // The facility is selected and centered before the listener is told, the reverse
                // of the year position order.
                selectedFacility(list.get(0));
                // 点击设施
                if (mOnMapPoiClickListener != null) {
                    mOnMapPoiClickListener.onFacilityClick(list);
                }
                return;

            }
        }

        selectedFacility(null);
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onClick();
        }

    }

    /**
     * 选中设施
     * @param selectedFacility
     */
    private void selectedFacility(Facility selectedFacility) {
        // Null clears the selection and redraws. An item is stored and centered, but centering
        // only happens once the image has loaded.
        if (selectedFacility == null) {
            this.mSelectedFacility = null;
            invalidate();
        } else {
            this.mSelectedFacility = selectedFacility;
            PointF point = gps2Pixels(mSelectedFacility.getGps());
            LogUtils.d(TAG, "selectedSpot = " + point);
            if (mapCompletion) {
                centerMap(point);
            }
        }

    }

    /**
     * 显示景点的地方
     * @param x x
     * @param y y
     */
    private void checkSpotClick(double x, double y) {

        for (RectF rect : spotRectList.keySet()) {
            if (pointInRectF(x, y, rect)) {

                List<Spot> list = spotRectList.get(rect);

                if (list == null || list.size() == 0) {
                    continue;
                }
                // The first spot of the tapped group is selected, while the listener gets every
                // spot in that group.
                selectedSpot(list.get(0));

                if (mOnMapPoiClickListener != null) {
                    mOnMapPoiClickListener.onSpotClick(list);
                }
                return;

            }
        }
        selectedSpot(null);

        if (mOnMapClickListener != null) {
            mOnMapClickListener.onClick();
        }

    }




    /**
     * 选中景点
     * @param selectedSpot 景点信息
     */
    private void selectedSpot(Spot selectedSpot) {

        if (selectedSpot == null) {
            this.mSelectedSpot = null;
            invalidate();
        } else {
            // No explicit redraw here; the selected bitmap appears on the next draw of the spot
            // layer.
            this.mSelectedSpot = selectedSpot;
            centerMap(gps2Pixels(mSelectedSpot.getGps()));
        }

    }

    /**
     * 将centerNewPosition移到屏幕中间
     * @param centerNewPosition 移动中心
     */
    private void centerMap(PointF centerNewPosition) {
        // Before the image loads there is no scale or position to animate from, so the request is
        // dropped, not queued.
        if (!mapCompletion) {
            return;
        }

        if (centerNewPosition != null) {
            animateCenter(centerNewPosition).start();
        }
    }

    /**
     * 缩放地图到指定大小
     * @param newScale 新的缩放大小
     */
    private void scaleMap(float newScale) {
        if (!mapCompletion) {
            return;
        }
        // Both bounds are exclusive, so asking for exactly the minimum or maximum scale does
        // nothing.
        if (newScale < getMaxScale() && newScale > getMinScale()) {
            animateScale(newScale).start();
        }
    }

    /**
     *  缩放并移动地图
     * @param newScale 新的缩放比例
     * @param centerNewPosition 新的中心点
     */
    private void scaleAndCenterMap(float newScale, PointF centerNewPosition) {
        if (!mapCompletion) {
            return;
        }
        if (centerNewPosition != null) {
            animateScaleAndCenter(newScale, centerNewPosition).start();
        }
    }


    /**
     * 更新绘制的标记列表信息，用于onDraw进行绘制
     */
    private void updateDrawSpotList() {

        // 重新更新绘制列表
        drawSpotList.clear();

        // An empty spot map leaves the list empty, so no group of removed spots is drawn.
        if (mSpotBitmapMap == null || mSpotBitmapMap.size() == 0) {
            return;
        }

        // Hit-sized view rectangles per spot at the current scale and position; spots whose
        // coordinates have fewer than two values get no rectangle and are not drawn.
        Map<Spot, RectF> mPoints = new HashMap<>();
        for (Spot spot : mSpotBitmapMap.keySet()) {
            Bitmap bitmap = mSpotBitmapMap.get(spot);
            PointF point = gps2Pixels(spot.getGps());
            if (point == null) {
                continue;
            }
            sourceToViewCoord(point, vPin);
            mPoints.put(spot, getRectF(vPin, bitmap));

        }

        // 检查重叠位置
        Set<Spot> spots = mPoints.keySet();
        List<RectF> rectFList = new ArrayList<>();

        // Greedy grouping: each rectangle joins the first group seed it intersects, otherwise it
        // becomes a new seed. If B overlaps A and C overlaps only B, the result is A+B and C
        // alone. The result depends on HashMap iteration order, which decides which items become
        // seeds.
        for (Spot spot : spots) {
            RectF rectF = mPoints.get(spot);
            RectF repeatRectF = null;
            rectFList:
            for (RectF r : rectFList) {
                if (RectF.intersects(rectF, r)) {
                    repeatRectF = r;
                    break rectFList;
                }
            }
            // 没有重叠则添加到检查列表
            if (repeatRectF == null) {
                List<Spot> list = new ArrayList<>();
                list.add(spot);

                // The seed's rectangle is the group's key, and later items are compared against
                // seeds only, never against items that joined a group.
                drawSpotList.put(rectF, list);
                rectFList.add(rectF);
            } else { // 重叠则添加到对应列表
                List<Spot> list = drawSpotList.get(repeatRectF);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(spot);
            }
        }
    }

    private void updateDrawYearPosList() {

        // 重新更新绘制列表
        drawYearPosList.clear();

        // As in the spot version, this clears first, so an empty or missing type leaves nothing
        // drawn.
        if (currentYearPosBitmapList == null || currentYearPosBitmapList.size() == 0) {
            return;
        }

        // Same grouping as for spots, but it runs over the year positions of the currently chosen
        // type only.
        Map<YearPos, RectF> mPoints = new HashMap<>();
        for (YearPos yearPos : currentYearPosBitmapList.keySet()) {
            Bitmap bitmap = currentYearPosBitmapList.get(yearPos);
            PointF point = gps2Pixels(yearPos.getGps());
            if (point == null) {
                continue;
            }
            sourceToViewCoord(point, vPin);
            mPoints.put(yearPos, getRectF(vPin, bitmap));

        }

        // 检查重叠位置
        Set<YearPos> posSet = mPoints.keySet();
        List<RectF> rectFList = new ArrayList<>();

        for (YearPos pos : posSet) {
            RectF rectF = mPoints.get(pos);
            RectF repeatRectF = null;
            rectFList:
            for (RectF r : rectFList) {
                if (RectF.intersects(rectF, r)) {
                    repeatRectF = r;
                    break rectFList;
                }
            }
            // 没有重叠则添加到检查列表
            if (repeatRectF == null) {
                List<YearPos> list = new ArrayList<>();
                list.add(pos);

                drawYearPosList.put(rectF, list);
                rectFList.add(rectF);
            } else { // 重叠则添加到对应列表
                List<YearPos> list = drawYearPosList.get(repeatRectF);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(pos);
            }
        }
    }

    /**
     * 更新绘制的设施列表
     */
    private void updateDrawFacilityList() {

        // 清空原可绘制列表
        drawFacilityList.clear();


        if (currentFacilityBitmapList == null || currentFacilityBitmapList.size() == 0) {
            return;
        }

        // 设施相位框列表
        Map<Facility, RectF> mPoints = new HashMap<>();
        for (Facility facility : currentFacilityBitmapList.keySet()) {
            Bitmap bitmap = currentFacilityBitmapList.get(facility);
            PointF point = gps2Pixels(facility.getGps());
            if (point == null) {
                continue;
            }
            sourceToViewCoord(point, vPin);
            mPoints.put(facility, getRectF(vPin, bitmap));

        }

        // 检查重叠位置
        Set<Facility> facilities = mPoints.keySet();
        List<RectF> rectFList = new ArrayList<>();

        for (Facility facility : facilities) {
            RectF rectF = mPoints.get(facility);
            RectF repeatRectF = null;
            rectFList:
            for (RectF r : rectFList) {
                if (RectF.intersects(rectF, r)) {
                    repeatRectF = r;
                    break rectFList;
                }
            }

            // 没有重叠则添加到检查列表
            if (repeatRectF == null) {
                List<Facility> list = new ArrayList<>();
                list.add(facility);

                drawFacilityList.put(rectF, list);
                rectFList.add(rectF);
            } else { // 重叠则添加到对应列表
                List<Facility> list = drawFacilityList.get(repeatRectF);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(facility);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base class draws the map tiles first, so markers are painted on top of them.
        super.onDraw(canvas);
        switch (currentShowType) {
            case SHOW_TYPE_SPOT :
                drawSpot(canvas);
                break;
            case SHOW_TYPE_FACILITY :
                drawFacility(canvas);
                break;
            case SHOW_TYPE_YEAR_POS :
                drawYearPosList(canvas);
                break;
        }

        // 绘制之后更新位置
        updateLocation();
    }

    /**
     * 更新当前位置
     */
    private void updateLocation() {
        if (mLocation == null) {
            return;
        }

        PointF point = new PointF();
        // Converts the stored location to view pixels on every frame, so a listener can keep an
        // overlay in step with panning and zooming.
        sourceToViewCoord(gps2Pixels(mLocation), point);


        if (mOnLocationListener != null) {
            mOnLocationListener.updateLocation(point);
        }

    }

    /**
     * 绘制标记点
     * @param canvas 画布
     */
    private void drawSpot(Canvas canvas) {
        // Cleared on each draw so taps only match what the latest frame drew; before the first
        // draw, or with no groups, nothing is clickable.
        spotRectList.clear();

        if (drawSpotList == null || drawSpotList.size() == 0) {
            return;
        }

        for (RectF rectF : drawSpotList.keySet()) {

            List<Spot> list = drawSpotList.get(rectF);
            if (list == null || list.size() == 0) {
                continue;
            }

            boolean isHasSelected = false;
            int size = list.size();

            Bitmap bitmap;
            Spot spot;

            // A lone spot uses its cached normal bitmap, or its cached selected bitmap when its id
            // matches the selection.
            if (size == 1) { // 不重叠
                spot = list.get(0);
                bitmap = mSpotBitmapMap.get(spot);
                // 判断是否被选中
                boolean isSelected = mSelectedSpot != null && spot.getId() == mSelectedSpot.getId();
                if (isSelected) {
                    bitmap = mSpotSelectBitmapMap.get(spot);
                }
            } else { // 重叠
                // 判断当下是否有选中
                int index = spotIndexOf(list, mSelectedSpot);
                // 如果有选中，则拿出这个，更新视图
                if (index == -1) {
                    // In a group, the selected member represents the group if it is present,
                    // otherwise the first member is used.
                    spot = list.get(0);
                } else {
                    isHasSelected = true;
                    spot = list.get(index);
                }
                // Group markers are rendered anew on every frame from the group size, so each
                // group costs a view measure, layout and bitmap copy per draw.
                mMapPointViewHolder.setSpot(list.size(), spot, isHasSelected);
                bitmap = getViewBitmap();
            }

            // The group is drawn at its representative's position, not at the seed rectangle, so
            // the stored hit rectangle follows what is actually on screen.
            PointF point = gps2Pixels(spot.getGps());
            if (point == null) {
                continue;
            }
            sourceToViewCoord(point, vPin);
            // rectF now holds the inset hit rectangle returned by drawViewBitmap, which becomes
            // the tap key for this group.
            rectF = drawViewBitmap(vPin, bitmap, canvas);
            spotRectList.put(rectF, list);
        }

    }


    /**
     * 绘制年代标记
     * @param canvas 画布
     */
    private void drawYearPosList(Canvas canvas) {
        yearPosRectList.clear();

        if (drawYearPosList == null || drawYearPosList.size() == 0) {
            return;
        }

        for (RectF rectF : drawYearPosList.keySet()) {

            List<YearPos> list = drawYearPosList.get(rectF);
            if (list == null || list.size() == 0) {
                continue;
            }

            boolean isSelect = false;
            int size = list.size();

            Bitmap bitmap;
            YearPos pos;

            if (size == 1) { // 不重叠
                pos = list.get(0);
                bitmap = currentYearPosBitmapList.get(pos);
            } else { // 重叠
                // 判断当下是否有选中
                int index = yearIndexOf(list, mSelectedYearPos);
                // 如果有选中，则拿出这个，更新视图
                if (index == -1) {
                    pos = list.get(0);
                } else {
                    isSelect = true;
                    pos = list.get(index);
                }
                // The group label is the item's own temp text, falling back to the localized name
                // of its type when that text is null or empty.
                String temp = pos.getTemp();
                if (temp == null || temp.isEmpty()) {
                    int typeName = YearType.getTypeNameRes(pos.getType());
                    temp = getContext().getResources().getString(typeName);
                }
                mMapPointViewHolder.setYearPos(list.size(), temp, isSelect);
                bitmap = getViewBitmap();
            }

            PointF point = gps2Pixels(pos.getGps());
            if (point == null) {
                continue;
            }
            sourceToViewCoord(point, vPin);
            rectF = drawViewBitmap(vPin, bitmap, canvas);
            yearPosRectList.put(rectF, list);
        }

    }

    /**
     * 绘制设施
     * @param canvas 画布
     */
    private void drawFacility(Canvas canvas) {

        facilityRectList.clear();

        if (drawFacilityList == null || drawFacilityList.size() == 0) {
            return;
        }

        for (RectF rectF : drawFacilityList.keySet()) {

            List<Facility> list = drawFacilityList.get(rectF);
            if (list == null || list.size() == 0) {
                continue;
            }

            boolean isSelect = false;
            int size = list.size();

            Bitmap bitmap;
            Facility facility;

            if (size == 1) { // 不重叠
                facility = list.get(0);
                // A selected lone facility is rendered fresh through the holder with the selected
                // flag, since only unselected bitmaps are cached per facility.
                boolean isSelected = mSelectedFacility != null && facility.getId() == mSelectedFacility.getId();
                if (isSelected) {
                    mMapPointViewHolder.setFacility(facility, true);
                    bitmap = getViewBitmap();
                } else {
                    bitmap = currentFacilityBitmapList.get(facility);
                }
            } else { // 重叠
                // 判断当下是否有选中
                int index = facilityIndexOf(list, mSelectedFacility);
                // 如果有选中，则拿出这个，更新视图
                if (index == -1) {
                    facility = list.get(0);
                } else {
                    isSelect = true;
                    facility = list.get(index);
                }
                // Facility groups are labelled with the representative's name through the same
                // holder call that year position groups use.
                String temp = facility.getName();
                mMapPointViewHolder.setYearPos(list.size(), temp, isSelect);
                bitmap = getViewBitmap();
            }

            PointF point = gps2Pixels(facility.getGps());
            if (point == null) {
                continue;
            }
            sourceToViewCoord(point, vPin);
            rectF = drawViewBitmap(vPin, bitmap, canvas);
            facilityRectList.put(rectF, list);

        }

    }

    /**
     * 获取地图管理
     * @return 地图管理
     */
    public AreasMap getAreasMap() {

        // The only public way to drive this view; every AreasMap method forwards to a private
        // method here.
        return mAreaMap;
    }

    /**
     * Centers on the last known location when there is one; the result is false in every case.
     */
    private boolean move2Location() {
        if (mLocation != null) {
            centerMap(gps2Pixels(mLocation));
        }
        return false;

    }

    private PointF showLocation(double[] location) {
        // The stored location is also used by updateLocation on each draw and by the first
        // centering in onImageLoaded.
        mLocation = location;

        PointF point = new PointF();
        sourceToViewCoord(gps2Pixels(location), point);

        return point;
    }

    private void setMapData(AreaInfo areaInfo) {

        // Index 0 is x and index 1 is y. Left comes from the min corner and top from the max
        // corner's y, and each element must be a Double for these casts to succeed.
        mapStartLeft = (Double) areaInfo.getXmin_ymin().get(0);
        mapStartTop = (Double) areaInfo.getXmax_ymax().get(1);
        mapWidth = (Double) areaInfo.getXmax_ymax().get(0) - mapStartLeft;
        mapHeight = (Double) areaInfo.getXmin_ymin().get(1) - mapStartTop;
    }

    private void setMapFile(File mapFile) {
        if (mOnLoadingListener != null) {
            // onStart fires before loading begins; the matching onCompletion is sent from
            // onImageLoaded.
            mOnLoadingListener.onStart();
        }

        setImage(ImageSource.uri(Uri.fromFile(mapFile)));
    }


    private void setOnMapClickListener(AreasMap.OnMapClickListener onMapClickListener) {
        mOnMapClickListener = onMapClickListener;
    }

 private void setOnMapPoiClickListener(AreasMap.OnMapPoiClickListener onMapPoiClickListener) {
        mOnMapPoiClickListener = onMapPoiClickListener;
    }

    private void setOnLoadingListener(AreasMap.OnLoadingListener onLoadingListener) {
        mOnLoadingListener = onLoadingListener;
    }

    private void setOnLocationListener(AreasMap.OnLocationListener onLocationListener) {
        this.mOnLocationListener = onLocationListener;

    }

    /**
     * Selected-state bitmap per spot, filled in step with mSpotBitmapMap by setSpotList.
     */
    private Map<Spot, Bitmap> mSpotSelectBitmapMap = new HashMap<>();

    private void setSpotList(List<Spot> spotList) {

        // Replaces all spots. mSelectedSpot is kept, so a selection whose id is in the new list
        // still shows as selected.
        mSpotBitmapMap.clear();
        mSpotSelectBitmapMap.clear();

        for (Spot spot : spotList) {
            // The order matters with the shared holder: render the normal view, copy it, then
            // switch the holder to the selected state (2) and copy again.
            mMapPointViewHolder.setSpot(spot);
            Bitmap bitmap = getViewBitmap();
            mSpotBitmapMap.put(spot, bitmap);

            // 选中状态的视图
            mMapPointViewHolder.setSpot(spot, 2);
            Bitmap bitmap1 = getViewBitmap();
            mSpotSelectBitmapMap.put(spot, bitmap1);

        }
        updateDrawSpotList();
        invalidate();
    }

    private void setSelectSpot(int spotId) {
        LogUtils.d(TAG, "setSelectSpot = " + spotId);
        if (mSpotBitmapMap == null) {
            return;
        }

        // 取出该点的位置信息
        Spot selected = null;

        // Looks up by id among loaded spots, so spots must be set first; an unknown id leaves the
        // current selection as it was.
        for (Spot spot : mSpotBitmapMap.keySet()) {
            if (spot.getId() == spotId) {
                selected = spot;
                break;
            }
        }
        if (selected == null) {
            return;
        }
        // 选中该地点并中心化
        mSelectedSpot = selected;
        centerMap(gps2Pixels(mSelectedSpot.getGps()));
    }

    private void showSpot() {
        // Switching back to spots keeps any spot selection and rebuilds groups for the current
        // scale.
        currentShowType= SHOW_TYPE_SPOT;
        updateDrawSpotList();
        invalidate();
    }

    // 是否显示设施
    private boolean showFacility(int type) {
        // 取消当前选中设施
        mSelectedFacility = null;
        // Returns true when no facility list has been stored for this category, leaving the show
        // type unchanged; otherwise it switches to facilities and returns false.
        currentFacilityBitmapList = facilityBitmapList.get(type);
        // 初始化更新显示可用的标记
        updateDrawFacilityList();


        if (currentFacilityBitmapList == null) {
            return true;
        } else {
            currentShowType = SHOW_TYPE_FACILITY;
            invalidate();
            return false;
        }
    }

    private void setFacility(List<Facility> facilities) {
        if (facilities == null || facilities.size() == 0) {
            // An empty list clears only the current facility set; the cache and show type stay as
            // they were, so the facility layer shows nothing.
            currentFacilityBitmapList = null;
            updateDrawFacilityList();
            invalidate();
        } else {
            // The first facility's category keys the whole list, and a later list with the same
            // category replaces the cached bitmaps for it.
            int type = facilities.get(0).getCategory();
            Map<Facility, Bitmap> facilityBitmapMap = new LinkedHashMap<>();

            for (Facility facility : facilities) {
                mMapPointViewHolder.setFacility(facility, false);
                Bitmap bitmap = getViewBitmap();
                facilityBitmapMap.put(facility, bitmap);
            }
            facilityBitmapList.put(type, facilityBitmapMap);
            showFacility(type);

        }
    }

    private boolean showYearPos(String type) {
        // 取消当前选中
        mSelectedYearPos = null;
        // Returns true when no list was stored for this type, leaving the show type unchanged;
        // otherwise it switches to year positions and returns false.
        currentYearPosBitmapList = yearPosBitmapList.get(type);
        // 初始化更新显示可用的标记
        updateDrawYearPosList();


        if (currentYearPosBitmapList == null) {
            return true;
        } else {
            currentShowType = SHOW_TYPE_YEAR_POS;
            invalidate();
            return false;
        }
    }

    private void setYearPos(List<YearPos> yearPosList) {


        LogUtils.d(TAG, "yearPosList.size() = " + (yearPosList == null ? 0 : yearPosList.size()));

        if (yearPosList == null || yearPosList.size() == 0) {

            currentYearPosBitmapList = null;
            updateDrawYearPosList();

            invalidate();
        } else {
            // As with facilities, the first item's type keys the whole list in the cache before it
            // is shown.
            String type = yearPosList.get(0).getType();
            Map<YearPos, Bitmap> yearPosBitmapMap = new LinkedHashMap<>();

            for (YearPos yearPos : yearPosList) {
                mMapPointViewHolder.setYearPos(yearPos);
                Bitmap bitmap = getViewBitmap();
                yearPosBitmapMap.put(yearPos, bitmap);
            }
            yearPosBitmapList.put(type, yearPosBitmapMap);
            showYearPos(type);
        }

    }




    /**
     * 在list找到spot所在位置
     * @param list 列表
     * @param spot spot
     * @return 存在返回位置索引，否则返回-1
     */
    private int yearIndexOf(List<YearPos> list, YearPos spot) {

        // Matches by getId with ==, so a different instance with the same id counts as found.
        if (spot == null) {
            return -1;
        }

        if (list == null || list.size() == 0) {
            return -1;
        }

        for (int i = 0; i < list.size(); i ++) {
            if (list.get(i).getId() == spot.getId()) {
                return i;
            }
        }

        return -1;
    }


    /**
     * 在list找到spot所在位置
     * @param list 列表
     * @param spot spot
     * @return 存在返回位置索引，否则返回-1
     */
    private int facilityIndexOf(List<Facility> list, Facility spot) {

        if (spot == null) {
            return -1;
        }

        if (list == null || list.size() == 0) {
            return -1;
        }

        for (int i = 0; i < list.size(); i ++) {
            if (list.get(i).getId() == spot.getId()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 在list找到spot所在位置
     * @param list 列表
     * @param spot spot
     * @return 存在返回位置索引，否则返回-1
     */
    private int spotIndexOf(List<Spot> list, Spot spot) {

        if (spot == null) {
            return -1;
        }

        if (list == null || list.size() == 0) {
            return -1;
        }

        for (int i = 0; i < list.size(); i ++) {
            if (list.get(i).getId() == spot.getId()) {
                return i;
            }
        }

        return -1;
    }



    /**
     * 绘制图片到坐标
     *
     * @param vPin
     * @param bitmap
     * @param canvas
     * @return 返回rectF
     */
    private RectF drawViewBitmap(PointF vPin, Bitmap bitmap, Canvas canvas) {
        // Places the bitmap so its bottom edge sits on the point and the point lies POI_ICON_WIDTH
        // pixels in from its left edge. This is the same geometry as getRectF, so grouping and tap
        // areas agree.
        int bitMapHeight = bitmap.getHeight();
        int bitMapWidth = bitmap.getWidth();

        RectF rectF = new RectF(vPin.x - POI_ICON_WIDTH, vPin.y - bitMapHeight,
                vPin.x + bitMapWidth - POI_ICON_WIDTH, vPin.y + 0);
        canvas.drawBitmap(bitmap, null, rectF, null);
        // Example: a 100x60 bitmap at point (300,400) with a POI_ICON_WIDTH of 36 is drawn in
        // (264,340)-(364,400), and the hit area is (272,345)-(356,386). The insets are raw pixels,
        // not dp.
        return new RectF(rectF.left + 8, rectF.top + 5, rectF.right - 8, rectF.bottom - 14);

    }

    private RectF getRectF(PointF vPin, Bitmap bitmap) {
        int bitMapHeight = bitmap.getHeight();
        int bitMapWidth = bitmap.getWidth();

        RectF rectF = new RectF(vPin.x - POI_ICON_WIDTH, vPin.y - bitMapHeight,
                vPin.x + bitMapWidth - POI_ICON_WIDTH, vPin.y + 0);

        // 向内收缩得到点击区域
        return new RectF(rectF.left + 8, rectF.top + 5, rectF.right - 8, rectF.bottom - 14);
    }

    /**
     * Measuring with UNSPECIFIED lets the holder view take its natural size, then it is laid out
     * at the origin and snapshotted through the drawing cache.
     */
    private Bitmap getViewBitmap() {
        View view = mMapPointViewHolder.getView();
        int specMode = View.MeasureSpec.UNSPECIFIED;
        int specSize = 0;

        int widthSpec = View.MeasureSpec.makeMeasureSpec(specSize, specMode);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(specSize, specMode);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();

        Bitmap bitmap = null;
        if (drawingCache != null) {
            // A copy is taken because the cache is released when it is disabled below; null is
            // returned if no cache could be built.
            bitmap = Bitmap.createBitmap(drawingCache);
        }

        view.setDrawingCacheEnabled(false);

        return bitmap;
    }



    private float gps2PixelsX(double gpsX) {
        // Example: with left 100, width 10 and a 2000 px image, x 102.5 maps to (2.5 / 10) * 2000
        // = 500.
        return (float) ((gpsX - mapStartLeft) / mapWidth * mapWidthPixels);
    }

    private float gps2PixelsY(double gpsY) {
        // Example: top 40 and bottom 30 give mapHeight -10, so with a 1000 px image y 37.5 maps to
        // (-2.5 / -10) * 1000 = 250.
        return (float) ((gpsY - mapStartTop) / mapHeight * mapHeightPixels);
    }

    /**
     * 将地图的GPS坐标转换成地图图片的像素坐标
     * @param gps
     * @return 像素坐标
     */
    private PointF gps2Pixels(List<Double> gps) {
        // Null for missing or short coordinates; every caller here that draws or groups skips such
        // items.
        if (gps == null || gps.size() < 2) {
            return null;
        }
        return new PointF(gps2PixelsX(gps.get(0)), gps2PixelsY(gps.get(1)));
    }
    private PointF gps2Pixels(double[] gps) {
        if (gps == null || gps.length < 2) {
            return null;
        }
        return new PointF(gps2PixelsX(gps[0]), gps2PixelsY(gps[1]));
    }


    // 判断某个点是否在rectF矩形内
    private boolean pointInRectF(double x, double y, RectF rect) {

        // All four edges are inclusive, so a tap exactly on the border counts as a hit.
        return (x >= rect.left
                && x <= rect.right
                && y >= rect.top
                && y <= rect.bottom);
    }


    /**
     * Facade handed out by getAreasMap; getCurrentShowType reads the field directly, and the rest
     * forward to the private methods of this view.
     */
    private AreasMap mAreaMap = new AreasMap() {
        @Override
        public void setMapData(AreaInfo areaInfo) {
            MapView.this.setMapData(areaInfo);
        }

        @Override
        public void setMapFile(File mapFile) {
            MapView.this.setMapFile(mapFile);
        }

        @Override
        public void setOnLoadingListener(OnLoadingListener listener) {
            MapView.this.setOnLoadingListener(listener);
        }

        @Override
        public void setOnMapPoiClickListener(OnMapPoiClickListener listener) {
            MapView.this.setOnMapPoiClickListener(listener);
        }

        @Override
        public void setOnMapClickListener(OnMapClickListener listener) {
            MapView.this.setOnMapClickListener(listener);
        }

        @Override
        public void setOnLocationListener(OnLocationListener listener) {
            MapView.this.setOnLocationListener(listener);
        }

        @Override
        public void setSpotList(List<Spot> spotList) {
            MapView.this.setSpotList(spotList);
        }

        @Override
        public void setSelectSpot(int spotId) {
            MapView.this.setSelectSpot(spotId);
        }

        @Override
        public boolean showFacility(int type) {
            return MapView.this.showFacility(type);
        }

        @Override
        public void setFacility(List<Facility> facilities) {
            MapView.this.setFacility(facilities);
        }

        @Override
        public void setYearPos(List<YearPos> yearPosList) {
            MapView.this.setYearPos(yearPosList);
        }

        @Override
        public boolean showYearPos(String type) {
            return MapView.this.showYearPos(type);
        }

        @Override
        public void showSpot() {
            MapView.this.showSpot();
        }

        @Override
        public int getCurrentShowType() {
            return currentShowType;
        }

        @Override
        public PointF showLocation(double[] location) {
            return MapView.this.showLocation(location);
        }

        @Override
        public void setRoute(Route mRoute) {
        }

        @Override
        public boolean move2Location() {
            return MapView.this.move2Location();
        }

        @Override
        public void destroy() {
        }


    };





}
