/*
 * Contract for an area map that callers drive by feeding it data and switching layers. Two show
 * methods return true when the requested layer has no data yet, which tells the caller to fetch
 * that data and pass it back through the matching setter. Progress and results come back through
 * the four listener interfaces declared at the end.
 */
package com.jalnenia.dar.garsarel.ui.widget.map;

import android.graphics.PointF;

import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.Route;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.YearPos;

import java.io.File;
import java.util.List;

/**
 * 区域地图的操作接口（{@link MapView#getAreasMap()}）
 */
public interface AreasMap {

    /**
     * 地图的坐标范围
     */
    void setMapData(AreaInfo areaInfo);

    /**
     * 地图图片
     */
    void setMapFile(File mapFile);

    void setSpotList(List<Spot> spotList);

    void setSelectSpot(int spotId);

    /**
     * @return true 该类设施还没有数据，需要先请求
     */
    boolean showFacility(int type);

    /**
     * Supplies the data that a true return from showFacility asks for.
     */
    void setFacility(List<Facility> facilities);

    /**
     * Supplies the data that a true return from showYearPos asks for.
     */
    void setYearPos(List<YearPos> yearPosList);

    /**
     * @return true 该类标记还没有数据，需要先请求
     */
    boolean showYearPos(String type);

    void showSpot();

    /**
     * @return MapView.SHOW_TYPE_*
     */
    int getCurrentShowType();

    /**
     * @param location [0] 经度 x, [1] 纬度 y
     * @return 当前位置在View中的坐标
     */
    PointF showLocation(double[] location);

    void setRoute(Route route);

    boolean move2Location();

    void destroy();

    void setOnLoadingListener(OnLoadingListener listener);

    void setOnMapPoiClickListener(OnMapPoiClickListener listener);

    void setOnMapClickListener(OnMapClickListener listener);

    void setOnLocationListener(OnLocationListener listener);

    interface OnLoadingListener {
        void onStart();

        void onCompletion();

        void onError();
    }

    interface OnMapClickListener {
        void onClick();
    }

    interface OnMapPoiClickListener {
        void onSpotClick(List<Spot> spots);

        void onFacilityClick(List<Facility> facilities);

        void onYearPosClick(List<YearPos> posList);
    }

    interface OnLocationListener {
        void updateLocation(PointF location);
    }
}
