/*
 * Callback that receives the Featured entry whose share button was tapped.
 */
package com.jalnenia.dar.garsarel.ui.featured;

import com.jalnenia.dar.garsarel.bean.Featured;

public interface OnShareListener {

    void onShare(Featured data);
}
