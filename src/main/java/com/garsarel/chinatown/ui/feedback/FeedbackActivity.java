/*
 * Runs a feedback form with a back-enabled title bar, a text field with a live "n/140" counter,
 * and a submit button. Submit asks the FeedbackPresenter to act. The presenter reads the text back
 * through getFeedbackContent and calls submitSuccess, which toasts and leaves the screen. The text
 * watcher set up in initView writes to views looked up in initData, so initData has to run first.
 */
package com.garsarel.chinatown.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.util.Logger;
import com.garsarel.chinatown.ui.feedback.contract.FeedbackPresenter;
import com.garsarel.chinatown.ui.feedback.contract.FeedbackView;
import com.garsarel.chinatown.ui.widget.TitleBar;

public class FeedbackActivity extends BaseActivity implements FeedbackView {

    private EditText contentInput;
    private TextView contentLengthView;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected initPresenter, so a subclass can replace the presenter by
        // overriding that method.
        return initPresenter();
    }

    /**
     * Takes no extras; the form always opens empty.
     */
    public static void startFeedbackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    protected FeedbackPresenter initPresenter() {
        return new FeedbackPresenterImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title bar is configured before the input views are looked up; neither step depends
        // on the other.
        setupTitleBar();
        contentInput = (EditText) findViewById(R.id.feedback_content);
        contentLengthView = (TextView) findViewById(R.id.feedback_content_length);
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("联系我们");
        titleBar.setLeftAction(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select) {
            @Override
            public void onLeftClick(View leftView) {
                // The back arrow closes the screen directly, without asking for confirmation.
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        // The activity itself is the listener; the submit tap is routed by id to onViewClicked.
        findViewById(R.id.feedback_submit).setOnClickListener(this);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.log(FeedbackActivity.class.getSimpleName(), "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is recomputed on every edit, so typing the 140th character shows
                // "140/140" and the toast. The toast checks for exactly 140, so a paste that takes
                // the length from 130 to 150 in one edit updates the count without it.
                int length = 0;
                String string = s.toString();
                // toString never returns null here, so an empty field takes the isEmpty branch and
                // length stays 0.
                if (string != null && !string.isEmpty()) {
                    length = string.length();
                }
                contentLengthView.setText(length + "/140");
                if (length == 140) {
                    toast("字数已达到限制");
                }
                Logger.log(FeedbackActivity.class.getSimpleName(), "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.log(FeedbackActivity.class.getSimpleName(), "afterTextChanged");
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.feedback_submit:
                ((FeedbackPresenter) presenter).submitFeedback();
                break;
        }
    }

    @Override
    public String getFeedbackContent() {
        return contentInput.getText().toString();
    }

    @Override
    public void submitSuccess() {
        toast("提交成功");
        // After a successful submit, onBackPressed closes the form.
        onBackPressed();
    }
}
