/*
 * Detects taps on a ViewPager from raw touch events and reports the current page index through
 * onPageClick. Movement between DOWN and UP is summed per axis, and UP counts as a click only if
 * neither sum exceeds 10.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Description - ViewPage单机事件
 */

public abstract class OnPageClickListener implements View.OnTouchListener {
    private float startX;
    private float startY;
    private float dX;
    private float dY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Sums are path lengths, not net offsets: moving 6 right then 6 left gives dX 12,
                // so there is no click even though the finger ends where it began.
                if (dX <= 10 && dY <= 10) {
                    if (v instanceof ViewPager) {
                        int position = ((ViewPager) v).getCurrentItem();
                        onPageClick(position);
                    }
                }
                startX = 0;
                startY = 0;
                dX = 0;
                dY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                dX += Math.abs(x - startX);
                dY += Math.abs(y - startY);
                startX = x;
                startY = y;
        }
        // Returning false leaves the event unconsumed, so the pager still scrolls normally.
        return false;
    }

    public abstract void onPageClick(int position);
}
