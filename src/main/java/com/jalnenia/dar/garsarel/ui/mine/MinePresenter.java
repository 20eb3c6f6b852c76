/*
 * Connects the profile view to MineModel. A profile reply goes to setUserInfo, or on failure to
 * the view's errorResponse. The notice flag picks between showing and hiding the badge.
 */
package com.jalnenia.dar.garsarel.ui.mine;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.UserInfo;

public class MinePresenter extends BasePresenter<MineContract.View, MineContract.Model> implements MineContract.Presenter {
    @Override
    public MineContract.Model initModel() {
        return new MineModel();
    }

    @Override
    public void getUserInfo() {
        mModel.getUserInfo(new CallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                mView.setUserInfo(response);
            }

            @Override
            public void onError(int err) {
                mView.errorResponse(err);
            }
        });
    }

    @Override
    public void isNewNotice() {
        mModel.isNewNotice(new CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // true calls hasNewNotice, and false calls noNewNotice.
                if (response) {
                    mView.hasNewNotice();
                } else {
                    mView.noNewNotice();
                }
            }

            @Override
            public void onError(int err) {

            }
        });
    }
}
