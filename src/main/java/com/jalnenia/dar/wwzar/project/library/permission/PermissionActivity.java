/*
 * Gives subclasses one call that checks or requests runtime permissions and reports the outcome to
 * a CheckPermListener. checkPermission stores the listener in a field, then either reports success
 * at once or asks PermissionControl to request the permissions. The system result returns through
 * onRequestPermissionsResult and PermissionControl into this class's PermissionCallback methods,
 * which read that stored listener.
 */
package com.jalnenia.dar.wwzar.project.library.permission;

import android.Manifest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.jalnenia.dar.wwzar.project.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本的权限申请Activity
 */
public abstract class PermissionActivity extends AppCompatActivity implements PermissionCallback {

    protected static final int RC_PERM = 1230;
    private CheckPermListener mListener; //权限回调

    public void checkPermission(CheckPermListener listener, String... perms) {
        checkPermission(null, listener, perms);
    }

    public void checkPermission(int permDesRes, CheckPermListener listener, String... perms) {
        checkPermission(getString(permDesRes), listener, perms);
    }

    public void checkPermission(String permDes, CheckPermListener mListener, String... perms) {
        if (perms == null)
            throw new IllegalArgumentException("没有填写需要请求的权限参数");

        //6.0以下，是否手动禁止了该权限
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 PermissionControl.hasPermissions always reports granted, so camera
            // access is probed through PermissionUtils instead; if that probe fails, the settings
            // dialog is shown and the method returns before the listener is stored, so the
            // listener gets no callback.
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm) && !PermissionUtils.hasCameraPermission()) {
                    List<String> deniedPerms = new ArrayList<>();
                    deniedPerms.add(perm);
                    PermissionControl.checkDeniedPermissionsNeverAskAgain(PermissionActivity.this, getString(R.string.permission_tip), R.string.permission_set, R.string.permission_cancel, null, deniedPerms);
                    return;
                }
            }
        }

        // Only one listener is kept, so a second call made before the first result arrives
        // replaces it.
        this.mListener = mListener;

        //如果已经获得了权限，直接回调
        if (PermissionControl.hasPermissions(this, perms)) {
            //权限都已经被授予了
            if (this.mListener != null)
                this.mListener.onSucceed();
        } else {
            PermissionControl.requestPermissions(PermissionActivity.this, permDes, RC_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionControl splits the raw result into granted and denied lists and calls back
        // into this class.
        PermissionControl.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantedPerms) {
        //权限申请成功
    }

    /**
     * 申请的权限全部同意，直接调用这个方法
     */
    @Override
    public void onPermissionsAllGranted() {
        // Reached only when the result holds at least one grant and no denial.
        if (mListener != null)
            mListener.onSucceed();
    }

    /**
     * 权限被拒绝
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPerms) {
        // If any denied permission may no longer be asked for, the settings dialog is shown, true
        // is returned and onFailed is skipped.
        if (!PermissionControl.checkDeniedPermissionsNeverAskAgain(PermissionActivity.this, getString(R.string.permission_tip), R.string.permission_set, R.string.permission_cancel, null, deniedPerms)) {
            if (mListener != null)
                mListener.onFailed(deniedPerms);
        }
    }
}
