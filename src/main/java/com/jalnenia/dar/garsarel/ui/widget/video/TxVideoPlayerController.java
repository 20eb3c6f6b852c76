/*
 * Controller whose constructor passes true for showTitle, so setVideo shows any non-empty title.
 */
package com.jalnenia.dar.garsarel.ui.widget.video;

import android.content.Context;

/**
 * 景点详情里的播放器控制器：显示视频标题（素材名称）。
 */
public class TxVideoPlayerController extends VideoPlayerController {

    public TxVideoPlayerController(Context context) {
        super(context, true);
    }
}
