/*
 * A Gallery that advances one item per fling. Each fling becomes a single left or right D-pad key
 * press whatever its velocity, and unselected items are kept fully opaque.
 */
package com.jalnenia.dar.wwzar.project.library.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MBGallery extends Gallery {

    public MBGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MBGallery(Context context) {
        super(context);
    }

    /**
     * A finger moving right, so that the end x is greater than the start x, counts as scrolling
     * left.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode;
        if (isScrollingLeft(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        onKeyDown(keyCode, null);
        return true;
    }


    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        // Ignores the argument and always passes 1.
        super.setUnselectedAlpha(1);
    }
}
