/*
 * Screen where the user types feedback and submits it. A text watcher keeps a live "length/140"
 * counter under the input. The submit button hands off to the presenter, which reads the text back
 * through getFeedbackContent. When submission succeeds, the presenter calls submitSuccess, which
 * shows a toast and leaves the screen through onBackPressed.
 */
package com.jalnenia.dar.garsarel.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.utils.LogUtils;

public class FeedbackActivity extends BaseActivity<FeedbackContract.Presenter> implements
        FeedbackContract.View {

    private static final String TAG = "FeedbackActivity";
    /**
     * Used for the counter text and the limit toast; nothing in this class cuts input beyond it.
     */
    private static final int CONTENT_MAX_LENGTH = 140;
    private EditText etContent;
    private TextView tvContentLength;

    @Override
    protected FeedbackContract.Presenter createPresenter() {
        return new FeedbackPresenter();
    }

    public static void startFeedbackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        etContent = findViewById(R.id.feedback_content);
        tvContentLength = findViewById(R.id.feedback_content_length);
    }

    private void initTitleBar() {
        TitleBar tb = findViewById(R.id.title_bar);
        tb.setTitle("联系我们");
        tb.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The activity itself is registered as the click listener, and this id is the one
        // bindClick checks to start the presenter's submit.
        findViewById(R.id.feedback_submit).setOnClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.d(TAG, "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                int length = 0;
                // s.toString() does not return null here, so the check only separates empty text,
                // which leaves length at 0.
                if (content != null && !content.isEmpty()) {
                    length = content.length();
                }
                tvContentLength.setText(length + "/" + CONTENT_MAX_LENGTH);
                // Uses equality, so the toast fires only at exactly 140 characters: typing the
                // 140th character shows "140/140" and the toast, while 139 updates only the
                // counter.
                if (length == CONTENT_MAX_LENGTH) {
                    toast("字数已达到限制");
                }
                LogUtils.d(TAG, "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.d(TAG, "afterTextChanged");
            }
        });
    }

    @Override
    protected void bindClick(int resId) {
        if (resId == R.id.feedback_submit) {
            mPresenter.submit();
        }
    }

    @Override
    public String getFeedbackContent() {
        return etContent.getText().toString();
    }

    @Override
    public void submitSuccess() {
        toast("提交成功");
        // Goes back through the back-press path once the success toast has been shown.
        onBackPressed();
    }
}
