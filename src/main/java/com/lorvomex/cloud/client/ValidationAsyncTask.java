/*
 * Validates a channel and app package against a remote service, then uses the reply to connect the
 * native messenger. doInBackground posts a form-encoded body and returns the response text only on
 * HTTP 200; otherwise it returns null. onPostExecute turns a null result, a nonzero returncode, a
 * failed connect or bad JSON into STANDBY plus a callback, so init can run again. The task reports
 * no success itself; the shown success report comes from the messenger's state callback.
 */
package com.lorvomex.cloud.client;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK认证程序
 */
class ValidationAsyncTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "LorvomexCloudSDK";
    private HttpURLConnection urlConnection;
    private String channel, appBundle;
    /**
     * Captured when init runs, so a callback registered afterwards is not seen by this task.
     */
    private IMatchCallback callbackObj;

    /**
     * SDK认证程序类的构造函数
     *
     * @param channel(渠道号)
     * @param appBundle(包名)
     * @param callback(回调函数的类方法/接口)
     */
    ValidationAsyncTask(String channel, String appBundle, IMatchCallback callback) {
        this.channel = channel;
        this.appBundle = appBundle;
        this.callbackObj = callback;
    }

    @Override
    protected String doInBackground(String... arg) {
        URL url;
        String result = null;
        try {
            url = new URL("https://validation.example/Validation");
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);

            // Bounds only the connection setup to 5 s; no read timeout is set here.
            urlConnection.setConnectTimeout(5000);
            StringBuilder builder = new StringBuilder();
            // Encoding keeps '&' or '=' inside a value from splitting the form fields; for
            // example, "a&b" is sent as "a%26b".
            builder.append("channel=").append(URLEncoder.encode(this.channel, "UTF-8"));
            builder.append("&app=").append(URLEncoder.encode(this.appBundle, "UTF-8"));
            String restr = builder.toString();
            // After URL encoding the body is ASCII, so the platform charset gives one byte per
            // character and Content-Length matches.
            byte[] requestBody = restr.getBytes();

            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Content-Length", "" + requestBody.length);

            urlConnection.connect();

            OutputStream out = urlConnection.getOutputStream();

            out.write(requestBody);

            // Any other status leaves result null, which onPostExecute reports as lost connection
            // rather than as a validation failure.
            if (urlConnection.getResponseCode() == 200/* 表示连接成功 */) {
                InputStream is = urlConnection.getInputStream();

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                result = byteArrayOutputStream.toString();
                byteArrayOutputStream.close();
                is.close();
                Log.v("Lorvomex", "Received Response");
            }
        } catch (Exception e) {
            Log.e(TAG, "Network error!!! " + e.getMessage());
            // The result stays null here, so onPostExecute also runs its null branch and calls
            // lostConnection after NETWORK_ERROR.
            LorvomexCloudSDK.updateState(StateCode.STANDBY);
            callbackObj.initResult(ErrorCode.NETWORK_ERROR);
        } finally {
        /*
         * 一定要关闭
         */
        urlConnection.disconnect();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        JSONObject jsonObjRecv;
        String target_url, cid;
        int returncode;

        if (result == null) {
            Log.w(TAG, "Cannot receive response! State change to STANDBY");
            LorvomexCloudSDK.updateState(StateCode.STANDBY);
            callbackObj.lostConnection();
            return;
        }

        try {
            jsonObjRecv = new JSONObject(result);
            returncode = jsonObjRecv.getInt("returncode");
            // Any nonzero code counts as a validation failure; a missing returncode key throws and
            // takes the ERROR branch instead.
            if (returncode != 0) {
                Log.w(TAG, "Validation failed! State change to STANDBY");
                LorvomexCloudSDK.updateState(StateCode.STANDBY);
                callbackObj.initResult(ErrorCode.VALIDATION_FAILED);
                return;
            }

            target_url = jsonObjRecv.getString("targeturl");
            cid = jsonObjRecv.getString("cid");

            // connect fails if the messenger is not in state 0 or NativeConnect returns nonzero;
            // the messenger is then torn down and SERVER_ERROR reported.
            if(!NativeMessenger.getInstence().connect(cid, target_url, this.appBundle)) {
                LorvomexCloudSDK.updateState(StateCode.STANDBY);
                NativeMessenger.getInstence().disconnect();
                callbackObj.initResult(ErrorCode.SERVER_ERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Error!!! " + e.getMessage());
            // Disconnects even when connect never ran, because a bad reply or missing key reaches
            // here before the connect call.
            NativeMessenger.getInstence().disconnect();
            LorvomexCloudSDK.updateState(StateCode.STANDBY);
            callbackObj.initResult(ErrorCode.ERROR);
        }
    }

}
