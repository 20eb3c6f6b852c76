/*
 * Rotates a list of notices through an AutoTextView, changing the text every 3000 ms. A single
 * Runnable on a Handler does the work and reschedules itself. setPublicNotice and
 * onAttachedToWindow cancel any pending run before posting, so repeated calls do not stack loops,
 * and onDetachedFromWindow cancels it. The first text appears only after the initial 3000 ms
 * delay.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.PublicNotice;

import java.util.List;

public class PublicNoticeView extends FrameLayout {
    private AutoTextView mAutoTextView;

    /**
     * Counts texts shown so far; setPublicNotice does not reset it, so a new list resumes at
     * mLoopCount modulo its size.
     */
    private int mLoopCount = 0;

    private List<PublicNotice> mNoticeList;

    /**
     * Created during construction, so it posts to the constructing thread's Looper.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // A null or empty list ends the loop without rescheduling; it restarts only via
            // setPublicNotice or reattachment.
            if (mNoticeList == null || mNoticeList.size() == 0) {
                return;
            }
            // With 3 notices and mLoopCount 4, position is 4 % 3 = 1.
            int position = mLoopCount % mNoticeList.size();
            String text = getText(position);
            mAutoTextView.setText(text);
            mLoopCount++;
            mHandler.postDelayed(this, 3000);
        }
    };

    public PublicNoticeView(@NonNull Context context) {
        this(context, null);
    }

    public PublicNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PublicNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_public_notice, this);

        initView();
    }

    private void initView() {
        mAutoTextView = findViewById(R.id.auto_text_view);
    }

    public void setPublicNotice(List<PublicNotice> noticeList) {
        this.mNoticeList = noticeList;
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNoticeList != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    private String getText(int position) {
        String result = "";
        PublicNotice notice = mNoticeList.get(position);
        String type = notice.getType();
        // Notice, activity and show types all yield the content; any other type yields an empty
        // string.
        switch (type) {
            case "notice":
                result = notice.getContent();
                break;
            case "activity":
            case "show":
                result = notice.getContent();
                break;
            default:
                break;
        }
        return result;
    }
}
