package com.jalnenia.dar.garsarel.network;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @Description: 打印每个请求和响应的日志
 * Logs each request (method, url, headers) and its response (code, url, time and, for text
 * content, the body) under the given tag. The body is peeked, so the callback can still read it.
 */
public class LogInterceptor implements Interceptor {

    /**
     * At most this many bytes of a text body are logged.
     */
    private static final long MAX_BODY_BYTES = 1024 * 1024;

    private final String tag;

    public LogInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url() + "\n" + headersText(request.headers()));

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        StringBuilder sb = new StringBuilder();
        sb.append("<-- ").append(response.code()).append(' ').append(response.request().url())
                .append(" (").append(tookMs).append("ms)");
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            sb.append('\n').append(response.peekBody(MAX_BODY_BYTES).string());
        }
        Log.d(tag, sb.toString());
        return response;
    }

    /**
     * The token in Authorization is not written to the log, only that it is there.
     */
    private static String headersText(Headers headers) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            String value = "Authorization".equalsIgnoreCase(name) ? "(hidden)" : headers.value(i);
            sb.append(name).append(": ").append(value).append('\n');
        }
        return sb.toString();
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("javascript");
    }
}
