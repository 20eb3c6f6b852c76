/*
 * Callback for an async result: either a value or an integer error code.
 */
package com.jalnenia.dar.garsarel.base;

public interface CallBack<T> {
    void onSuccess(T t);

    void onError(int errorCode);
}
