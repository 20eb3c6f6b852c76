package com.lorvomex.cloud.client;

/**
 * SDK运行状态, LorvomexCloudSDK.getState 返回
 */
public enum StateCode {
    STANDBY,        // 未初始化或已释放, 可以调用 init
    INITIALIZING,   // 认证/连接中
    READY,          // 可以发送图片识别
    MATCHING        // 识别中, 等待结果
}
