/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rtm.common.model.RMLocation;
import com.rtm.location.utils.RMLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Indoor positioning. The stand-in has no beacons or sensors: once started, it reports to the
 * registered listeners, on the main thread, each fix handed to {@link #reportLocation}.
 */
public class LocationApp {
    private static final LocationApp INSTANCE = new LocationApp();
    private final List<RMLocationListener> listeners = new ArrayList<>();
    private boolean started;
    private boolean motionDisabled;

    public static LocationApp getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void start() {
        started = true;
    }

    /** Turns off the step sensor that keeps the fix moving between beacon updates. */
    public void setPersistentMotionDisable() {
        motionDisabled = true;
    }

    public void registerLocationListener(RMLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(RMLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stand-in only (no such member in the SDK): hands a fix to the positioning, which reports it
     * to the listeners if started; at once when called on the main thread, else posted to it.
     */
    public void reportLocation(final RMLocation location) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    reportLocation(location);
                }
            });
            return;
        }
        if (!started) {
            return;
        }
        for (RMLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
