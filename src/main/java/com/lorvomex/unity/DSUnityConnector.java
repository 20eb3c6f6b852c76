package com.lorvomex.unity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lorvomex.cloud.client.LorvomexCloudConfig;
import com.lorvomex.cloud.client.LorvomexCloudSDK;
import com.lorvomex.cloud.client.ErrorCode;
import com.lorvomex.cloud.client.IMatchCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for Unity. Results go to the Unity object named objName through
 * UnitySendMessage.
 */
public class DSUnityConnector extends UnityPlayerNativeActivity {
    /**
     * Set by init and shared by every callback, so the last init call wins. The objectname
     * arguments of the other methods are not used.
     */
    static private String objName;

    public static void setImageSizeLimit(int imagesizeLimit) {
        LorvomexCloudConfig.setImageSizeLimit(imagesizeLimit);
    }

    public static void setFeatureLimit(int featurelimit) {
        LorvomexCloudConfig.setFeatureLimit(featurelimit);
    }

    public static int getImageSizeLimit() {
        return LorvomexCloudConfig.getImageSizeLimit();
    }

    public static int getFeatureLimit() {
        return LorvomexCloudConfig.getFeatureLimit();
    }

    /**
     *
     * @param objectname program object name
     * @param applicationContext : object of class Context , which is application Context
     *  applicationContext = getApplicationContext(); // from an Activity or Application context
     * @param channel allocated channel number
     * @return true : new validation created false : no Context given or last validation still running
     */
    public static boolean init(String objectname, Object applicationContext, String channel) {
        // The Context arrives as Object from Unity. Anything that is not a Context returns false
        // before objName or the callback changes.
        if (applicationContext == null || !(applicationContext instanceof Context))
            return false;
        Context applicationContextTemp = (Context)applicationContext;

        DSUnityConnector.objName = objectname;
        // The callback is registered before init so that the validation task receives it. Each
        // call re-registers the same object.
        LorvomexCloudSDK.getInstance().registerMatchCallback(DSUnityConnector.callbackimpl);
        // Returns false while an earlier init is still running or the SDK is not in STANDBY.
        boolean ret = LorvomexCloudSDK.getInstance().init(applicationContextTemp, channel);

        return ret;
    }


    /**
     * Callback implementation that forwards SDK results to the Unity object
     * named objName via UnitySendMessage.
     */
    private static IMatchCallback callbackimpl = new IMatchCallback() {
        @Override
        public void matchResult(boolean match, String imageId, String metadata) {
            Log.v("LorvoMex", "matchResult match[" + match + "], imageId[" + imageId + "], metadata[" + metadata + "]");

            // Send message to objName->matchResult
            JSONObject jsonObjSend = new JSONObject();
            // A blank id or blank metadata is left out, so a miss can reach Unity as just
            // {"matchresult":false}.
            try {
                jsonObjSend.put("matchresult", match);
                if (imageId != null && !imageId.trim().equals("")) {
                    jsonObjSend.put("id", imageId);
                }
                if (metadata != null && !metadata.trim().equals(""))
                    jsonObjSend.put("metadata", metadata);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent even if a put failed, carrying whatever fields were added before the failure.
            UnityPlayer.UnitySendMessage(DSUnityConnector.objName, "matchResult", jsonObjSend.toString());
        }
        @Override
        public void initResult(ErrorCode form){
            Log.v("LorvoMex", "initResult errorCode[" + form + "]");

            UnityPlayer.UnitySendMessage(DSUnityConnector.objName, "initResult", form.toString());
        }

        @Override
        public void lostConnection() {
            Log.v("LorvoMex", "lostConnection...");

            // The payload is empty; Unity receives only the method name.
            UnityPlayer.UnitySendMessage(DSUnityConnector.objName, "lostConnection", "");
        }
    };

    /**
     *
     * @param objectname program object name
     * @param imgRgbaAddr : address of the rgba array
     * @param width image width
     * @param height image height
     * @return true : succeed, false : fail
     */
    public static boolean processImageMatch(String objectname, int[] imgRgbaAddr, int width, int height) {
        // objectname is ignored. The result goes to the object named in init.
        return LorvomexCloudSDK.getInstance().processImageMatch(imgRgbaAddr, width, height);
    }

    /**
     *
     * @param objectname program object name
     * @return true : disconnect succeed false : disconnect failed
     */
    public static boolean finish(String objectname) {
        Log.v("LorvoMex", "finish called");
        return LorvomexCloudSDK.getInstance().finish();
    }

    /**
     *
     * @param objectname program object name
     * @return state of lorvomex client state
     */
    public static String getState(String objectname) {
        // Calling getInstance here means the state is already set before the first init.
        return LorvomexCloudSDK.getInstance().getState().toString();
    }


    /**
     * Writes the bitmap as JPEG at quality 100 to a fixed cache path and replaces any earlier file
     * there. IO errors are only printed.
     */
    private static void saveCroppedImage(Bitmap bitmap) {

        String filename = "/storage/emulated/0/Android/data/com.lorvomex.unity/cache/temp.jpg";

        filename = filename.trim();
        filename = new java.io.File(filename ).getName();

        String basename = filename.substring( 0, filename.lastIndexOf(".") );
        String extension = filename.substring( filename.lastIndexOf(".") );

        /** Picture save path*/
        String bitmapname = "/storage/emulated/0/Android/data/com.lorvomex.unity/cache/android_image.jpg";
        File f = new File(bitmapname);

        FileOutputStream fos = null;
        try {
            f.createNewFile();
            fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
