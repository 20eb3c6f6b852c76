/*
 * Plain stand-in for ShareSDK (cn.sharesdk), which no package registry serves. Only the members the
 * app calls; it signs in with a stand-in account read from <standin.data>/sharesdk/<platform>.json.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat callback screen (<application id>.wxapi.WXEntryActivity extends it). It hands the
 * intent that WeChat sent to the WeChat SDK; a message request from WeChat goes to
 * onGetMessageFromWXReq. Then it closes.
 */
public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            onGetMessageFromWXReq(((ShowMessageFromWX.Req) req).message == null ? null : new WXMediaMessage());
        }
    }

    @Override
    public void onResp(BaseResp resp) {
    }

    /**
     * WeChat asked the app to show a message; null when the request carried none.
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }
}
