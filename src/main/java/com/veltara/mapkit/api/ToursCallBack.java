/*
 * Receives the answer of a tour fetch, once for each fetch request.
 */
package com.veltara.mapkit.api;

public interface ToursCallBack {
    void onFetched(ToursData result);
}
