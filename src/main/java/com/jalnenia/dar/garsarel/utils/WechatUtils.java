/*
 * Opens a WeChat mini program through the WeChat open SDK.
 */
package com.jalnenia.dar.garsarel.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatUtils {

  public static final String    WXAPPID         = "YOUR_WECHAT_APP_ID";

  public static void startWXLaunchMini(Context              context,
                                       String               userName) {

    // A new API object is made on every call; the request carries the caller's userName and a
    // fixed page path, and sendReq hands it to the WeChat app.
    IWXAPI                api = WXAPIFactory.createWXAPI(context, WXAPPID);
    WXLaunchMiniProgram.Req                 req = new WXLaunchMiniProgram.Req();
    req.userName = userName;
    req.path = "pages/home/feature/index?alias=Xd6YIDVB5p";
    api.sendReq(req);
  }

}
