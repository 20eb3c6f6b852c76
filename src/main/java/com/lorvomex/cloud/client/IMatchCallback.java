package com.lorvomex.cloud.client;

/**
 * SDK回调接口, 由 LorvomexCloudSDK.registerMatchCallback 注册
 */
public interface IMatchCallback {

    /**
     * 识别结果
     * @param match 是否识别到图片
     * @param id 识别到的图片id
     * @param metadata 图片的附加数据
     */
    void matchResult(boolean match, String id, String metadata);

    /**
     * 认证(初始化)结果, 成功时为 ErrorCode.SUCCESS
     */
    void initResult(ErrorCode errorCode);

    /**
     * 与云端的连接断开
     */
    void lostConnection();
}
