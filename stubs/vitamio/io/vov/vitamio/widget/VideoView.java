/*
 * Plain stand-in for Vitamio's VideoView (io.vov.vitamio), a native player that no package
 * registry serves. It is the platform VideoView: the app's VideoPlayActivity calls only members
 * that android.widget.VideoView already has (setVideoURI with request headers, start, pause,
 * seekTo, the position and duration getters, stopPlayback and the MediaPlayer listeners).
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
