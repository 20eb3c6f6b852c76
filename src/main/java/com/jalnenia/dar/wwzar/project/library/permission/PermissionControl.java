package com.jalnenia.dar.wwzar.project.library.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.jalnenia.dar.wwzar.project.library.R;
import com.jalnenia.dar.wwzar.project.library.app.MessageEvent;
import com.jalnenia.dar.wwzar.project.library.constants.MessageType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper for logic about managing permission.
 */
public class PermissionControl {

    /** {@link Intent} request code to go to the app settings */
    public static final int SETTINGS_REQ_CODE = 16823;


    /**
     * Check if the calling context has a set of permissions.
     *
     * @param perms One ore more permissions, such as {@link Manifest.permission#CAMERA}.
     * @return true if all permissions are already granted, false if at least one permission is not
     * yet granted.
     * @see Manifest.permission
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below M permissions are granted at install time, so there is nothing to check at
            // runtime.
            return true;
        }

        // An empty perms array yields true.
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }

        return true;
    }

    /**
     * Request permissions, <b>must</b> be called from an Activity or a Fragment.
     *
     * @param host Activity or Fragment for the permission check.
     * @param rationale a message explaining why the permission is needed.
     * @param requestCode request code to track this request.
     * @param perms a set of permissions to be requested.
     * @see Manifest.permission
     */
    public static void requestPermissions(Object host, String rationale,
                                   int requestCode, String... perms) {
        // This uses the library's default OK and cancel labels for the rationale dialog.
        requestPermissions(host, rationale, R.string.permission_OK, R.string.permission_cancel, requestCode, perms);
    }


