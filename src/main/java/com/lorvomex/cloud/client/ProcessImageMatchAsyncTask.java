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
        // The boolean result is ignored. The outcome reaches the user only when native code calls
        // matchCallback.
        NativeMessenger.getInstence().processImageMatch(imageData, width, height);
        return null;
    }
}
