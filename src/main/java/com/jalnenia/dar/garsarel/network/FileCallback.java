/*
 * Streams an OkHttp response body into the file named in the constructor and reports progress as
 * it goes. The callback framework calls parseNetworkResponse, which delegates to saveFile. Each
 * chunk read is written to the file, and a progress update is posted through the framework's
 * delivery executor. The finished File is returned as the parsed result, and subclasses supply
 * inProgress and the result handlers.
 */
package com.jalnenia.dar.garsarel.network;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * @Description: 下载文件,每次取2048字节
 */

public abstract class FileCallback extends Callback<File> {

    private String destFileDir;
    private String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();
            //下载文件的目录
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);

            // Opening without append replaces any existing file of the same name.
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // Each posted Runnable needs its own copy of the running total. For a 4096-byte
                // body read in two 2048-byte chunks, it reports 0.5 and then 1.0.
                final long finalSum = sum;
                //更新进度
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(finalSum * 1.0f / total, total, id);
                    }
                });
            }
            fos.flush();

            return file;
        } finally {
            // Close errors are swallowed so they cannot replace the returned file or an exception
            // already thrown from the try block.
            try {
                response.body().close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
