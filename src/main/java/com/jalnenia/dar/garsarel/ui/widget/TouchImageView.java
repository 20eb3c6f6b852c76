/*
 * Shows a drawable through a single matrix that starts at a fitted, centred scale, and measures
 * zoom relative to that fit. Pinch gestures and double taps go through zoom(), and drags go
 * through onScroll. Both then call fixTranslation, which recentres the image or pushes it back to
 * the edges. fitImage resets the matrix whenever the drawable or the view size changes.
 * onTouchEvent feeds both detectors and then decides whether the parent may keep intercepting.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片，缩放范围为适配大小的1到4倍；双击在适配大小与2倍之间切换，单击触发点击事件。
 * 未放大时不拦截滑动，外层ViewPager照常翻页。
 */
public class TouchImageView extends ImageView {

    /**
     * Upper zoom limit relative to mFitScale, not to the drawable's own pixels.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * The one working matrix; every gesture edits it in place and then reapplies it with
     * setImageMatrix.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array for reading the matrix scale without allocating on each call.
     */
    private final float[] mValues = new float[9];
    /**
     * Scale of the fitted (centred, whole image visible) matrix; zoom is relative to it.
     */
    private float mFitScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is set through super; setImageMatrix only affects drawing in this
        // mode.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 threshold absorbs float error, so a view at zoom 1.003 still counts as
                // fitted and goes to 2.
                float target = getZoom() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                // The factor is relative: at zoom 3 a double tap passes 1/3, which brings the
                // image back to fit around the tap point.
                zoom(target / getZoom(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old position minus the new one, so it is negated to move the
                // image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * 图片居中并完整显示（缩放回1倍）
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // The detectors are null while the super constructor sets an image from XML.
        if (mGestureDetector == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The smaller ratio keeps the whole image visible: a 2000x1000 image in a 1000x1000 view
        // gives 0.5, so the image is 500px tall and offset 250px vertically.
        mFitScale = Math.min(getWidth() / dw, getHeight() / dh);
        mMatrix.setScale(mFitScale, mFitScale);
        mMatrix.postTranslate((getWidth() - dw * mFitScale) / 2, (getHeight() - dh * mFitScale) / 2);
        setImageMatrix(mMatrix);
    }

    /**
     * 当前放大倍数（相对适配大小）
     */
    private float getZoom() {
        mMatrix.getValues(mValues);
        // Reads only the X scale; every scale in this class is applied equally to both axes.
        return mValues[Matrix.MSCALE_X] / mFitScale;
    }

    private void zoom(float factor, float focusX, float focusY) {
        float zoom = getZoom();
        // Clamps the resulting zoom to 1..4, then recomputes the factor so the matrix lands
        // exactly on the limit; zoom 3.5 with factor 1.5 becomes factor 4/3.5.
        float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
        factor = target / zoom;
        mMatrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(mMatrix);
    }

    /**
     * 图片比View小的方向居中，比View大的方向不留空白
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's bounds through the matrix to get its on-screen rectangle.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float dx = fixOffset(rect.left, rect.right, getWidth());
        float dy = fixOffset(rect.top, rect.bottom, getHeight());
        mMatrix.postTranslate(dx, dy);
    }

    private float fixOffset(float start, float end, float viewSize) {
        if (end - start <= viewSize) {
            // Smaller than the view, so centre it: 500px in 1000 with start 100 gives 250 - 100 =
            // 150.
            return (viewSize - (end - start)) / 2 - start;
        }
        // Larger than the view, so shift it until no gap shows at the leading or trailing edge.
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed in the image keeps the drag, so the pager does not turn the page.
        if (getParent() != null) {
            // Also blocks the parent while more than one pointer is down, so a pinch at fit size
            // is not taken as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(getZoom() > 1.01f || event.getPointerCount() > 1);
        }
        // Always consumes the event, so both detectors see the whole gesture.
        return true;
    }
}
