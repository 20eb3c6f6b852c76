/*
 * Loads the native library CustomConfig on first class use; all three getters are implemented
 * natively.
 */
package com.jalnenia.dar.wwzar.project.library.app;

/**
 * So加载
 */

public class CustomConfig {
    static {
        System.loadLibrary("CustomConfig");
    }

    public native String getRequsetId();

    public native String getRequsetKeyCh();

    public native String getRequsetKeyEn();
}
