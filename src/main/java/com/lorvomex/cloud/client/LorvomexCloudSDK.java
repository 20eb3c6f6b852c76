package com.lorvomex.cloud.client;

import android.content.Context;

/**
 * Entry point over NativeMessenger. Its StateCode decides whether init and matching may start, and
 * background tasks and native callbacks change it through updateState.
 */
public class LorvomexCloudSDK {
    private static LorvomexCloudSDK instance=null;
    private static StateCode state;
    private static IMatchCallback callbackObj = null;

    private LorvomexCloudSDK() {
    }

    /**
     * state is set only when the instance is first created here, so the instance methods depend on
     * getInstance having been called first.
     */
    public static LorvomexCloudSDK getInstance() {
        if (instance == null) {
            instance = new LorvomexCloudSDK();
            state = StateCode.STANDBY;
        }
        return instance;
    }

    /**
     * 注册回调接口
     *
     * @param callback(IMatchCallback接口)
     **/
    public void registerMatchCallback(IMatchCallback callback) {
        // Register before init, because init passes the callback current at that moment to the
        // validation task.
        callbackObj = callback;
        NativeMessenger.getInstence().registerCallback(callbackObj);
    }

    /**
     * 认证函数, 客户端初始化后马上要调用，
     * 认证结果由 LorvomexCloudSDK.registerMatchCallback(IMatchCallback callback) 回调
     * @param applicationContext(上下文对象)
     * @param channel(分配的渠道号)
     * @return true: 认证程序启动成功    false: 认证程序启动失败
     **/
    public boolean init(final Context applicationContext, String channel) {
        // Only one validation runs at a time. Any state other than STANDBY returns false,
        // including an init that is still in progress.
        if (!state.equals(StateCode.STANDBY)) return false;
        updateState(StateCode.INITIALIZING);
        new ValidationAsyncTask(channel,
                applicationContext.getPackageName(), callbackObj).execute("");

        return true;
    }

    /**
     * 客户端运行完释放资源，必须与DarseekCloudSDK.init成对使用。
     * @return true：彻底清除客户端配置   false：清除客户端配置失败
     **/
    public boolean finish() {
        // The state goes back to STANDBY even when the native disconnect reports failure.
        updateState(StateCode.STANDBY);
        if (NativeMessenger.getInstence().disconnect()) return true;
        else return false;
    }

    static synchronized void updateState(StateCode enumState) {
        LorvomexCloudSDK.state = enumState;
    }

    /**
     * 获取SDK的运行状态
     *
     * @return StateCode的枚举类型
     **/
    public StateCode getState() {
        return state;
    }

    /**
     * 发送图片到云端进行识别，SDK在识别前会根据
     * LorvomexCloudConfig中的配置将图片进行预处理,
     * 处理在后台线程中进行
     *
     * @param imgRgbaAddr 传递给native函数的像素数组，每像素一个int
     * @param width       图片宽度
     * @param height      图片高度
     * @return  true：发送成功  false：发送失败，SDK没有准备好或者SDK关闭
     **/
    public boolean processImageMatch(int[] imgRgbaAddr, int width, int height) {
        // Requests are not queued. While MATCHING, further calls return false until matchCallback,
        // or a request the messenger refuses, sets READY again.
        if (!state.equals(StateCode.READY)) return false;
        updateState(StateCode.MATCHING);
        new ProcessImageMatchAsyncTask(imgRgbaAddr, width, height).execute("");
        return true;
    }

}
