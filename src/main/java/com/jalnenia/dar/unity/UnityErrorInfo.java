/*
 * Turns error reports from Unity AR project loading, cloud AR recognition and HTTP requests into
 * an AlertBean that describes a dialog, and hands it to ImitateDialog for display. Each entry
 * point builds a fresh bean inside a try block using nested switches on the codes it receives. A
 * finally block then shows the dialog only if the content text was set, so combinations that match
 * no case show nothing. The four-argument constructor does this work the moment it is created,
 * while the one-argument constructor only keeps the context for later calls to onCloudarError and
 * onHttpError. The DISCONNECT cloud error depends on setOnCallbackListener having been called
 * beforehand.
 */
package com.jalnenia.dar.unity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.unity.view.ImitateDialog;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;

/**
 * Unity错误信息
 */

public class UnityErrorInfo {

    /**
     * Used to resolve string resources and passed on to ImitateDialog. confirm also casts it to
     * UnityPlayerActivity, so on that path it must be that activity.
     */
    private Context mContext;
    /**
     * Stays null until setOnCallbackListener is called. It is read only for the DISCONNECT cloud
     * error, and it is invoked there without a null check.
     */
    private OnCallbackListener callbackListener;

    /**
     * Picks the dialog and shows it right away: resultCode selects the stage that failed and
     * errorCode selects the cause. For example, resultCode "3" with errorCode "OTHER" falls to the
     * default branch, so the user sees the download-failed title, the network-error text, a next
     * button and a refresh button, both with action 1. A null resultCode or errorCode makes its
     * String switch throw a NullPointerException. The catch block absorbs it, the bean is left
     * empty and no dialog appears.
     */
    public UnityErrorInfo(Context context, String resultCode, String errorCode) {
        mContext = context;
        // Starts with all strings null and both action codes 0. Content left null is the signal
        // that no dialog is needed.
        AlertBean bean = new AlertBean();
        try {
            // Result code "4" and any code not listed here leave the bean empty, so nothing is
            // shown for them.
            switch (resultCode) {
                case "1":
                    switch (errorCode) {
                        case "TIMEOUT":
                            bean.title = mContext.getString(R.string.unity_ar_down_fail);
                            bean.content = mContext.getString(R.string.unity_tip_net_error);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        default:
                            // Causes other than TIMEOUT at this stage show the raw errorCode text
                            // as a toast rather than a dialog, because bean.content stays null.
                            CustomToast.show(errorCode, 1);
                            break;
                    }
                    break;
                case "2":
                    switch (errorCode) {
                        case "TIMEOUT":
                            bean.title = mContext.getString(R.string.unity_ar_down_fail);
                            bean.content = mContext.getString(R.string.unity_tip_net_error);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        default:
                            // At this stage any cause other than TIMEOUT gets the generic
                            // server-error text as a toast. As above, no dialog follows.
                            CustomToast.show(mContext.getString(R.string.unity_tip_server_error), 1);
                            break;
                    }
                    break;
                case "3":
                    switch (errorCode) {
                        case "ASSET_BUILDING":
                            // A null title gives a dialog with only the packing message and the
                            // next and refresh buttons.
                            bean.title = null;
                            bean.content = mContext.getString(R.string.unity_packing);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        // Any cause at this stage other than ASSET_BUILDING is treated as a
                        // network download failure.
                        default:
                            bean.title = mContext.getString(R.string.unity_ar_down_fail);
                            bean.content = mContext.getString(R.string.unity_tip_net_error);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                    }
                    break;
                case "4":
                    break;
                case "5":
                    switch (errorCode) {
                        case "NETWORK_ERROR":
                            bean.title = mContext.getString(R.string.unity_cloudAR_init_fail);
                            bean.content = mContext.getString(R.string.unity_tip_net_error);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        case "SERVER_ERROR":
                            bean.title = mContext.getString(R.string.unity_cloudAR_init_fail);
                            bean.content = mContext.getString(R.string.unity_tip_server_error);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        // Causes other than NETWORK_ERROR and SERVER_ERROR leave the bean empty,
                        // so nothing is shown.
                        default:
                            break;
                    }
                    break;
                case "6":
                    switch (errorCode) {
                        case "NETWORK_ERROR":
                            bean.title = mContext.getString(R.string.unity_cloudAR_error);
                            bean.content = mContext.getString(R.string.unity_tip_net_error);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        case "SERVER_ERROR":
                            bean.title = mContext.getString(R.string.unity_cloudAR_error);
                            bean.content = mContext.getString(R.string.unity_tip_server_error);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        default:
                            break;
                    }
                    break;
                // This stage has no default branch, so any cause other than ASSET_BUILDING shows
                // nothing.
                case "7":
                    switch (errorCode) {
                        case "ASSET_BUILDING":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.unity_packing);
                            bean.btnLeftText = mContext.getString(R.string.unity_next);
                            bean.btnRightText = mContext.getString(R.string.unity_refresh);
                            // This is the same packing dialog as result code "3", except that the
                            // left action code is 0 instead of 1. In confirm, only code 1 closes
                            // the project.
                            bean.actionLeft = 0;
                            bean.actionRight = 1;
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            // The stack trace is printed and the finally block still runs with whatever fields had
            // already been filled.
            e.printStackTrace();
        } finally {
            // Content is checked rather than title because several cases leave the title null on
            // purpose.
            if (bean.content != null) {
                showImitateDialog(bean);
            }
        }
    }

    /**
     * Only stores the context. Nothing is shown until onCloudarError or onHttpError is called.
     */
    public UnityErrorInfo(Context context) {
        mContext = context;
    }

    /**
     * Maps a cloud recognition error code to a dialog. SERVER_ERROR and ERROR share one message.
     * VALIDATION_FAILED gets a single confirm button. DISCONNECT shows no dialog and notifies the
     * listener instead. Unknown codes do nothing.
     */
    public void onCloudarError(String errorCode) {
        AlertBean bean = new AlertBean();
        try {
            switch (errorCode) {
                case "NETWORK_ERROR":
                    bean.title = null;
                    // The network-disabled message is offered with a retry-later button and a
                    // try-again button, and both carry action 1.
                    bean.content = mContext.getString(R.string.cloudar_fail_net_disabled);
                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                    bean.btnRightText = mContext.getString(R.string.unity_try_again);
                    bean.actionLeft = 1;
                    bean.actionRight = 1;
                    break;
                case "SERVER_ERROR":
                case "ERROR":
                    bean.title = null;
                    bean.content = mContext.getString(R.string.cloudar_fail_net_bad);
                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                    bean.btnRightText = mContext.getString(R.string.unity_try_again);
                    bean.actionLeft = 1;
                    bean.actionRight = 1;
                    break;
                case "DISCONNECT":
                    // The bean is left empty here; this case is handled in the finally block.
                    break;
                case "VALIDATION_FAILED":
                    bean.title = null;
                    bean.content = mContext.getString(R.string.cloudar_fail);
                    bean.btnLeftText = mContext.getString(R.string.confirm);
                    // With no right text this is a one-button dialog. actionRight keeps its
                    // default of 0.
                    bean.btnRightText = null;
                    bean.actionLeft = 1;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The code is switched on a second time so that DISCONNECT can run its callback even
            // if building the bean failed. If errorCode is null, the first switch has already
            // thrown and been caught, and this switch throws again. Because it sits in finally,
            // that second exception reaches the caller.
            switch (errorCode) {
                case "DISCONNECT":
                    // setOnCallbackListener must have been called first, or this call throws.
                    callbackListener.onCallback();
                    break;
                default:
                    if (bean.content != null) {
                        showImitateDialog(bean);
                    }
                    break;
            }
        }
    }

    /**
     * Chooses a dialog from subcode first. For subcode 200, httpcode is a server status, and
     * apiName then picks the text and buttons. The subcodes -1, 500, -3 and -5 cover other
     * transport outcomes, and every remaining subcode gets a server-busy dialog. For example,
     * subcode 200, httpcode 50001 and apiName "dynamicLoading" gives the partial-packing-failure
     * text, a retry-later button with action 1, and an experience button with action 0.
     */
    public void onHttpError(String apiName, int subcode, int httpcode, String data) {
        AlertBean bean = new AlertBean();
        try {
            switch (subcode) {
                case 200:
                    // An httpcode or apiName that is not listed under subcode 200 leaves the bean
                    // empty, so no dialog appears.
                    switch (httpcode) {
                        // An httpcode of -1 gets a dialog only for getJson.
                        case -1:
                            switch (apiName) {
                                case "getJson":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.request_error);
                                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                            }
                            break;
                        // Status 9999 shows the server-supplied data string as the message. If
                        // data is null, content stays null and nothing is shown.
                        case 9999:
                            switch (apiName) {
                                case "getJson":
                                case "getSTS":
                                case "downloadTracker":
                                    bean.title = null;
                                    bean.content = data;
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                                // The loading APIs get a second button with action code 0, so in
                                // confirm the right button does not reload the project.
                                case "downloadObject":
                                case "dynamicLoading":
                                    bean.title = null;
                                    bean.content = data;
                                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                                    bean.btnRightText = mContext.getString(R.string.experience);
                                    bean.actionLeft = 1;
                                    bean.actionRight = 0;
                                    break;
                            }
                            break;
                        // Each status from 20000 to 30007 applies only to getJson, and each maps
                        // to its own project or authorisation message.
                        case 20000:
                            switch (apiName) {
                                case "getJson":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.project_disable);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                            }
                            break;
                        case 20001:
                            switch (apiName) {
                                case "getJson":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.project_non_existent);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                            }
                            break;
                        case 20002:
                            switch (apiName) {
                                case "getJson":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.project_empty);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                            }
                            break;
                        // Status 30000 shows the same project-not-found text as 20001.
                        case 30000:
                            switch (apiName) {
                                case "getJson":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.project_non_existent);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                            }
                            break;
                        case 30006:
                            switch (apiName) {
                                case "getJson":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.auth_expiry);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                            }
                            break;
                        case 30007:
                            switch (apiName) {
                                case "getJson":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.access_prohibited);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                            }
                            break;
                        // Only getSTS gets a dialog for this status.
                        case 40000:
                            switch (apiName) {
                                case "getSTS":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.unity_tip_server_busy);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                            }
                            break;
                        // Statuses 50000 to 50002 apply only to downloadObject and dynamicLoading.
                        // downloadObject gets a single confirm button. dynamicLoading gets the
                        // partial variant of the message plus the experience button.
                        case 50000:
                            switch (apiName) {
                                case "downloadObject":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.packing);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                                case "dynamicLoading":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.packing);
                                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                                    bean.btnRightText = mContext.getString(R.string.experience);
                                    bean.actionLeft = 1;
                                    bean.actionRight = 0;
                                    break;
                            }
                            break;
                        case 50001:
                            switch (apiName) {
                                case "downloadObject":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.packing_fail);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                                case "dynamicLoading":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.some_packing_fail);
                                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                                    bean.btnRightText = mContext.getString(R.string.experience);
                                    bean.actionLeft = 1;
                                    bean.actionRight = 0;
                                    break;
                            }
                            break;
                        case 50002:
                            switch (apiName) {
                                case "downloadObject":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.res_non_existent);
                                    bean.btnLeftText = mContext.getString(R.string.confirm);
                                    bean.btnRightText = null;
                                    bean.actionLeft = 1;
                                    break;
                                case "dynamicLoading":
                                    bean.title = null;
                                    bean.content = mContext.getString(R.string.some_res_non_existent);
                                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                                    bean.btnRightText = mContext.getString(R.string.experience);
                                    bean.actionLeft = 1;
                                    bean.actionRight = 0;
                                    break;
                            }
                            break;
                    }
                    break;
                // A subcode of -1 chooses the message by apiName alone, and httpcode is ignored.
                // An apiName not listed here shows nothing.
                case -1:
                    switch (apiName) {
                        case "getJson":
                        case "getSTS":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.network_unavailable);
                            bean.btnLeftText = mContext.getString(R.string.confirm);
                            bean.btnRightText = null;
                            bean.actionLeft = 1;
                            break;
                        case "downloadTracker":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.res_download_fail);
                            bean.btnLeftText = mContext.getString(R.string.confirm);
                            bean.btnRightText = null;
                            bean.actionLeft = 1;
                            break;
                        case "downloadObject":
                        case "dynamicLoading":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.some_res_download_fail);
                            bean.btnLeftText = mContext.getString(R.string.retry_after);
                            bean.btnRightText = mContext.getString(R.string.experience);
                            bean.actionLeft = 1;
                            bean.actionRight = 0;
                            break;
                    }
                    break;
                // Subcode 500 gives the same server-busy dialog for every apiName.
                case 500:
                    bean.title = null;
                    bean.content = mContext.getString(R.string.unity_tip_server_busy);
                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                    bean.btnRightText = null;
                    bean.actionLeft = 1;
                    break;
                // Left action code 3 is set only in this branch. confirm has no case for 3, so on
                // that path its left button only dismisses the dialog.
                case -3:
                    switch (apiName) {
                        case "dynamicLoading":
                        case "downloadObject":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.some_res_download_fail_no_stable);
                            bean.btnLeftText = mContext.getString(R.string.unity_try_again);
                            bean.btnRightText = mContext.getString(R.string.experience);
                            bean.actionLeft = 3;
                            bean.actionRight = 0;
                            break;
                        // The metadata requests get both retry-later and try-again buttons, and
                        // both carry action 1.
                        case "getSTS":
                        case "getJson":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.network_bad);
                            bean.btnLeftText = mContext.getString(R.string.retry_after);
                            bean.btnRightText = mContext.getString(R.string.unity_try_again);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                        case "downloadTracker":
                            bean.title = null;
                            bean.content = mContext.getString(R.string.res_download_fail_no_stable);
                            bean.btnLeftText = mContext.getString(R.string.retry_after);
                            bean.btnRightText = mContext.getString(R.string.unity_try_again);
                            bean.actionLeft = 1;
                            bean.actionRight = 1;
                            break;
                    }
                    break;
                // Subcode -5 shows a generic error dialog for every apiName.
                case -5:
                    bean.title = null;
                    bean.content = mContext.getString(R.string.error);
                    bean.btnLeftText = mContext.getString(R.string.retry_after);
                    bean.btnRightText = null;
                    bean.actionLeft = 1;
                    break;
                default:
                    // Any subcode not listed above, such as 404, ends up with the server-busy
                    // dialog and a single retry-later button.
                    if (subcode != 200 && subcode != 500) {
                        bean.title = null;
                        bean.content = mContext.getString(R.string.unity_tip_server_busy);
                        bean.btnLeftText = mContext.getString(R.string.retry_after);
                        bean.btnRightText = null;
                        bean.actionLeft = 1;
                    } else if (StringUtil.isNotEmpty(data)) {
                        Toast.makeText(mContext, data, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } catch (Exception e) {
            // A failure while resolving strings, or a null apiName reaching a String switch, is
            // printed here, and the finally block then decides on the dialog from what was filled.
            e.printStackTrace();
        } finally {
            // The dialog is shown only if a matching case set the content.
            if (bean.content != null) {
                showImitateDialog(bean);
            }
        }
    }

    /**
     * 弹框
     */
    private void confirm(AlertBean bean) {
        // Builds a native AlertDialog from the bean. The left text goes on the negative button and
        // the right text on the positive button, so each button's action code is read only when
        // that button is clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(bean.title)
                .setMessage(bean.content)
                .setNegativeButton(bean.btnLeftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only code 1 closes the project. Codes 0 and 3 add nothing beyond the
                        // dismissal the dialog performs on any button click.
                        switch (bean.actionLeft) {
                            case 1:
                                NativeUnityBridge.closeProject(true);
                                break;
                        }
                    }
                })
                .setPositiveButton(bean.btnRightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only code 1 reloads the project. The project id is taken from the
                        // hosting activity, which means mContext must be a UnityPlayerActivity or
                        // this cast throws ClassCastException.
                        if (bean.actionRight == 1) {
                            NativeUnityBridge.reloadProject(((UnityPlayerActivity) mContext).getProjectId());
                        }
                    }
                });
        // Back presses and outside touches are ignored, so the user must choose one of the
        // buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Every entry point in this class shows its dialog through this method, passing the filled
     * bean unchanged.
     */
    private void showImitateDialog(AlertBean bean) {
        ImitateDialog.getInstance(mContext).showImitateDialog(bean);
    }

    /**
     * Describes one dialog. A null title or null right-button text means that part is left out. A
     * null content means no dialog should be shown at all.
     */
    public static class AlertBean {
        public String title;
        public String content;
        public String btnLeftText;
        public String btnRightText;
        /**
         * The action codes set in this class are 0, 1 and 3. They are read by whichever dialog
         * displays the bean, and in confirm a value of 1 closes the project on the left button and
         * reloads it on the right button.
         */
        public int actionLeft;
        public int actionRight;
    }

    /**
     * Must be called before onCloudarError receives DISCONNECT. Calling it again replaces the
     * previous listener.
     */
    public void setOnCallbackListener(OnCallbackListener callback) {
        callbackListener = callback;
    }

    /**
     * Notified with no arguments when the cloud AR connection reports DISCONNECT.
     */
    public interface OnCallbackListener {
        void onCallback();
    }
}
