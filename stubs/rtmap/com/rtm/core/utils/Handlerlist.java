/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.core.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's handlers that receive the SDK's progress messages: what = 100, arg1 = code
 * (1 map load begins, 904 map data found, 905 map data not found, 2 map loaded).
 */
public class Handlerlist {
    public static final int WHAT_PROGRESS = 100;
    private static final Handlerlist INSTANCE = new Handlerlist();
    private final List<WeakReference<Handler>> handlers = new ArrayList<>();

    public static Handlerlist getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Handler handler) {
        if (handler != null) {
            handlers.add(new WeakReference<>(handler));
        }
    }

    /** Sends a progress code (and an optional object) to every registered handler. */
    public synchronized void notifyProgress(int code, Object obj) {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            Handler h = handlers.get(i).get();
            if (h == null) {
                handlers.remove(i);
            } else {
                h.obtainMessage(WHAT_PROGRESS, code, 0, obj).sendToTarget();
            }
        }
    }
}
