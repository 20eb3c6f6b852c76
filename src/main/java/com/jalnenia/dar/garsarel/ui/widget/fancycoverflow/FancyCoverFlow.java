/*
 * Gallery subclass that gives each child a static transform based on how far the child's centre is
 * from the gallery's centre. Static transformations are enabled in the constructor, so
 * getChildStaticTransformation is consulted for each child as it draws. It shrinks and fades
 * children linearly with that distance.
 */
package com.jalnenia.dar.garsarel.ui.widget.fancycoverflow;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流：居中的一项原样显示，两侧的项随离中心的距离缩小、变淡，最多缩到 {@link #MIN_SCALE}。
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.6f;

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gallery already draws the selected child last, so the centred cover overlaps the others.
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Clears first so no earlier matrix or alpha is carried into this child's transform.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);

        float center = getWidth() / 2f;
        float childCenter = child.getLeft() + child.getWidth() / 2f;
        // 0 at the centre, 1 once the child is a full child width away.
        float distance = child.getWidth() == 0 ? 0
                : Math.min(1f, Math.abs(childCenter - center) / child.getWidth());

        // Linear in distance: a child half a width away gets scale 0.9 and alpha 0.8.
        float scale = 1f - (1f - MIN_SCALE) * distance;
        t.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        Matrix matrix = t.getMatrix();
        // Scales about the child's own centre, so it shrinks in place rather than toward its
        // top-left corner.
        matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }

    /**
     * Lets callers build gallery layout params through this class.
     */
    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
