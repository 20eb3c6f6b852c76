/*
 * Validates the one edited value from the view and sends it through EditUserInfoModel, routing by
 * the view's type code. Each path reads getEdit(), trims it and rejects bad input with a toast
 * before any loading indicator appears. It then shows loading, calls the model, and closes loading
 * in both callback branches. Last, it reports success or passes the error code to errorResponse.
 */
package com.jalnenia.dar.garsarel.ui.setting;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.utils.IdCardVerification;

import java.text.ParseException;

public class EditUserInfoPresenter extends BasePresenter<EditUserInfoContract.View, EditUserInfoContract.Model> implements EditUserInfoContract.Presenter {
    @Override
    public EditUserInfoContract.Model initModel() {
        return new EditUserInfoModel();
    }

    private void postNickName() {
        String nickName = mView.getEdit();
        // Null and whitespace-only names end with the same prompt; because the value is trimmed
        // first, a name of only spaces counts as empty.
        if (nickName == null) {
            mView.toast("请输入昵称");
            return;
        }
        nickName = nickName.trim();
        if (nickName.isEmpty()) {
            mView.toast("请输入昵称");
            return;
        }
        mView.showLoading("正在修改");
        mModel.postNickName(nickName, new CallBack<String>() {
            @Override
            public void onSuccess(String nickName) {
                mView.closeLoading();
                mView.editNickNameSuccess(nickName);
            }

            @Override
            public void onError(int code) {
                mView.closeLoading();
                mView.errorResponse(code);
            }
        });
    }

    @Override
    public void post() {
        // A type code matching none of the three constants falls through and sends nothing.
        switch (mView.getType()) {
            case EditUserInfoActivity.EDIT_TYPE_ADDRESS:
                postAddress();
                break;
            case EditUserInfoActivity.EDIT_TYPE_ID_CARD:
                postIdCard();
                break;
            case EditUserInfoActivity.EDIT_TYPE_NICK_NAME:
                postNickName();
                break;
        }
    }

    private void postIdCard() {
        String idCard = mView.getEdit();
        if (idCard == null) {
            mView.toast("请输入有效的身份证");
            return;
        }
        idCard = idCard.trim();
        // There is no separate empty check here: the trimmed ID goes straight to
        // IdCardVerification, and a ParseException from it is handled like any other invalid
        // number.
        try {
            if (IdCardVerification.IDCardValidate(idCard)) {
                mView.showLoading("正在修改");
                // The model's success callback carries no value, so the validated ID is captured
                // here to hand to the view.
                final String finalIdCard = idCard;
                // The address field is sent as an empty string alongside the new ID.
                mModel.postMember(idCard, "", new CallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mView.closeLoading();
                        mView.editIdCardSuccess(finalIdCard);
                    }

                    @Override
                    public void onError(int code) {
                        mView.closeLoading();
                        mView.errorResponse(code);
                    }
                });
            } else {
                mView.toast("请输入有效的身份证");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            mView.toast("请输入有效的身份证");
        }
    }

    private void postAddress() {
        String address = mView.getEdit();
        if (address == null) {
            mView.toast("请输入地址");
            return;
        }
        address = address.trim();
        if (address.isEmpty()) {
            mView.toast("请输入地址");
            return;
        }
        mView.showLoading("正在修改");
        final String finalAddress = address;
        // Mirrors postIdCard: the ID field is sent empty, and the trimmed address is captured for
        // the success callback.
        mModel.postMember("", address, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                mView.closeLoading();
                mView.editAddressSuccess(finalAddress);
            }

            @Override
            public void onError(int code) {
                mView.closeLoading();
                mView.errorResponse(code);
            }
        });
    }
}
