/*
 * TextSwitcher that makes single-line, padded TextViews and swaps text with a fade combined with a
 * vertical slide. init sets this view as the factory and installs both animation sets, keeping the
 * slide parts in inAnimator and outAnimator. SlideAnimation moves a child by up to the switcher's
 * full height: the incoming text starts one height away and ends at zero, and the outgoing text
 * moves from zero to one height in the same direction.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalnenia.dar.garsarel.utils.DensityUtil;

/**
 * 自动轮播的 文字Viewer
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context context;
    private SlideAnimation inAnimator;
    private SlideAnimation outAnimator;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setFactory(this);
        // 定义动画效果 淡入淡出
        Animation fin = createInAnimation();
        setInAnimation(fin);
        Animation fout = createOutAnimation();
        setOutAnimation(fout);
    }

    private SlideAnimation createSlideAnimation(boolean isIn, boolean isDownward) {
        SlideAnimation animation = new SlideAnimation(isIn, isDownward);
        // When this slide is added to an AnimationSet whose duration is set, the set's 1000 ms
        // replaces these 1200 ms.
        animation.setDuration(1200);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
    @Override
    public View makeView() {
        TextView view = new TextView(context);
        // dip2px turns the 5 dp padding into px, the same on all four sides.
        int padding = DensityUtil.dip2px(5);
        view.setPadding(padding, padding, padding, padding);

        // One line only, so a long text can't change the switcher's height.
        view.setMaxLines(1);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    public AnimationSet createInAnimation() {
        inAnimator = createSlideAnimation(true, true);

        // The true argument makes the fade and the slide share one interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        set.addAnimation(inAnimator);

        set.setDuration(1000);
        return set;
    }
    public AnimationSet createOutAnimation() {
        // The outgoing slide uses the same isDownward flag as the incoming one, so both texts move
        // in the same direction.
        outAnimator = createSlideAnimation(false, true);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        set.addAnimation(outAnimator);

        set.setDuration(1000);
        return set;
    }

    class SlideAnimation extends Animation {
        private final boolean isIn;
        private final boolean isDownward;
        private float width;
        private float height;
        private Camera camera;

        public SlideAnimation(boolean isIn, boolean isDownward) {
            this.isIn = isIn;
            this.isDownward = isDownward;
        }
        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.camera = new Camera();
            // The size comes from the switcher rather than from the animated child, so the slide
            // distance is the whole switcher's height.
            this.height = AutoTextView.this.getHeight();
            this.width = AutoTextView.this.getWidth();
        }
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            float depthZ = 0;
            float centerX = width;
            float centerY = height;

            Matrix matrix = t.getMatrix();
            // save and restore around each frame keep the camera's translation from adding up
            // across frames.
            camera.save();

            int flag = isDownward ? 1 : -1;

            if (isIn) {
                // At interpolatedTime 0 the offset is one full height, scaled by flag; at 1 it
                // reaches zero, where the text rests.
                camera.translate(0, flag * height * (interpolatedTime - 1), depthZ);
            } else {
                // The outgoing text starts at zero offset and leaves by one full height.
                camera.translate(0, flag * height * interpolatedTime, depthZ);
            }
            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
