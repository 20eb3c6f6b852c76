/*
 * Download callback: a result, float progress updates, or an integer error code.
 */
package com.jalnenia.dar.garsarel.base;

public interface DownloadCallBack<T> {
    void onSuccess(T t);

    void inProgress(float progress);

    void onError(int errorCode);
}
