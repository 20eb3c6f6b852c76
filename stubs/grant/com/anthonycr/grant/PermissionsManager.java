/*
 * Replacement for the Grant permissions library (com.anthonycr.grant), which no registry serves:
 * written from the app's callers, on the platform's permission calls.
 */
package com.anthonycr.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for the permissions that are not held yet and reports to the waiting actions once the
 * activity hands the results on through notifyPermissionsChange.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    /** Waiting actions and the permissions each still waits for. */
    private final List<PermissionsResultAction> mActions = new ArrayList<>();
    private final List<Set<String>> mWaiting = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                     PermissionsResultAction action) {
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // This stub calls onGranted at once on the calling thread, inside this synchronized
            // call, whereas Grant's PermissionsResultAction posts its callbacks to a Handler on
            // the main looper.
            action.onGranted();
            return;
        }
        mActions.add(action);
        mWaiting.add(missing);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        for (int i = mActions.size() - 1; i >= 0; i--) {
            Set<String> waiting = mWaiting.get(i);
            PermissionsResultAction action = mActions.get(i);
            for (int j = 0; j < permissions.length && j < results.length; j++) {
                if (!waiting.contains(permissions[j])) {
                    continue;
                }
                if (results[j] != PackageManager.PERMISSION_GRANTED) {
                    mActions.remove(i);
                    mWaiting.remove(i);
                    action.onDenied(permissions[j]);
                    break;
                }
                waiting.remove(permissions[j]);
            }
            if (waiting.isEmpty() && mActions.contains(action)) {
                mActions.remove(i);
                mWaiting.remove(i);
                action.onGranted();
            }
        }
    }
}
