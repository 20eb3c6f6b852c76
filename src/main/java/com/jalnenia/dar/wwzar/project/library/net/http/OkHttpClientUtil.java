/*
 * Builds OkHttp GET, DELETE, PUT and POST requests and runs them synchronously through one shared
 * OkHttpClient with a 15 s connect timeout and 30 s read and write timeouts. Every build method
 * starts from builder(), which sets the URL and copies the non-empty headers. It then attaches a
 * body: JSON or octet-stream from a string or bytes, a url-encoded form, or a multipart form.
 * sync() records the Call in mCalls before executing it and removes it when execute returns or
 * throws. While it runs, getOkHttpCall() can hand another thread that same in-flight call.
 */
package com.jalnenia.dar.wwzar.project.library.net.http;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp请求构建与执行
 * <p>
 * One OkHttpClient is shared by every request. The calls sync() starts are remembered per
 * Request, so getOkHttpCall() returns the running call and cancel() on it stops that request.
 */
public class OkHttpClientUtil {

    private static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_STREAM = MediaType.parse("application/octet-stream");

    /**
     * volatile is required by the double-checked locking in getInstance(), so another thread never
     * sees a partly constructed instance.
     */
    private static volatile OkHttpClientUtil mInstance;
    private final OkHttpClient mClient;
    /**
     * Entries disappear once their Request is no longer referenced elsewhere. The synchronized
     * wrapper lets sync() on one thread and getOkHttpCall() on another use the map at the same
     * time.
     */
    private final Map<Request, Call> mCalls = Collections.synchronizedMap(new WeakHashMap<Request, Call>());

    private OkHttpClientUtil() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClientUtil getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientUtil.class) {
                // Checked again under the lock so that two threads that both saw null above still
                // create only one instance.
                if (mInstance == null) {
                    mInstance = new OkHttpClientUtil();
                }
            }
        }
        return mInstance;
    }

    public Request buildGetRequest(String url, Map<String, Object> head) {
        return builder(url, head).get().build();
    }

    public Request buildDeleteRequest(String url, Map<String, Object> head) {
        return builder(url, head).delete().build();
    }

    /**
     * String bodies go out as UTF-8 JSON, while the byte[] overloads below send
     * application/octet-stream.
     */
    public Request buildPutRequest(String url, Map<String, Object> head, String content) {
        return builder(url, head).put(RequestBody.create(MEDIA_JSON, content)).build();
    }

    public Request buildPutRequest(String url, Map<String, Object> head, byte[] content) {
        return builder(url, head).put(RequestBody.create(MEDIA_STREAM, content)).build();
    }

    public Request buildPostRequest(String url, Map<String, Object> head, String content) {
        return builder(url, head).post(RequestBody.create(MEDIA_JSON, content)).build();
    }

    public Request buildPostRequest(String url, Map<String, Object> head, byte[] content) {
        return builder(url, head).post(RequestBody.create(MEDIA_STREAM, content)).build();
    }

    /**
     * Form requests are url-encoded with every value sent as text; the multipart variants below
     * also accept File and byte[] values as file parts.
     */
    public Request buildPutFormRequest(String url, Map<String, Object> head, JSONObject params) {
        return builder(url, head).put(formBody(params)).build();
    }

    public Request buildPostFormRequest(String url, Map<String, Object> head, JSONObject params) {
        return builder(url, head).post(formBody(params)).build();
    }

    public Request buildPutMultipartFormRequest(String url, Map<String, Object> head, JSONObject params) {
        return builder(url, head).put(multipartBody(params)).build();
    }

    public Request buildPostMultipartFormRequest(String url, Map<String, Object> head, JSONObject params) {
        return builder(url, head).post(multipartBody(params)).build();
    }

    /**
     * Runs the request on the calling thread.
     */
    public Response sync(Request request) throws IOException {
        Call call = mClient.newCall(request);
        // Registered before execute() blocks, so another thread can look the call up and cancel it
        // while it is still running.
        mCalls.put(request, call);
        try {
            return call.execute();
        } finally {
            // Removed in finally so that both finished and failed requests leave no entry; after
            // this, getOkHttpCall() returns a fresh call.
            mCalls.remove(request);
        }
    }

    /**
     * The call sync() is running for this request, or a new, not yet started call.
     */
    public Call getOkHttpCall(Request request) {
        Call call = mCalls.get(request);
        // A fresh call is not put in mCalls and has not started, so cancelling it does not affect
        // any request that sync() is running.
        return call != null ? call : mClient.newCall(request);
    }

    /**
     * Header entries with a null or empty value are left out (HttpHelper always puts "cookie",
     * which is empty before the first Set-Cookie).
     */
    private Request.Builder builder(String url, Map<String, Object> head) {
        Request.Builder builder = new Request.Builder().url(url);
        if (head != null) {
            for (Map.Entry<String, Object> entry : head.entrySet()) {
                // Values are converted with toString(), and header() replaces any earlier value
                // with the same name. For example, {"cookie": ""} adds no cookie header at all.
                if (entry.getValue() != null && entry.getValue().toString().length() > 0) {
                    builder.header(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return builder;
    }

    //null值作为空字符串发送
    private RequestBody formBody(JSONObject params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            // getString converts non-string values to text, so 5 becomes "5".
            String value = params.getString(key);
            builder.add(key, value == null ? "" : value);
        }
        return builder.build();
    }

    //File和byte[]作为文件部分，其余作为表单字段
    private RequestBody multipartBody(JSONObject params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof File) {
                File file = (File) value;
                builder.addFormDataPart(key, file.getName(), RequestBody.create(MEDIA_STREAM, file));
            } else if (value instanceof byte[]) {
                // A byte[] part has no file of its own, so the key is reused as its file name.
                builder.addFormDataPart(key, key, RequestBody.create(MEDIA_STREAM, (byte[]) value));
            } else {
                // Any other value, including numbers and booleans, becomes a plain text field.
                builder.addFormDataPart(key, value == null ? "" : value.toString());
            }
        }
        return builder.build();
    }
}
