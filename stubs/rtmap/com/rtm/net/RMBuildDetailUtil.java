/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.net;

import android.os.Handler;
import android.os.Looper;

import com.rtm.common.model.BuildingInfo;
import com.rtm.common.model.Floor;
import com.rtm.core.MapData;
import com.rtm.core.model.RMBuildDetail;

import java.util.ArrayList;
import java.util.List;

/** Building details (name and floors) from the map data. */
public class RMBuildDetailUtil {

    public interface OnGetBuildDetailListener {
        void onFinished(RMBuildDetail buildDetail);
    }

    /**
     * Answers on the main thread; for an empty or unknown id the detail's building is null.
     */
    public static void requestBuildDetail(final String buildId, final OnGetBuildDetailListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MapData data = MapData.get();
                List<String> floors = buildId == null ? null : data.floors(buildId);
                BuildingInfo info = null;
                if (floors != null) {
                    List<Floor> list = new ArrayList<>();
                    for (String f : floors) {
                        list.add(new Floor(f));
                    }
                    info = new BuildingInfo(data.buildingName(buildId), list);
                }
                if (listener != null) {
                    listener.onFinished(new RMBuildDetail(info));
                }
            }
        });
    }
}
