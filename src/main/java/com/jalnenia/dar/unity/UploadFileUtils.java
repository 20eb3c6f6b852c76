/*
 * Sends HTTP requests with HttpURLConnection and returns the reply as a String: uploadFile posts
 * form fields plus one file as multipart/form-data, doGet fetches a URL with optional headers, and
 * getUrl turns a path into a request address through RequestBeanBuilder. Both transfer methods
 * first reset the shared static interrupt flag to false, then check it on each pass of their read
 * loop. A call to interrupt(true) from another thread therefore stops whichever transfer is
 * copying at that moment. On failure, uploadFile returns a short text and doGet returns null.
 */
package com.jalnenia.dar.unity;

import android.content.Context;

import com.jalnenia.dar.wwzar.api.RequestBeanBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class UploadFileUtils {

    /**
     * Two dashes open each part delimiter, and BOUNDARY is wrapped in them again for the closing
     * delimiter.
     */
    private static final String PREFIX = "--";

    private static final String LINE_END = "\r\n";

    private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型

    /**
     * Sent in the Content-Type header and repeated before every part; the part contents must not
     * contain this text, or the server would split the body there.
     */
    private static final String BOUNDARY = "------------[][*]upload.part[*][]----------";

    private static final String CHARSET = "utf-8";

    /**
     * Both values are in milliseconds: 1200000 ms is a 20-minute connect limit, while reads time
     * out after 60000 ms, one minute.
     */
    private static final int CONNECT_TIME_OUT = 1200000;
    private static final int READ_TIME_OUT = 60000;

    /**
     * Static and volatile so a flag set on one thread is seen by the read loop on another; every
     * upload and download shares it.
     */
    private static volatile boolean interrupt = false;

    /**
     * 以post方式（multipart/form-data）上传文件及表单参数
     */
    public static String uploadFile(final File file, String RequestURL, String[] keys, String[] values) {

        // Returns the reply body on HTTP 200, the code followed by failed (such as 404failed) on
        // any other code, file not found when file is null, and failed on any exception, including
        // values being shorter than keys.
        try {
            // Clears any earlier stop request so this upload runs.
            interrupt(false);

            URL url = new URL(RequestURL);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setReadTimeout(READ_TIME_OUT);
            httpURLConnection.setConnectTimeout(CONNECT_TIME_OUT);
            httpURLConnection.setDoInput(true); // 允许输入流
            httpURLConnection.setDoOutput(true); // 允许输出流
            httpURLConnection.setUseCaches(false); // 不允许使用缓存

            httpURLConnection.setRequestMethod("POST"); // 请求方式

            httpURLConnection.setRequestProperty("Charset", CHARSET);
            httpURLConnection.setRequestProperty("accept", "*/*");
            httpURLConnection.setRequestProperty("Connection", "keep-alive");
            // The boundary named here must match the one written before each part below.
            httpURLConnection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            // 当文件不为空时执行上传
            if (file != null) {
                // Getting the output stream starts the request, so with a null file the method
                // returns without ever connecting.
                OutputStream outputSteam = httpURLConnection.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputSteam);

                // Each key/value pair becomes one text part: a delimiter line, Content-Disposition
                // with the unquoted key as name, a blank line, then the value; a null value is
                // appended as the text null.
                for (int i = 0; i < keys.length; i++) {
                    StringBuffer tempParams = new StringBuffer();
                    tempParams.append(PREFIX).append(BOUNDARY).append(LINE_END);
                    tempParams.append("Content-Disposition: form-data; name=" + keys[i] + LINE_END);
                    tempParams.append(LINE_END);
                    tempParams.append(values[i]).append(LINE_END);
                    dos.write(tempParams.toString().getBytes());
                }

                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);

                // The file part is always named file and labelled image/jpg, whatever the file
                // holds.
                sb.append("Content-Disposition: form-data; name=\"file\";filename=\"" + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: image/jpg" + LINE_END);
                sb.append(LINE_END);

                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                // Copies the file in 1024-byte chunks, checking the stop flag before each write.
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    if (interrupt) {
                        is.close();
                        dos.close();
                        httpURLConnection.disconnect();
                        break;
                    }
                    dos.write(bytes, 0, len);
                }
                is.close();
                // Ends the file content before the closing delimiter.
                dos.write(LINE_END.getBytes()); // 多文件以"\r\n"隔开

                // The closing delimiter is two dashes, BOUNDARY, two dashes, then CRLF; the server
                // treats the body as complete only after it.
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();
                dos.close();
                // 得到响应码
                int res = httpURLConnection.getResponseCode();
                // getResponseCode waits for the server's reply; only 200 counts as success.
                if (res == 200) {
                    InputStream in = httpURLConnection.getInputStream();
                    StringBuffer buff = new StringBuffer();
                    BufferedReader reader = null;
                    reader = new BufferedReader(new InputStreamReader(in));
                    String line = null;
                    // readLine drops line breaks, so a multi-line reply comes back as one joined
                    // line.
                    while ((line = reader.readLine()) != null) {
                        buff.append(line);
                    }
                    return buff.toString();
                }
                return res + "failed";
            }
            return "file not found";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "failed";

    }

    /**
     * 以get方式协作访问
     */
    public static String doGet(String requestUrl, Map<String, Object> headers) {
        // Resets the shared stop flag; returns the body on code 200 and null on any other code or
        // on an exception.
        interrupt(false);
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream bos = null;
        try {
            URL url = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setReadTimeout(READ_TIME_OUT);
            // The connect limit here is 60000 ms, not CONNECT_TIME_OUT.
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("accept", "*/*");
            httpURLConnection.setRequestProperty("connection", "Keep-Alive");

            // Custom headers are set before connect(), because request properties cannot change
            // once the connection is open.
            if (headers != null) {
                dealHeaders(httpURLConnection, headers);
            }

            httpURLConnection.connect();

            if (httpURLConnection.getResponseCode() == 200) {
                inputStream = httpURLConnection.getInputStream();

                bos = new ByteArrayOutputStream();
                // Reads in 128-byte chunks into memory, so the whole body is held before
                // returning.
                byte[] buf = new byte[128];
                int len = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    if (interrupt) {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        bos.close();
                        httpURLConnection.disconnect();
                        break;
                    }
                    bos.write(buf, 0, len);
                }
                bos.flush();

                // Decodes the bytes with the platform default charset.
                return bos.toString();
            } else {
                // Thrown only to reach the catch below, so replies other than 200 also end in
                // null.
                throw new RuntimeException(" responseCode is not 200 ... ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the streams and disconnects on every path, including after a successful
            // return; errors while closing are ignored.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {

            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {

            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;

    }


    /**
     * 设置协议头
     */
    private static void dealHeaders(HttpURLConnection connection, Map<String, Object> headers) {
        //前台协议头
        {
            if (headers != null) {
                Iterator<String> keyIterator = headers.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    // Skips a pair whose key is null or empty or whose value's text is empty, but
                    // a null value becomes the text null and is still sent: a value of "" is
                    // skipped, while a null value sets the header to null.
                    if (!isEmpty(key) && !isEmpty(String.valueOf(headers.get(key)))) {
                        connection.setRequestProperty(key, String.valueOf(headers.get(key)));
                    }
                }
            }
        }
    }


    /**
     * True for null or a zero-length string; a string of spaces is not empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Returns the path of syncRequest's result for the given url; the upload in
     * PreviewMediaViewActivity uses it as its full request address.
     */
    public static String getUrl(Context context, String url) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(context);
        builder.setUrl(url);
        return builder.syncRequest().path;
    }

    /**
     * Sets the shared stop flag; true makes the running transfer's read loop stop at its next
     * chunk, and the next transfer call sets it back to false.
     */
    public static void interrupt(boolean i) {
        UploadFileUtils.interrupt = i;
    }
}
