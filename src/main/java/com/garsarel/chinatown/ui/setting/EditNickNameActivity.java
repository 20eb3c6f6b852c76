/*
 * Lets the user edit their nickname. Setup builds a title bar with a back action and a save
 * action, then fills the input with the stored nickname cut to 16 characters and places the cursor
 * at its end. Saving asks the presenter to edit the nickname, and the presenter reads the text
 * through getNickName. On editSuccess the new name is stored, a success toast shows and the screen
 * closes through onBackPressed.
 */
package com.garsarel.chinatown.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.ui.setting.EditNickNameContract.EditNickNamePresenter;
import com.garsarel.chinatown.ui.setting.EditNickNameContract.EditNickNameView;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.garsarel.chinatown.util.UserInfoManager;

public class EditNickNameActivity extends BaseActivity implements EditNickNameView {

    private EditText nickNameEdit;
    /**
     * Set in initListener; editSuccess writes the new name through it, so it relies on
     * initListener having run first.
     */
    private UserInfoManager userInfo;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    public static void startEditNickNameActivity(Context context){
        context.startActivity(new Intent(context, EditNickNameActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nick_name;
    }

    protected EditNickNamePresenter initPresenter() {
        return new EditNickNamePresenterImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        attachPresenter();
        nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
    }

    /**
     * Builds the title bar: the title, a back button that calls onBackPressed, and a text save
     * action that triggers saveNickName.
     */
    private void attachPresenter(){
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("修改昵称");
        titleBar.setLeftAction(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select) {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });
        TextView save = new TextView(this);
        save.setText("保存");
        save.setTextColor(getResources().getColor(R.color.colorTheme));
        save.setTextSize(16);
        titleBar.addRightAction(new TitleBar.TitleBarRightAction(save) {
            @Override
            public void onSaveClick(View view) {
                saveNickName();
            }
        });
    }

    /**
     * Passes no text, because the presenter pulls the input through getNickName.
     */
    private void saveNickName(){
        ((EditNickNamePresenter) presenter).editNickName();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        userInfo = UserInfoManager.getInstance(this);
        String nickName = userInfo.getNickName();
        // the nickname input holds at most 16 characters
        if(nickName.length() > 16){
            // Example: a 20-character stored name keeps characters 0 to 15.
            nickName = nickName.substring(0,16);
        }
        nickNameEdit.setText(nickName);
        // Moves the cursor to the end of the possibly shortened text.
        nickNameEdit.setSelection(nickName.length());
    }

    @Override
    protected void onViewClicked(int viewId) {

    }

    @Override
    public String getNickName() {
        // Returns the raw input without trimming it.
        return nickNameEdit.getText().toString();
    }

    @Override
    public void editSuccess(String newNickName) {
        toast("修改成功");
        // The stored name is updated only after the presenter reports success, using the value the
        // presenter passes back.
        userInfo.setNickName(newNickName);
        onBackPressed();
    }
}
