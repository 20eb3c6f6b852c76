/*
 * Asks the user at runtime for a set of permissions and, when any stay denied, shows a blocking
 * dialog that either opens the app's settings page or closes the activity. requestPermissions
 * stores a map from permission name to display label, asks only for the permissions not yet
 * granted, and calls the listener at once if none are missing. The hosting activity must forward
 * onRequestPermissionsResult here. That method re-checks each permission and then either calls the
 * listener or builds the dialog text from the stored labels.
 */
package com.jalnenia.dar.garsarel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalnenia.dar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PermissionManager {

    public interface OnPermissionlistener {
        /** Have all permission */
        void onHasPermission();
    }

    private static final int                   REQUEST_CODE = 1;

    private Activity                           activity;

    /**
     * Keys are the permission names to request and values are the labels shown in the denial
     * dialog; requestPermissions sets it and getMessage reads it.
     */
    private HashMap<String,String>             mPermissions;

    private OnPermissionlistener               mOnPermissionlistener;

    private AlertDialog                        mPermissionDialog;

    /**
     * Rebuilt on every matching result callback; getMessage needs it to hold at least one entry.
     */
    private List<String> deniedPermissions = new ArrayList<>();


    public PermissionManager(Activity                              activity) {
        this.activity = activity;
    }


    /**
     * Set the listener before calling this: when every permission is already granted, the listener
     * fires synchronously and a listener set later misses it. A null map is ignored.
     */
    public void requestPermissions(HashMap<String,String>          permissions) {
        if (permissions == null) {
            return;
        }
        mPermissions = permissions;

        // Closes any dialog left from an earlier denial so that a new request does not stack a
        // second dialog on top.
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }

        String[] requestPermissions = initPermission();
        if (requestPermissions != null) {
            ActivityCompat.requestPermissions(activity, requestPermissions, REQUEST_CODE);
        } else {
            if (mOnPermissionlistener != null) {
                mOnPermissionlistener.onHasPermission();
            }
        }

    }

    public void onRequestPermissionsResult(int                     requestCode,
                                           String[]                permissions,
                                           int[]                   grantResults) {

        // Results carrying other request codes are ignored here.
        if (requestCode == REQUEST_CODE) {
            if (permissions == null || permissions.length == 0) {
                // The request was interrupted, so nothing has been granted.
                return;
            }
            deniedPermissions.clear();
            // Re-reads the current grant state instead of using grantResults, so the outcome
            // matches what checkSelfPermission reports at this moment.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }

            if (deniedPermissions.size() > 0) {
                showPermissionDialog(getMessage());
            } else {
                if (mOnPermissionlistener != null) {
                    mOnPermissionlistener.onHasPermission();
                }
            }
        }


    }

    /**
     * Declining closes the hosting activity; since the dialog is not cancelable, this and the
     * settings button are the only ways out.
     */
    private DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
        }
    };

    private DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            startAppSettings();
            dialog.dismiss();
        }
    };

    private void showPermissionDialog(String message) {
        mPermissionDialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.permission_dialog_title))
                .setMessage(message)
                .setNegativeButton(activity.getString(R.string.permission_dialog_negative), negative)
                .setPositiveButton(activity.getString(R.string.permission_dialog_positive), positive)
                .create();
        // Back presses and taps outside do nothing, so the user must pick a button.
        mPermissionDialog.setCancelable(false);
        mPermissionDialog.show();
    }

    /**
     * Returns null rather than an empty array when everything is granted; requestPermissions uses
     * that null to skip the system request.
     */
    private String[] initPermission() {
        Set<String> keys = mPermissions.keySet();
        List<String> permissions = new ArrayList<>();
        for (String permission : keys) {
            if (ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }

        if (permissions.size() > 0) {
            String[] reqPermission = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                reqPermission[i] = permissions.get(i);
            }
            return reqPermission;
        }
        return null;
    }

    private String getMessage() {
        String messageContent = "";
        for (String permission : deniedPermissions) {
            messageContent = messageContent + "\"" + mPermissions.get(permission) + "\"、";
        }
        // Drops the trailing 、 separator, so labels Camera and Location give "Camera"、"Location".
        // This needs at least one denied permission, which the only caller guarantees.
        messageContent = messageContent.substring(0, messageContent.length() - 1);

        return activity.getString(R.string.permission_dialog_message, messageContent);
    }

    /**
     * Opens this app's details page in the system settings, where the user can grant permissions
     * by hand.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public void setOnPermissionlistener(OnPermissionlistener mOnPermissionlistener) {
        this.mOnPermissionlistener = mOnPermissionlistener;
    }
}
