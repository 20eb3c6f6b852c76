package com.lorvomex.cloud.client;

/**
 * 初始化结果, IMatchCallback.initResult 回调; Unity 插件把名字原样发给 Unity
 */
public enum ErrorCode {
    SUCCESS,            // 认证成功, 已连接
    VALIDATION_FAILED,  // 认证服务器拒绝该渠道号/包名
    NETWORK_ERROR,      // 认证请求发不出去
    SERVER_ERROR,       // 认证通过, 但连接识别服务失败
    ERROR               // 认证应答无法解析
}
