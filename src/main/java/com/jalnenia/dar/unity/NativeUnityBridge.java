/*
 * Carries messages both ways between the app and a Unity player kept in a static field. Outgoing
 * calls go through unitySendMessage, which wraps a function name and one optional named parameter
 * in a JSON object and delivers it to the Unity object "UnityBridge" through its unityCommonCall
 * method; the short wrappers further down only choose that name and parameter. Incoming messages
 * arrive as JSON strings in commonCallback, which switches on "functionName" on the UI thread and
 * mostly forwards to the current UnityPlayerActivity or its loading view. setUnityPlayer must run
 * before anything else, because nearly every path dereferences mUnityPlayer. The static fields
 * mShareUrl, mClassName and mIsClose carry state from openARProject and closeProject to the later
 * shareProject and back callbacks.
 */
package com.jalnenia.dar.unity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.unity.view.ImitateDialog;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.project.common.util.DeviceInfo;
import com.jalnenia.dar.wwzar.project.library.app.AppContext;
import com.jalnenia.dar.wwzar.project.library.constants.EnvironmentType;
import com.jalnenia.dar.wwzar.project.library.permission.CheckPermListener;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.jalnenia.dar.wwzar.ui.activity.RegionChoiceActivity;
import com.jalnenia.dar.wwzar.ui.activity.VideoPlayActivity;
import com.jalnenia.dar.wwzar.ui.view.dialog.ShareDialog;
import com.jalnenia.dar.wwzar.ui.webview.WebViewActivity;
import com.jalnenia.dar.wwzar.project.library.permission.PermissionActivity;
import com.jalnenia.dar.garsarel.ui.main.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NativeUnityBridge {
    /**
     * Single player shared by every static method; it stays null until setUnityPlayer runs, so any
     * earlier call ends in a NullPointerException.
     */
    private static UnityPlayer mUnityPlayer;
    /**
     * Computed once when the class loads and ends with a separator, so captureScreen can append a
     * bare file name and unityInit passes it as photoPath unchanged.
     */
    public static final String MEDIA_PATH = Utils.getSDRootDir() + "RAVVAR" + File.separator;

    public static void setUnityPlayer(UnityPlayer unityPlayer) {
        mUnityPlayer = unityPlayer;
        // new File drops the trailing separator, so getParentFile names the directory that
        // contains RAVVAR. Only that directory is created when missing; RAVVAR itself is not
        // created here.
        File mediaPath = new File(MEDIA_PATH);
        if (!mediaPath.getParentFile().exists()) {
            mediaPath.getParentFile().mkdirs();
        }
    }

    /**
     * 直接调用unity方法，无需指定功能
     */
    public static void unitySendMessage(String functionName, String json) {
        // Sends json untouched to the named Unity method, skipping the unityCommonCall envelope;
        // setBuiltInLoadingTipEnable relies on this overload.
        mUnityPlayer.UnitySendMessage("UnityBridge", functionName, json);
    }

    /**
     * 调用unity UnityBridge.unityCommonCall接口，不带参数
     */
    public static void unitySendMessage(String functionName) {
        // Null paramsName makes the three-argument overload send only {"functionName": name}.
        unitySendMessage(functionName, null, null);
    }

    /**
     * 直接调用unity UnityBridge.unityCommonCall接口
     */
    public static void unitySendMessage(String functionName, String paramsName, Object params) {
        // A null name returns without sending anything to Unity.
        if (functionName == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("functionName", functionName);
            // An empty paramsName is treated like null. For example,
            // unitySendMessage("SetFlashEnable", "enable", true) sends
            // {"functionName":"SetFlashEnable","enable":true}.
            if (paramsName != null && paramsName.toString().length() > 0) {
                // With org.json, putting a null value removes the key, so openARProject(null)
                // sends the function name with no projectId.
                obj.put(paramsName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sending in finally means a failure while filling the object still delivers whatever
            // was already put, normally at least the function name.
            mUnityPlayer.UnitySendMessage("UnityBridge", "unityCommonCall", obj.toString());
        }
    }

    /**
     * 一对多回调集合
     */
    public static String commonCallback(final String json) {
        // All handling is posted to the current activity's UI thread, because the cases below
        // touch views and start activities.
        mUnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(json);
                    // A missing functionName makes opt return null and toString throw; the catch
                    // at the end reports it together with the raw message.
                    String functionName = obj.opt("functionName").toString();
                    switch (functionName) {
                        case "setUIVisiable":
                            boolean isShow = obj.optBoolean("show");
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().setShowNativeUI(isShow);
                            break;
                        case "onCaptureScreenCompleted":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCaptureScreenCompleted(obj.opt("path").toString());
                            break;
                        case "onRECCompleted":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onRECCompleted(obj.opt("path").toString());
                            break;
                        case "onCloudStop":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCloudStop();
                            break;
                        case "onCloudBecameNormal":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCloudBecameStatus(true);
                            break;
                        case "onCloudBecameSlow":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCloudBecameStatus(false);
                            break;
                        case "onError":
                            // 根据 code 和 msg 交给UnityErrorInfo处理
                            new UnityErrorInfo(mUnityPlayer.currentActivity, obj.optString("code"), obj.optString("msg"));
                            break;
                        case "onCloudarError":

                            // Unlike onError, this builds UnityErrorInfo without code or message
                            // and lets the listener decide what the screen shows.
                            Log.d("abc", "onCloudarError");
                            // 提示框未显示时显示网络提示
                            UnityErrorInfo cloudarErrorInfo = new UnityErrorInfo(mUnityPlayer.currentActivity);
                            cloudarErrorInfo.setOnCallbackListener(new UnityErrorInfo.OnCallbackListener() {
                                @Override
                                public void onCallback() {
                                    // The network tip is skipped while an ImitateDialog is on
                                    // screen, so the two prompts never appear together.
                                    if (ImitateDialog.getInstance(mUnityPlayer.currentActivity).isShowing()) {
                                        return;
                                    }
                                    ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().networkTip.setVisibility(View.VISIBLE);
                                    ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onHideUnDistinguish();
                                    ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().hideTrackingTip();
                                }
                            });
                            cloudarErrorInfo.onCloudarError(obj.optString("type"));
                            break;
                        case "onHttpError":
                            String type = obj.optString("type");
                            int httpStatus = obj.optInt("httpStatus");
                            int serverCode = obj.optInt("serverCode");
                            // The "msg" field is passed on as the uuid argument of onHttpError.
                            String uuid = obj.optString("msg");
                            UnityErrorInfo httpErrorInfo = new UnityErrorInfo(mUnityPlayer.currentActivity);
                            httpErrorInfo.onHttpError(type, httpStatus, serverCode, uuid);
                            break;
                        case "onDefaultSceneLoaded":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onDefaultSceneLoaded();
                            break;
                        case "onDynamicLoadingEnd":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onDynamicLoadingEnd();
                            break;
                        case "onDynamicLoadingProgressUpdate":
                            // Numbers are parsed from the fields' string form; a missing field
                            // throws NullPointerException and a non-numeric one throws
                            // NumberFormatException, both caught below.
                            float progress = Float.valueOf(obj.opt("progress").toString());
                            int currentLoaded = Integer.valueOf(obj.opt("currentLoaded").toString());
                            int total = Integer.valueOf(obj.opt("total").toString());
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onDynamicLoadingProgressUpdate(progress, currentLoaded, total);
                            break;
                        case "onInstantiateARObjectsBegin":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onInstantiateARObjectsBegin(true);
                            break;
                        case "onInstantiateARObjectsEnd":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onInstantiateARObjectsBegin(false);
                            break;
                        case "onLoadingBegin":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onLoadingBegin();
                            break;
                        case "onLoadingEnd":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onLoadingEnd();
                            break;
                        case "onLoadingProgressUpdate":
                            float speed = Float.valueOf(obj.opt("speed").toString());
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onLoadingProgressUpdate(Float.valueOf(obj.opt("progress").toString()), speed);
                            break;
                        case "onARFound":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onARFound();
                            break;
                        case "onARInterrupt":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onARInterrupt();
                            break;
                        case "onPlayVideo":
                            // The signed-request headers travel to VideoPlayActivity as one
                            // Serializable HashMap under "header".
                            Map<String, String> header = new HashMap<>();
                            header.put("date", obj.optString("date"));
                            header.put("x-oss-security-token", obj.optString("token"));
                            header.put("Authorization", obj.optString("auth"));
                            Intent intent = new Intent(mUnityPlayer.currentActivity, VideoPlayActivity.class);
                            intent.putExtra("path", obj.optString("url"));
                            intent.putExtra("header", (Serializable) header);
                            intent.putExtra("loop", obj.optBoolean("loop"));
                            mUnityPlayer.currentActivity.startActivity(intent);
                            break;
                        case "onOpenURL":
                            String url = obj.optString("url");
                            // optString turns a boolean true into "true", so Unity may send
                            // "external" either as a boolean or as a string.
                            if (obj.optString("external").equals("true")) {
                                // optString returns "" for a missing url, so url is never null
                                // here. Any url not starting with "http" is treated as a local
                                // path and shown by an external viewer as text/html through a
                                // file-scheme URI.
                                if (url != null && !url.startsWith("http")) {
                                    Uri contentUri = Uri.parse(url).buildUpon()
                                            .encodedAuthority("com.android.htmlfileprovider")
                                            .scheme("file")
                                            .encodedPath(url)
                                            .build();
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                    intent2.setDataAndType(contentUri, "text/html");
                                    mUnityPlayer.currentActivity.startActivity(intent2);
                                    // Returning here skips the slide animation at the end of this
                                    // case for local external files only.
                                    return;
                                } else {
                                    Uri contentUri = Uri.parse(url);
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW, contentUri);
                                    mUnityPlayer.currentActivity.startActivity(intent2);
                                }
                            } else {
                                if (url != null && !url.startsWith("http")) {
                                    url = "file://" + url;
                                }
                                mUnityPlayer.currentActivity.startActivity(new Intent(mUnityPlayer.currentActivity, WebViewActivity.class)
                                        .putExtra("url", url)
                                        .putExtra("isAR", true));
                            }
                            // Runs after the external http launch and after the WebViewActivity
                            // launch.
                            mUnityPlayer.currentActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "onCloudSleep":
                            Log.d("abc", "onCloudSleep");
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onShowUnDistinguish();
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().hideTrackingTip();
                            break;
                        case "onLoaded":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onLoaded();
                            break;
                        case "onCloudVerifyEnd":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onCloudVerifyEnd();
                            break;
                        case "onCloudVerifyBegin":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onCloudVerifyBegin();
                            break;
                        case "shareProject":
                            //分享
                            String title = obj.optString("title");
                            String description = obj.optString("description");
                            String path = obj.optString("iconPath");
                            // mShareUrl is set only by openARProject(Context, ...); a null value
                            // is replaced by "" so the share dialog always gets a string.
                            if (mShareUrl == null) {
                                mShareUrl = "";
                            }
                            new ShareDialog(mUnityPlayer.currentActivity).builder().setSubTitle(title).setShareText(description).setThumbUrl(path).setType(2).setHideTip(true).hideView().setUrl(mShareUrl).show();
                            break;
                        case "onUnityInitEnd":
                            //unity初始化完成
                            onUnityInitEnd();
                            break;
                        case "toast":
                            //toast提示
                            toast(obj.opt("info").toString());
                            break;
                        case "alert":
                            //带黑蒙蔽层Dialog提示
                            alert(obj.opt("title").toString(), obj.opt("content").toString(), obj.opt("btnText").toString());
                            break;
                        case "confirm":
                            //确认提示框
                            confirm(obj.opt("title").toString(), obj.opt("content").toString(), obj.opt("btnLeftText").toString(), obj.opt("btnRightText").toString());
                            break;
                        case "back":
                            //返回
                            back();
                            break;
                        // Function names not listed above are ignored.
                        default:
                    }
                } catch (Exception e) {
                    // Both the exception and the raw JSON are reported, so the failing message can
                    // be reproduced.
                    CrashReport.postCatchedException(e);
                    CrashReport.postCatchedException(new Exception("commonCallback:" + json));
                    e.printStackTrace();
                }
            }
        });
        // Returns "" at once, before the Runnable runs, so Unity never gets a result from the
        // handling itself.
        return "";
    }

    //unity初始化完成回调，未选择地区时进入地区选择页面
    private static void onUnityInitEnd() {
        // The same "regional_choice" key also selects the cache directory in unityInit.
        String isFirst = SharedPreferenceUtil.getInstance().getString("regional_choice");
        Intent intent = new Intent();
        // An empty or missing value opens the region chooser; any stored value goes straight to
        // MainActivity.
        if (StringUtil.isEmpty(isFirst)) {
            intent.setClass(mUnityPlayer.currentActivity, RegionChoiceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        } else {
            intent.setClass(mUnityPlayer.currentActivity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        mUnityPlayer.currentActivity.startActivity(intent);
    }

    private static void toast(String info) {
        // Empty text is ignored, so no empty toast is shown.
        if (StringUtil.isEmpty(info)) {
            return;
        }
        CustomToast.show(info, 1);
    }

    /**
     * Only the right button is filled, which gives a single-button dialog; the left-button fields
     * keep the AlertBean defaults.
     */
    public static void alert(String title, String content, String btnText) {
        UnityErrorInfo.AlertBean mAlertBean = new UnityErrorInfo.AlertBean();
        mAlertBean.title = title;
        mAlertBean.content = content;
        mAlertBean.btnRightText = btnText;
        ImitateDialog.getInstance(mUnityPlayer.currentActivity).showImitateDialog(mAlertBean);
    }

    private static void confirm(String title, String content, String btnLeftText, String btnRightText) {
        UnityErrorInfo.AlertBean mAlertBean = new UnityErrorInfo.AlertBean();
        mAlertBean.title = title;
        mAlertBean.content = content;
        mAlertBean.btnLeftText = btnLeftText;
        mAlertBean.btnRightText = btnRightText;
        // Both buttons get action value 2, which ImitateDialog acts on.
        mAlertBean.actionLeft = 2;
        mAlertBean.actionRight = 2;
        ImitateDialog.getInstance(mUnityPlayer.currentActivity).showImitateDialog(mAlertBean);
    }

    private static void back() {
        // canBack receives the flag set by closeProject; when it refuses, the method returns early
        // and mIsClose keeps its value.
        if (!((UnityPlayerActivity) mUnityPlayer.currentActivity).canBack(mIsClose)) return;
        //返回
        Intent intent = new Intent();
        // Relaunches the activity whose class name intentARProject recorded, so the user returns
        // to the screen that opened AR.
        intent.setClassName(mUnityPlayer.currentActivity, mClassName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mUnityPlayer.currentActivity.startActivity(intent);
        mUnityPlayer.currentActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Cleared after navigating, so a later back is not treated as a close unless closeProject
        // sets the flag again.
        mIsClose = false;
    }

    /**
     * Set by closeProject and read and cleared by back().
     */
    private static boolean mIsClose = false;
    /**
     * Class name of the activity that last opened the AR screen, written by intentARProject.
     */
    private static String mClassName;
    /**
     * Share link for the current project, written by openARProject and read by the shareProject
     * case.
     */
    private static String mShareUrl;

    public static void closeProject(boolean isClose) {
        // Stored before the message goes out, so a "back" callback that arrives afterwards sees
        // the new value in back().
        mIsClose = isClose;
        unitySendMessage("CloseProject");
    }

    /**
     * 初始化
     */
    public static void unityInit(Context context) {
        // The whole configuration is sent as a string under the key "json", so Unity receives a
        // JSON text inside the envelope, not a nested object.
        JSONObject json = new JSONObject();
        try {
            SharedPreferenceUtil.getInstance().getString("Language").contains("zh");
            json.put("language", "zh-CN");
            json.put("appId", "YOUR_APP_ID");
            json.put("debug", AppContext.isDebug);
            // Debug builds use http and release builds use https; the scheme is stripped from each
            // host and sent separately as "protocol". replace removes only the matching scheme, so
            // a host written with the other scheme keeps its prefix.
            if (AppContext.isDebug) {
                json.put("protocol", "http://");
                json.put("apiSite", NetUrl.API_HOST_API.replace("http://", ""));
                json.put("resSite", NetUrl.API_HOST_RES.replace("http://", ""));
                json.put("webSite", NetUrl.API_HOST_WWW.replace("http://", ""));
            } else {
                json.put("protocol", "https://");
                json.put("apiSite", NetUrl.API_HOST_API.replace("https://", ""));
                json.put("resSite", NetUrl.API_HOST_RES.replace("https://", ""));
                json.put("webSite", NetUrl.API_HOST_WWW.replace("https://", ""));
                SharedPreferenceUtil.getInstance().getString("regional_choice", "zh");
            }
            json.put("appKey", "YOUR_APP_KEY");
            json.put("photoPath", MEDIA_PATH);
            // A missing region defaults to "zh" and uses the "unityCache" folder; any other region
            // uses "unityCacheEN", so each region keeps its own cache.
            if (SharedPreferenceUtil.getInstance().getString("regional_choice", "zh").equals("zh")) {
                json.put("cachePath", Utils.getFolderDir("unityCache"));
            } else {
                json.put("cachePath", Utils.getFolderDir("unityCacheEN"));
            }
            int deviceGrade = getDeviceGrade(context);
            json.put("deviceLevel", deviceGrade);
            // The BETA environment is sent to Unity as "test"; every other environment is sent
            // under its own name.
            json.put("env", AppContext.ENVIRONMENT.equals(EnvironmentType.BETA.toString()) ? "test" : AppContext.ENVIRONMENT);
            unitySendMessage("Init", "json", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            // 上报前去掉密钥
            json.remove("appKey");
            CrashReport.postCatchedException(new Exception("unityInit:" + json.toString()));
        }

    }

    /**
     * 根据内存大小、CPU最高频率和核数评估设备等级
     */
    public static int getDeviceGrade(Context context) {
        // Dividing kHz by 1,000,000 gives GHz; for example 2,200,000 kHz becomes 2.2.
        double cpuMaxFreqGHZ = DeviceInfo.getCPUMaxFreqKHz() / 1000000.0;
        double totalMemory = DeviceInfo.getTotalMemory(context);
        // Total memory in bytes is rounded to whole GiB; for example 3.6 GiB becomes 4, 1.4
        // becomes 1 and 0.4 becomes 0, which gives grade 1.
        long totalMemoryGB = Math.round(totalMemory / (1024 * 1024 * 1024));
        long cpuCores = DeviceInfo.getNumberOfCPUCores();
        int deviceGrade = 0;
        // Grades run from 1 to 7, with higher grades needing more memory, a faster top clock and
        // more cores.
        if (totalMemoryGB < 1) {
            return 1;
        } else if (totalMemoryGB == 1) {
            // At 1 GiB the grade is 1, or 2 when the device has at least 1.2 GHz and at least four
            // cores.
            if (cpuMaxFreqGHZ < 1.2 || cpuCores < 4) return 1;
            if (cpuMaxFreqGHZ >= 1.2 && cpuCores >= 4) return 2;
        } else if (totalMemoryGB == 2) {
            if (cpuMaxFreqGHZ < 1.2 || cpuCores < 4) return 1;
            // At 2 GiB, 1.2 to under 1.7 GHz gives 2; from 1.7 GHz up, four cores give 3 and more
            // give 4. For example, 1.8 GHz with eight cores gives 4.
            deviceGrade = cpuMaxFreqGHZ >= 1.2 && cpuMaxFreqGHZ < 1.7 ? 2 : 0;
            if (deviceGrade == 2) return deviceGrade;
            if (cpuCores == 4) return 3;
            if (cpuCores > 4) return 4;
        } else {
            // From 3 GiB up, the grade comes from clock band and core count. For example, 2.1 GHz
            // with four cores gives 5, 2.4 GHz with six cores gives 6, and 2.4 GHz with eight
            // cores gives 7.
            if (cpuMaxFreqGHZ < 1.2 || cpuCores < 4) return 1;
            if (cpuMaxFreqGHZ >= 1.2 && cpuMaxFreqGHZ < 1.7) return 2;
            if (cpuMaxFreqGHZ >= 1.7 && cpuMaxFreqGHZ < 2.0 && cpuCores == 4) return 3;
            if (cpuMaxFreqGHZ >= 1.7 && cpuMaxFreqGHZ < 2.0 && cpuCores > 4) return 4;
            if (cpuMaxFreqGHZ >= 2.0 && cpuMaxFreqGHZ < 2.2 && cpuCores == 4) return 5;
            if (cpuMaxFreqGHZ >= 2.0 && cpuMaxFreqGHZ < 2.2 && cpuCores > 4) return 6;
            if (cpuMaxFreqGHZ >= 2.2 && cpuCores == 4) return 5;
            if (cpuMaxFreqGHZ >= 2.2 && cpuCores > 4 && cpuCores < 8) return 6;
            if (cpuMaxFreqGHZ >= 2.2 && cpuCores >= 8) return 7;
        }

        // Falls through to 0 only when none of the rules above match.
        return deviceGrade;
    }

    /**
     * 打开ar项目
     */
    public static void openARProject(String projectId) {
        unitySendMessage("OpenARProject", "projectId", projectId);
    }

    /**
     * 打开公共云ar项目
     */
    public static void openPublicProject(String projectId) {
        unitySendMessage("OpenPublicProject", "projectId", projectId);
    }

    /**
     * 打开云ar项目
     */
    public static void openCloudProject(String projectId) {
        unitySendMessage("OpenCloudProject", "projectId", projectId);
    }

    /**
     * 切换摄像头
     */
    public static void setARCameraDir(int dir) {
        // dir is sent as the integer field "index".
        unitySendMessage("SetARCameraDir", "index", dir);
    }

    /**
     * 设置闪光灯
     */
    public static void setFlashEnable(boolean enable) {
        unitySendMessage("SetFlashEnable", "enable", enable);
    }

    /**
     * 中断跟踪
     */
    public static void interruptAR() {
        unitySendMessage("InterruptAR");
    }

    public static void startREC() {
        unitySendMessage("StartREC");
    }

    public static void stopREC() {
        unitySendMessage("StopREC");
    }

    /**
     * 重置ar物体
     */
    public static void resetARObjects() {
        unitySendMessage("ResetARObjects");
    }

    /**
     * 暂停ar
     */
    public static void pauseAR() {
        unitySendMessage("PauseAR");
    }

    /**
     * 恢复ar
     */
    public static void resumeAR() {
        unitySendMessage("ResumeAR");
    }

    /**
     * 设置是否显示内置加载提示
     */
    public static void setBuiltInLoadingTipEnable(boolean enable) {
        // Uses the two-argument overload, so Unity's SetBuiltInLoadingTipEnable gets the bare text
        // "true" or "false" instead of the JSON envelope.
        unitySendMessage("SetBuiltInLoadingTipEnable", enable + "");
    }

    /**
     * 发送截屏通知
     */
    public static void captureScreen(String name) {
        // name is appended straight to MEDIA_PATH, so it should be a bare file name; the
        // onCaptureScreenCompleted case of commonCallback takes a path.
        unitySendMessage("CaptureScreen", "savePath", MEDIA_PATH + name);
    }

    /**
     * 清除ar项目缓存
     */
    public static void clearARProjectCache(String projectId) {
        // A null or empty id clears the whole AR cache instead of one project's cache.
        if (projectId != null && projectId.length() > 0) {
            unitySendMessage("ClearProjectCache", "projectId", projectId);
        } else {
            unitySendMessage("ClearARCache");
        }
    }

    /**
     * 唤醒云ar
     */
    public static void setAwakeCloudar() {
        unitySendMessage("AwakeCloudar");
    }

    /**
     * 设置是否开启相机滤镜
     */
    public static void setARCameraEffectEnable(boolean enable) {
        unitySendMessage("SetARCameraEffectEnable", "enable", enable);
    }

    /**
     * 重新加载
     */
    public static void reloadProject(String projectId) {
        // Public projects, and pages showing the public cloud, reload through ReloadCloudAR; the
        // network tip shown by the onCloudarError case is hidden at the same time.
        if (NetUrl.PUBLIC_PROJECT_ID.equals(projectId) || ((UnityPlayerActivity) mUnityPlayer.currentActivity).getIsPublicCloud()) {
            unitySendMessage("ReloadCloudAR");
            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().networkTip.setVisibility(View.GONE);
        } else {
            unitySendMessage("ReloadProject");
        }
    }

    /**
     * 关闭全景图
     */
    public static void closePanorama() {
        unitySendMessage("ClosePanorama");
    }

    /**
     * 加载AR
     */
    public static void openARProject(final Context context, final String id, final String cloud, String shareUrl) {
        // Stored before the permission check, so the share URL changes even when the camera
        // permission is denied.
        mShareUrl = shareUrl;
        ((PermissionActivity) context).checkPermission(new CheckPermListener() {
            @Override
            public void onSucceed() {
                intentARProject(context, id, cloud);
            }

            @Override
            public void onFailed(List<String> deniedPermissions) {

            }
        }, Manifest.permission.CAMERA);


    }

    //跳转到AR页面并记录来源页面
    private static void intentARProject(Context context, String id, String cloud) {
        Intent intent = new Intent();
        intent.setClass(context, UnityPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("id", id);
        intent.putExtra("cloud", cloud);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        // Recorded after the launch so that back() can later reopen this caller by class name.
        mClassName = context.getClass().getName();
    }

}
