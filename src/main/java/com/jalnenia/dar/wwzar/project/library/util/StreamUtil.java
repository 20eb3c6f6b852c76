/*
 * Copies one file to another in 8 KB chunks and returns false on any IOException. Both streams are
 * always closed through close(), which skips null and ignores close errors.
 */
package com.jalnenia.dar.wwzar.project.library.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流和文件复制
 */
public class StreamUtil {

    /**
     * 复制文件，成功返回 true
     */
    public static boolean copyFile(String srcPath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            // If the source cannot be opened, out stays null and no destination is created. An
            // existing destination is overwritten from the start.
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
