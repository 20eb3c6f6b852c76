/*
 * Plain stand-in for the Unity engine player (com.unity3d.player), which no package registry serves.
 * It is no engine and draws nothing: it plays the engine's side of the app's bridge plainly, so that
 * the Java jobs behind each callback run. Only the members the app calls.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import com.jalnenia.dar.unity.NativeUnityBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The engine's view. Messages sent to the "UnityBridge" object's unityCommonCall are answered the
 * way the engine's scripts answer them: through NativeUnityBridge.commonCallback, posted on the main
 * looper. Messages to other objects or methods are accepted silently.
 */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    /** Colour of the placeholder capture. */
    private static final int CAPTURE_COLOR = 0xFF4A7A96;

    /** The activity that made the player. */
    public static Activity currentActivity;
    /** The running player; null once it has quit, and then nothing is answered. */
    private static UnityPlayer sPlayer;
    /** photoPath from the last Init: where recordings are written. */
    private static String sPhotoPath;
    private static boolean sRecording;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        sPlayer = this;
    }

    /** Every message the app sent to the engine, as "object method argument" (what a test can see of the engine). */
    public static final java.util.List<String> MESSAGES = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String obj, String method, String arg) {
        MESSAGES.add(obj + " " + method + " " + arg);
        if (!"UnityBridge".equals(obj) || !"unityCommonCall".equals(method)) {
            return;
        }
        JSONObject call;
        try {
            call = new JSONObject(arg);
        } catch (JSONException e) {
            Log.w(TAG, "not a call: " + arg);
            return;
        }
        switch (call.optString("functionName")) {
            case "Init":
                try {
                    sPhotoPath = new JSONObject(call.optString("json")).optString("photoPath", null);
                } catch (JSONException e) {
                    Log.w(TAG, "Init without config");
                }
                answer("onUnityInitEnd");
                break;
            case "OpenARProject":
            case "OpenPublicProject":
            case "OpenCloudProject":
                answer("onLoadingBegin");
                answer("onLoadingProgressUpdate", "progress", 0.5, "speed", 256);
                answer("onLoadingProgressUpdate", "progress", 1.0, "speed", 256);
                answer("onLoadingEnd");
                answer("onLoaded");
                break;
            case "CaptureScreen":
                String savePath = call.optString("savePath");
                if (writeCapture(savePath)) {
                    answer("onCaptureScreenCompleted", "path", savePath);
                }
                break;
            case "StartREC":
                sRecording = true;
                break;
            case "StopREC":
                if (sRecording && sPhotoPath != null) {
                    sRecording = false;
                    String videoPath = sPhotoPath + System.currentTimeMillis() + ".mp4";
                    if (writeVideo(videoPath)) {
                        answer("onRECCompleted", "path", videoPath);
                    }
                }
                break;
            case "CloseProject":
                answer("back");
                break;
            default:
                break;
        }
    }

    /**
     * Posts commonCallback({"functionName": name, key1: value1, ...}) on the main looper; answers
     * arrive in the order they are posted.
     */
    private static void answer(String name, Object... keyValues) {
        final JSONObject json = new JSONObject();
        try {
            json.put("functionName", name);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sPlayer != null) {
                    NativeUnityBridge.commonCallback(json.toString());
                }
            }
        });
    }

    /** A small solid JPEG in place of the camera picture. */
    private static boolean writeCapture(String path) {
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(CAPTURE_COLOR);
        try (OutputStream out = open(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "capture not written: " + path, e);
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /** A placeholder in place of the recording: only an MP4 file-type box, no frames. */
    private static boolean writeVideo(String path) {
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        try (OutputStream out = open(path)) {
            out.write(ftyp);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "recording not written: " + path, e);
            return false;
        }
    }

    private static OutputStream open(String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        return new FileOutputStream(file);
    }

    /** Stops the engine: later answers are dropped. */
    public void quit() {
        if (sPlayer == this) {
            sPlayer = null;
        }
    }

    /** Nothing runs between frames here, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** The engine takes every input event it is given. */
    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
