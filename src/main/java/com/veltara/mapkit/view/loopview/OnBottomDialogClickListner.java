package com.veltara.mapkit.view.loopview;

/**
 * Buttons of the floor wheel: cancel, or confirm with the chosen floor.
 */
public interface OnBottomDialogClickListner {
    void clickMiss();

    void clickOk(String floor);
}
