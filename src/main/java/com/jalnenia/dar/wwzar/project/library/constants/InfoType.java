package com.jalnenia.dar.wwzar.project.library.constants;

/**
 * 请求方式
 */

public enum InfoType {
    GET_REQUEST("GET"), POST_REQUEST("POST"), PUT_REQUEST("PUT"), DELETE_REQUEST("DELETE");
    private String method;

    InfoType(String method) {
        this.method = method;
    }

    /**
     * Returns the HTTP method name, which HttpHelper compares with the method it is given:
     * GET_REQUEST gives "GET".
     */
    @Override
    public String toString() {
        return method;
    }
}
