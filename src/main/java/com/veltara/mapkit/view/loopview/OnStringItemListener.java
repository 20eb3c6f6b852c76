package com.veltara.mapkit.view.loopview;

/**
 * Called with the item the floor wheel stops on.
 */
public interface OnStringItemListener {
    void onClick(String s);
}
