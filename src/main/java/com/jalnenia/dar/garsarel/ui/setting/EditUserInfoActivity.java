/*
 * Screen that edits one profile field (nickname, ID card number or address), chosen by an int
 * extra. initData reads that type, fills the single EditText from UserInfoSP and sets a per-type
 * length cap, which the text watcher enforces. The title bar's save action calls the presenter's
 * post(), which reads getType() and getEdit() back from this view. On server success the presenter
 * calls an edit...Success method, which stores the value and leaves the screen.
 */
package com.jalnenia.dar.garsarel.ui.setting;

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
import com.jalnenia.dar.garsarel.utils.UserInfoSP;

public class EditUserInfoActivity extends BaseActivity<EditUserInfoContract.Presenter> implements EditUserInfoContract.View {
    /**
     * Type codes sent in the "type" extra and switched on both in initData and in
     * EditUserInfoPresenter.post(), so both must stay in step.
     */
    public static final int EDIT_TYPE_NICK_NAME = 1;
    public static final int EDIT_TYPE_ID_CARD = 2;
    public static final int EDIT_TYPE_ADDRESS = 3;

    private int mCurrentType;
    private TitleBar mTitleBar;
    private EditText etNickName;
    private UserInfoSP userInfoSP;
    /**
     * Length cap for the edit field; zero or less turns the cap off, which covers the -1 set for
     * addresses and the default 0 before initData runs.
     */
    private int maxLength;

    public static void startEditNickNameActivity(Context context, int type) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected EditUserInfoContract.Presenter createPresenter() {
        return new EditUserInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        etNickName = findViewById(R.id.et_nick_name);
    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                onBackPressed();
            }
        });
        TextView tv = new TextView(this);
        tv.setText("保存");
        tv.setTextColor(getResources().getColor(R.color.colorTheme));
        tv.setTextSize(16);
        mTitleBar.addRightAction(new TitleBar.ViewAction(tv) {
            @Override
            public void performAction(View view) {
                mPresenter.post();
            }
        });
    }

    @Override
    protected void initListener() {
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts over-long input back to maxLength: pasting 20 characters into the nickname
                // field with its cap of 16 keeps the first 16 and puts the cursor at the end. The
                // setText call fires this watcher again, but the text then equals the cap, so it
                // stops there.
                if (maxLength > 0) {
                    String text = s.toString();
                    if (text.length() > maxLength) {
                        String sub = text.substring(0, maxLength);
                        etNickName.setText(sub);
                        etNickName.setSelection(sub.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // -1 is the fallback when no extra was given, and it matches no case below.
        mCurrentType = getIntent().getIntExtra("type", -1);
        if (mCurrentType == -1)
            finish();
        userInfoSP = UserInfoSP.getInstance(this);
        String oldVal = "";
        switch (mCurrentType) {
            case EDIT_TYPE_NICK_NAME:
                mTitleBar.setTitle("修改昵称");
                maxLength = 16;
                oldVal = userInfoSP.getNickName();
                // Stored nicknames are shortened to the 16-character cap so the prefilled text
                // obeys the typing limit.
                if (oldVal.length() > 16) {
                    oldVal = oldVal.substring(0, 16);
                }
                break;
            case EDIT_TYPE_ID_CARD:
                maxLength = 18;
                mTitleBar.setTitle("修改身份证");
                oldVal = userInfoSP.getIdCard();
                // Only the first six characters of a stored ID are shown. An 18-character value
                // becomes 6 plus 12 asterisks, and a 15-character one becomes 6 plus 9, so both
                // keep their length. Other lengths are shown as stored.
                if (oldVal.length() == 18) {
                    oldVal = oldVal.substring(0, 6) + "************";
                } else if (oldVal.length() == 15) {
                    oldVal = oldVal.substring(0, 6) + "*********";
                }
                break;
            case EDIT_TYPE_ADDRESS:
                maxLength = -1;
                mTitleBar.setTitle("修改地址");
                oldVal = userInfoSP.getAddress();
                break;
        }
        etNickName.setText(oldVal);
        etNickName.setSelection(oldVal.length());
    }

    @Override
    public String getEdit() {
        return etNickName.getText().toString();
    }

    /**
     * Each success callback writes the confirmed value to UserInfoSP, so the next opening of this
     * screen prefills it, then closes the screen.
     */
    @Override
    public void editNickNameSuccess(String nickName) {
        toast("修改成功");
        userInfoSP.setNickName(nickName);
        onBackPressed();
    }

    @Override
    public int getType() {
        return mCurrentType;
    }

    @Override
    public void editAddressSuccess(String address) {
        toast("修改成功");
        userInfoSP.setAddress(address);
        onBackPressed();
    }

    @Override
    public void editIdCardSuccess(String idCard) {
        toast("修改成功");
        userInfoSP.setIdCard(idCard);
        onBackPressed();
    }

    @Override
    protected void bindClick(int id) {

    }
}
