package com.lorvomex.cloud.client;

import android.os.AsyncTask;

/**
 *
 * 用于在后台线程中发送图片识别请求,请不要修改该类的任何函数和其共有参数!
 *
 */
class ProcessImageMatchAsyncTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "LorvoMexCloudSDK";
    /**
     * The caller's array is held by reference and read later on the background thread.
     */
    private int[] imageData;
    private int width;
    private int height;

    ProcessImageMatchAsyncTask(int[] imageData, int width, int height) {
        this.imageData = imageData;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPostExecute(String result) {

    }

    @Override
    protected String doInBackground(String... arg) {
        // The outcome reaches the user only when native code calls matchCallback. A request the
        // messenger refuses gets no callback, so it returns a still-matching SDK to READY.
        if (!NativeMessenger.getInstence().processImageMatch(imageData, width, height)
                && LorvomexCloudSDK.getInstance().getState() == StateCode.MATCHING)
            LorvomexCloudSDK.updateState(StateCode.READY);
        return null;
    }
}
