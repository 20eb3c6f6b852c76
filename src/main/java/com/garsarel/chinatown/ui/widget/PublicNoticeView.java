/*
 * Cycles a list of notices through one AutoTextView, showing the next one every 3000 ms through a
 * Handler. setPublicNotice and attaching to a window both clear any pending rotation and schedule
 * a new one; detaching stops it. The index field keeps counting across restarts and list changes,
 * so rotation picks up from the count it had reached instead of going back to the first notice.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.bean.PublicNotice;

import java.util.List;

public class PublicNoticeView extends FrameLayout {

    private List<PublicNotice> notices;
    private AutoTextView noticeView;

    /**
     * Grows by one for each notice shown and is never reset; taken modulo the list size it gives
     * the position, e.g. index 7 with 3 notices shows position 1.
     */
    private int index = 0;
    /**
     * new Handler() binds to the Looper of the thread that builds the view, so rotateTask runs on
     * that thread.
     */
    private Handler handler = new Handler();
    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // An empty or null list ends the loop, because this path returns without reposting.
            if (notices == null || notices.size() == 0) {
                return;
            }
            int position = index % notices.size();

            noticeView.setText(getNoticeText(position));
            index++;

            // The task reposts itself, so the loop keeps going until removeCallbacks is called.
            handler.postDelayed(this, 3000);
        }
    };

    public PublicNoticeView(Context context) {
        this(context, null);
    }

    public PublicNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PublicNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_public_notice, this);
        initViews();
    }

    private void initViews() {
        noticeView = (AutoTextView)findViewById(R.id.auto_text_view);
    }

    public void setPublicNotice(List<PublicNotice> notices) {
        this.notices = notices;
        // 避免重复设置时轮播任务叠加
        handler.removeCallbacks(rotateTask);
        // The first notice appears only after this initial delay, not straight away.
        handler.postDelayed(rotateTask, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first means re-attaching never leaves two loops running.
        handler.removeCallbacks(rotateTask);
        if (notices != null) {
            handler.postDelayed(rotateTask, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(rotateTask);
        super.onDetachedFromWindow();
    }

    /**
     * A notice of any type other than the three listed yields an empty string.
     */
    private String getNoticeText(int index) {
        String text = "";
        PublicNotice notice = notices.get(index);
        switch (notice.getType()) {
            case "notice": //通告
                text = notice.getContent();
                break;
            case "activity": //活动
            case "show": //演出
                text = notice.getContent();
                break;
        }
        return text;
    }
}
