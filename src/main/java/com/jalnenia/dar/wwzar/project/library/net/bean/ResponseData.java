package com.jalnenia.dar.wwzar.project.library.net.bean;

import com.jalnenia.dar.wwzar.project.library.constants.InfoType;

/**
 * 请求与返回数据
 * <p>
 * One class serves both sides: as a request (from RequestBeanBuilder) it carries flag, type and
 * the final URL in path; as a response (from DataLoader) it carries the same flag and path plus
 * the HTTP status, the server's code and message, and data, whose toString() is the JSON text of
 * the answer's "data" field.
 */
public class ResponseData {
    //请求标识，回调时区分请求
    public int flag;
    //完整请求地址
    public String path;
    //请求方式
    public InfoType type;
    //HTTP状态码
    public int status;
    //服务器返回码，200为成功
    public int code;
    //服务器返回信息
    public String message;
    //请求时为请求内容，返回时为返回数据
    public Object data;

    public ResponseData() {
    }
}