    /**
     * Request permissions, <b>must</b> be called from an Activity or a Fragment.
     * If a rationale should be shown and one is given, a dialog asks first.
     *
     * @param host Activity or Fragment for the permission check.
     * @param rationale a message explaining why the permission is needed.
     * @param positiveButton custom text for positive button in rationale dialog
     * @param negativeButton custom text for negative button in rationale dialog
     * @param requestCode request code to track this request.
     * @param perms a set of permissions to be requested.
     * @see Manifest.permission
     */
    public static void requestPermissions(final Object host, String rationale,
                                   @StringRes int positiveButton,
                                   @StringRes int negativeButton, final int requestCode,
                                   final String... perms) {
        // This throws IllegalArgumentException for any host that is not an Activity or Fragment,
        // before anything is requested.
        checkCallingObjectSuitability(host);

        // One perm that needs a rationale is enough to show the dialog for the whole set.
        boolean shouldShowRationale = false;
        for (String perm : perms) {
            shouldShowRationale =
                    shouldShowRationale || shouldShowRequestPermissionRationale(host, perm);
        }

        if (shouldShowRationale) {
            Activity activity = getActivity(host);
            // A Fragment without an Activity makes this return with no request and no callback.
            if (activity == null) {
                return;
            }

            // With no rationale text the request goes out at once, with no dialog.
            if (rationale == null) {
                executePermissionsRequest(host, perms, requestCode);
            } else {
                (new AlertDialog.Builder(activity))
                        .setMessage(rationale)
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executePermissionsRequest(host, perms, requestCode);
                            }
                        })
                        .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                            // Declining reports every requested perm as denied, just as a refusal
                            // in the system dialog would.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // act as if the permissions were denied
                                if (host instanceof PermissionCallback) {
                                    ((PermissionCallback) host).onPermissionsDenied(requestCode,
                                            Arrays.asList(perms));
                                }
                            }
                        })
                        .create()
                        .show();
            }
        } else {
            executePermissionsRequest(host, perms, requestCode);
        }
    }

    /**
     * Handle the result of a permission request, should be called from the calling Activity's
     * {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int,
     * String[], int[])} callback method.
     *
     * If any permissions were granted or denied, the {@code object} will receive the appropriate
     * callbacks through {@link PermissionCallback}.
     *
     * <strong>Note:</strong> an Activity <strong>must</strong> implement
     * {@link PermissionCallback} to receive callback methods.
     *
     * @param requestCode requestCode argument to permission result callback.
     * @param permissions permissions argument to permission result callback.
     * @param grantResults grantResults argument to permission result callback.
     * @param object Activity or Fragment receiving the result.
     * @see PermissionCallback
     * @see ActivityCompat.OnRequestPermissionsResultCallback
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object object) {
        checkCallingObjectSuitability(object);

        // Callbacks follow in a fixed order: granted, then denied, then all-granted. All-granted
        // needs at least one grant and no denials.
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();

        // grantResults must be index-aligned with permissions. An interrupted request gives empty
        // arrays, so no callback is made at all.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Report granted permissions, if any.
        if (!granted.isEmpty() && object instanceof PermissionCallback) {
            ((PermissionCallback) object).onPermissionsGranted(requestCode, granted);
        }

        // Report denied permissions, if any.
        if (!denied.isEmpty() && object instanceof PermissionCallback) {
            ((PermissionCallback) object).onPermissionsDenied(requestCode, denied);
        }

        //是否全部授权允许
        if (!granted.isEmpty() && denied.isEmpty() && object instanceof PermissionCallback) {
            ((PermissionCallback) object).onPermissionsAllGranted();
        }

    }

    /**
     * 权限被拒绝了，是否不再提示，经过适当可以进行处理
     * @return true - 用户点击了"不再提醒"
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(Object host, String setTitle,
                                                              @StringRes int positiveButton, @StringRes int negativeButton, List<String> deniedPerms) {
        return checkDeniedPermissionsNeverAskAgain(host, setTitle, positiveButton, negativeButton, null, deniedPerms);
    }

    /**
     * 权限被拒绝了，是否不再提示，经过适当可以进行处理
     *
     * @param onClickListener 自定义取消提示框按钮的事件
     * @return true - 用户点击了"不再提醒"
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Object host,
                                                              String setTitle,
                                                              @StringRes int positiveButton,
                                                              @StringRes int negativeButton,
                                                              @Nullable DialogInterface.OnClickListener onClickListener,
                                                              List<String> deniedPerms) {

        // An empty list returns false. Only the first perm found in the never-ask-again state gets
        // a dialog, and the method returns true right after it.
        for (final String perm : deniedPerms) {
            // After a denial, a false rationale flag means the user chose not to be asked again.
            // An unknown host also yields false here.
            boolean shouldShowRationale = shouldShowRequestPermissionRationale(host, perm);
            //"不再提醒"
            if(!shouldShowRationale) {
                final Activity activity = getActivity(host);
                // A Fragment with no Activity still counts as never-ask-again, though no dialog is
                // shown.
                if(activity == null) return true;

                // Perms without their own text get no title and use setTitle as the message.
                String title = null, message = setTitle;
                switch (perm) {
                    case Manifest.permission.CAMERA: //拒绝了照相机权限，并且不再提醒
                        title = activity.getText(R.string.permission_CAMERA_title).toString();
                        message = activity.getText(R.string.permission_CAMERA).toString();
                        break;
                    case Manifest.permission.RECORD_AUDIO: //拒绝了录音权限，并且不再提醒
                        title = activity.getText(R.string.permission_RECORD_AUDIO_title).toString();
                        message = activity.getText(R.string.permission_RECORD_AUDIO).toString();
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE: //拒绝了存储权限，并且不再提醒
                        title = activity.getText(R.string.permission_WRITE_EXTERNAL_STORAGE_title).toString();
                        message = activity.getText(R.string.permission_WRITE_EXTERNAL_STORAGE).toString();
                        break;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (title != null) builder.setTitle(title);
                builder.setMessage(message)
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result comes back to the host's onActivityResult with
                                // SETTINGS_REQ_CODE. A denied camera also posts EXIT_APP on the
                                // default EventBus.
                                startAppSettingsScreen(host, PermissionUtils.getetPermissionIntent(activity));
                                if (perm.equals(Manifest.permission.CAMERA))
                                    EventBus.getDefault().post(new MessageEvent(MessageType.EXIT_APP));

                            }
                        }).setNegativeButton(negativeButton, onClickListener).create();
                builder.show();

                return true;
            }
        }

        return false;
    }


    @TargetApi(Build.VERSION_CODES.M)
    private static boolean shouldShowRequestPermissionRationale(Object host, String perm) {
        if (host instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
        } else if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        } else if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).shouldShowRequestPermissionRationale(perm);
        } else {
            // Any other host reports false, so callers treat its perms as not needing a rationale.
            return false;
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    private static void executePermissionsRequest(Object host, String[] perms, int requestCode) {
        // This is checked again because the method also runs later from the dialog's button.
        checkCallingObjectSuitability(host);

        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).requestPermissions(perms, requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Activity getActivity(Object o) {
        if (o instanceof Activity) {
            return (Activity) o;
        } else if (o instanceof Fragment) {
            return ((Fragment) o).getActivity();
        } else if (o instanceof android.app.Fragment) {
            return ((android.app.Fragment) o).getActivity();
        } else {
            // Callers treat null as having no UI to show a dialog on.
            return null;
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void startAppSettingsScreen(Object object, Intent intent) {
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(
                    intent, SETTINGS_REQ_CODE);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(
                    intent, SETTINGS_REQ_CODE);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).startActivityForResult(
                    intent, SETTINGS_REQ_CODE);
        }
    }

    private static void checkCallingObjectSuitability(Object object) {
        // Make sure Object is an Activity or Fragment
        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof Fragment;
        boolean isAppFragment = object instanceof android.app.Fragment;
        // This is the SDK of the running device, not the target SDK.
        boolean isMinSdkM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        // android.app.Fragment gained requestPermissions only in API 23, so it is accepted only on
        // M and above.
        if (!(isSupportFragment || isActivity || (isAppFragment && isMinSdkM))) {
            if (isAppFragment) {
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }
}
