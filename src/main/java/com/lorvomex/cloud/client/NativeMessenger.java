package com.lorvomex.cloud.client;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge to the dscloud native library. Native code calls matchCallback and
 * messengerStateChangedCallback on this instance. Its integer state is kept alongside the SDK's
 * StateCode.
 */
public class NativeMessenger {

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("dscloud");
    }

    public native void NativeInitMessengerJavaCallback(Object messenger);

    protected native void NativeFinalMessengerJavaCallback();

    protected native int NativeConnect(Object callback, String initsettings, String target_url, String app_bundle);

    protected native int NativeDisconnect();

    protected native int NativeProcessImageMatch(int[] image_rgb, int width, int height, int image_max_size, int feat_num);

    // callback passed in by the SDK user
    private static IMatchCallback callbackObj = null;

    // singleton pattern
    private static NativeMessenger messenger = null;

    /*
    * messenger state:
    *  0 : unavailable
    *  1 : connecting
    *  2 : connected
    *  3 : ready
    *  4 : matching
    */
    private int state = 0;

    /**
     * Return the instance of this class
     *
     * @return NativeMessenger
     */
    static protected NativeMessenger getInstence() {
        if (messenger==null)
            messenger = new NativeMessenger();
        return messenger;
    }

    private NativeMessenger() {
    }

    protected void registerCallback(IMatchCallback cb) {
        callbackObj = cb;
    }

    public boolean processImageMatch(int[] imgRgbaAddr, int width, int height) {
        // Runs only in state 3 (ready). The limits are read from LorvomexCloudConfig on every call,
        // so a change applies to the next match. A native return of 0 means the request was
        // accepted.
        if (this.state != 3) return false;
        else
            return (NativeProcessImageMatch(imgRgbaAddr, width, height,
                    LorvomexCloudConfig.getImageSizeLimit(),
                    LorvomexCloudConfig.getFeatureLimit()) == 0);
    }

    protected boolean connect(String resourcesettings, String psk, String target_url) {
        // Runs only from state 0. A second connect while connecting or connected returns false and
        // never reaches native code.
        if (this.state != 0) return false;

        // register this object for callbacks from native code
        NativeInitMessengerJavaCallback(this);

        // This object is registered first, so state changes raised during NativeConnect reach
        // messengerStateChangedCallback.
        int retCode = NativeConnect(this, resourcesettings, target_url, psk);
        Log.i("LorvoMexSDK","connect result["+retCode+"]");

        return retCode == 0;
    }

    protected boolean connect(String resourcesettings, String psk) {
        return connect(resourcesettings, "", psk);
    }

    protected boolean disconnect() {
        // Native callbacks are unhooked first. Both states are reset whatever NativeDisconnect
        // returns.
        NativeFinalMessengerJavaCallback();
        int retcode = NativeDisconnect();
        LorvomexCloudSDK.updateState(StateCode.STANDBY);
        this.state = 0;
        return retcode == 0;
    }

    protected int getState() {
        return this.state;
    }

    /*
     * called from native code with the match result as JSON,
     * forwarded to the callback provided by the user
     */
    public void matchCallback(String retmsg) {
        // READY is restored before parsing, so a malformed result still allows the next match. The
        // user callback is skipped in that case.
        LorvomexCloudSDK.updateState(StateCode.READY);
        if (callbackObj != null) {
            boolean match = false;
            String imageId = null;
            String metadata = null;
            try {
                JSONObject jsonObjRecv = new JSONObject(retmsg);
                // Any nonzero "match" counts as a match. A missing "id" or "metadata" key throws
                // JSONException, and the whole result is dropped.
                match = (jsonObjRecv.getInt("match") != 0);
                imageId = jsonObjRecv.getString("id");
                metadata = jsonObjRecv.getString("metadata");
            } catch (JSONException e) {
                e.printStackTrace();
                Log.w("LorvoMexCloudSDK", "JSONException error! " + e.getMessage());
                return;
            }

            callbackObj.matchResult(match, imageId.trim(), metadata);
        }
    }

    /*
     * called from native code:
     * newState : messenger state
     * cmdtype : event type reported with the state change
     */
    public void messengerStateChangedCallback(int newState, int cmdtype) {

        // This is true only when this call moved the messenger from a nonzero state to 0.
        // lostConnection is reported only in that case.
        boolean wasConnected = false;

        if (newState == 0 /*unavailable*/) {
            if (this.state != 0) {
                LorvomexCloudSDK.updateState(StateCode.STANDBY);
                this.state = 0;
                wasConnected = true;
            }
        } else if (newState == 1 /*connecting*/) {
            this.state = 1;
        } else if (newState == 2 /*connected*/) {
            this.state = 2;
        } else if (newState == 3 /*ready*/) {
            this.state = 3;
            LorvomexCloudSDK.updateState(StateCode.READY);
        } else if (newState == 4 /*matching*/) {
            this.state = 4;
            LorvomexCloudSDK.updateState(StateCode.MATCHING);
        }

        // report lost connection or successful init
        if ( cmdtype == 8) {
            if (callbackObj != null && callbackObj instanceof IMatchCallback && wasConnected) {
                // Native callbacks are unhooked before the user is told, so no further state
                // reports follow lostConnection.
                NativeFinalMessengerJavaCallback();
                callbackObj.lostConnection();
            }
        } else if ( cmdtype == 19) {
            if (callbackObj != null && callbackObj instanceof IMatchCallback)
                callbackObj.initResult(ErrorCode.SUCCESS);
        }

        // report failed init
        if (newState == 0 &&
                cmdtype == 7) {
            // A drop to state 0 with cmdtype 7 returns the SDK to STANDBY and reports
            // VALIDATION_FAILED.
            LorvomexCloudSDK.updateState(StateCode.STANDBY);
            if (callbackObj != null && callbackObj instanceof IMatchCallback)
                callbackObj.initResult(ErrorCode.VALIDATION_FAILED);
        }
    }

}
