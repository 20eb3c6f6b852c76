/*
 * A video player controller for a year-guide position's material page, configured only by the flag
 * it passes to the parent constructor.
 */
package com.jalnenia.dar.garsarel.ui.widget.video;

import android.content.Context;

/**
 * 年代点位素材页里的播放器控制器：不显示标题。
 */
public class YearPosVideoPlayerController extends VideoPlayerController {

    public YearPosVideoPlayerController(Context context) {
        super(context, false);
    }
}
