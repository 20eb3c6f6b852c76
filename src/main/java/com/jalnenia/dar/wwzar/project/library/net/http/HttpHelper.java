/*
 * Performs a blocking HTTP request through OkHttpClientUtil and returns the body bytes.
 * executeHttpRequest adds the stored cookie to the headers, calls getResponse, saves any
 * Set-Cookie values to AppContext and records the status code. getResponse picks a builder by
 * comparing the method string with InfoType values and by the content's type, and for GET and
 * DELETE it turns JSONObject content into a query string. The last request and response are kept
 * in fields, so each instance tracks one request at a time for disconnect and the getters.
 * Failures are printed and returned as null.
 */
package com.jalnenia.dar.wwzar.project.library.net.http;

import com.alibaba.fastjson.JSONObject;
import com.jalnenia.dar.wwzar.project.library.app.AppContext;
import com.jalnenia.dar.wwzar.project.library.constants.InfoType;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;

import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpHelper {

    private static final String TAG = HttpHelper.class.getName();
    /**
     * Status of the last response. If a call fails before a response arrives, it keeps the
     * previous value.
     */
    private int mCode;
    private Request request;
    private Response response;

    public byte[] executeHttpRequest(String addr, String method, Map<String, Object> head, Object content, boolean multipart) {
        // This local shadows the field of the same name; getResponse fills the field itself.
        Response response = null;
        ResponseBody responseBody = null;
        byte[] result = null;
        try {
            // The head map must be non-null and writable. Any existing "cookie" entry is replaced.
            head.put("cookie", AppContext.getCookie());
            response = getResponse(addr, method, head, content, multipart);
            responseBody = response.body();
            // headers returns every Set-Cookie value of the response as a list.
            AppContext.setCookie(response.headers("Set-Cookie"));
            mCode = response.code();
            // Non-2xx responses return null even though their code is recorded, so callers tell an
            // error from a failure through getCodeStatus.
            if (responseBody != null && response.isSuccessful()) {
                result = responseBody.bytes();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the body releases the connection; its bytes were already read above.
            if (responseBody != null) {
                try {
                    responseBody.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    public int getCodeStatus() {
        return mCode;
    }

    public Response getResponse(String addr, String method, Map<String, Object> head, Object content, boolean multipart) {
        try {
            // Cleared first, so a failure before building leaves null rather than the previous
            // request.
            request = null;
            if (content instanceof JSONObject) {
                // Example: GET with {"a":"x y","b":null} builds "a=x+y&b=&". Values are
                // URL-encoded as UTF-8, null becomes empty, keys follow keySet order and the
                // trailing & stays.
                if (InfoType.GET_REQUEST.toString().equals(method) || InfoType.DELETE_REQUEST.toString().equals(method)) {
                    JSONObject jsonObject = (JSONObject) content;
                    StringBuffer sb = new StringBuffer();
                    for (String key : jsonObject.keySet()) {
                        sb.append(key).append("=").append(jsonObject.getString(key) == null ? "" : URLEncoder.encode(jsonObject.getString(key), "UTF-8")).append("&");
                    }
                    // An empty address is left unchanged, and the query is dropped.
                    if (StringUtil.isNotEmpty(addr)) {
                        if (addr.contains("?")) {
                            if (addr.endsWith("&")) {
                                addr += sb.toString();
                            } else {
                                addr += "&" + sb.toString();
                            }
                        } else {
                            addr += "?" + sb.toString();
                        }
                    }
                }
            }
            // GET and DELETE builders receive only the address and headers; content goes through
            // the query string, if anywhere.
            if (InfoType.GET_REQUEST.toString().equals(method)) {
                request = OkHttpClientUtil
                        .getInstance().buildGetRequest(addr, head);
            } else if (InfoType.DELETE_REQUEST.toString()
                    .equals(method)) {
                request = OkHttpClientUtil
                        .getInstance().buildDeleteRequest(addr, head);
            } else if (InfoType.PUT_REQUEST.toString().equals(method)) {
                // Content of any other type leaves request null before sync is called.
                if (content instanceof String) {
                    String params = (String) content;
                    request = OkHttpClientUtil.getInstance()
                            .buildPutRequest(addr, head, params);
                } else if (content instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) content;
                    if (multipart) {
                        request = OkHttpClientUtil.getInstance()
                                .buildPutMultipartFormRequest(addr, head,
                                        jsonObject);
                    } else {
                        request = OkHttpClientUtil.getInstance()
                                .buildPutFormRequest(addr, head, jsonObject);
                    }
                } else if (content instanceof byte[]) {
                    byte[] data = (byte[]) content;
                    request = OkHttpClientUtil.getInstance()
                            .buildPutRequest(addr, head, data);
                } else if (content == null) {
                    request = OkHttpClientUtil.getInstance()
                            .buildPutRequest(addr, head, new byte[]{});
                }
            } else {
                // Every method other than GET, DELETE and PUT, including unknown strings, is sent
                // as POST.
                if (content instanceof String) {
                    String params = (String) content;
                    request = OkHttpClientUtil.getInstance()
                            .buildPostRequest(addr, head, params);
                } else if (content instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) content;
                    if (multipart) {
                        request = OkHttpClientUtil.getInstance()
                                .buildPostMultipartFormRequest(addr, head,
                                        jsonObject);
                    } else {
                        request = OkHttpClientUtil.getInstance()
                                .buildPostFormRequest(addr, head, jsonObject);
                    }
                } else if (content instanceof byte[]) {
                    byte[] data = (byte[]) content;
                    request = OkHttpClientUtil.getInstance()
                            .buildPostRequest(addr, head, data);
                } else if (content == null) {
                    request = OkHttpClientUtil.getInstance()
                            .buildPostRequest(addr, head, new byte[]{});
                }
            }
            // Also stored in the field, so getResponse() returns it later.
            response = OkHttpClientUtil.getInstance().sync(request);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void disconnect() {
        try {
            // Cancels the call tied to the most recent request; errors, including a null request,
            // are printed.
            OkHttpClientUtil.getInstance().getOkHttpCall(request).cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Request getRequest() {
        return request;
    }

    public Response getResponse() {
        return response;
    }
}
