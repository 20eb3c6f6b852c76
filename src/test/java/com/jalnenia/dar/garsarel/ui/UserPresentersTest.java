package com.jalnenia.dar.garsarel.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnenia.dar.garsarel.App;
import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.jalnenia.dar.garsarel.bean.Collect;
import com.jalnenia.dar.garsarel.bean.Notice;
import com.jalnenia.dar.garsarel.bean.UserInfo;
import com.jalnenia.dar.garsarel.network.bean.NoticeInfoResponse;
import com.jalnenia.dar.garsarel.ui.bind.BindMobileContract;
import com.jalnenia.dar.garsarel.ui.bind.BindMobilePresenter;
import com.jalnenia.dar.garsarel.ui.collect.CollectContract;
import com.jalnenia.dar.garsarel.ui.collect.CollectPresenter;
import com.jalnenia.dar.garsarel.ui.login.LoginContract;
import com.jalnenia.dar.garsarel.ui.login.LoginPresenter;
import com.jalnenia.dar.garsarel.ui.mine.MineContract;
import com.jalnenia.dar.garsarel.ui.mine.MinePresenter;
import com.jalnenia.dar.garsarel.ui.notice.info.NoticeContract;
import com.jalnenia.dar.garsarel.ui.notice.info.NoticePresenter;
import com.jalnenia.dar.garsarel.ui.notice.list.NoticeListContract;
import com.jalnenia.dar.garsarel.ui.notice.list.NoticeListPresenter;
import com.jalnenia.dar.garsarel.ui.setting.EditUserInfoActivity;
import com.jalnenia.dar.garsarel.ui.setting.EditUserInfoContract;
import com.jalnenia.dar.garsarel.ui.setting.EditUserInfoPresenter;
import com.jalnenia.dar.garsarel.ui.setting.SettingContract;
import com.jalnenia.dar.garsarel.ui.setting.SettingPresenter;
import com.jalnenia.dar.garsarel.utils.UserInfoSP;
import com.jalnenia.dar.stub.CityTourRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Login, profile, collects and notices: presenters with the models the app creates, against the server. */
@RunWith(RobolectricTestRunner.class)
public class UserPresentersTest extends CityTourTestBase {
    private final Recorder[] r = new Recorder[1];

    private static UserInfoSP user() {
        return UserInfoSP.getInstance(App.getInstance());
    }

    @Test
    public void loginBySmsCodeStoresTheToken() {
        LoginPresenter p = new LoginPresenter();
        p.attachView(Recorder.view(LoginContract.View.class, r));
        r[0].answer("getMobile", "13800000001");
        p.getSmsCode();
        r[0].await("getSmsCodeSuccess");

        r[0].answer("getSmsCode", "000000".equals(CityTourRoutes.SMS_CODES.get("13800000001")) ? "111111" : "000000");
        p.login();
        assertEquals(1003, (int) r[0].<Integer>arg("errorResponse"));
        assertEquals("", user().getToken());

        r[0].answer("getSmsCode", CityTourRoutes.SMS_CODES.get("13800000001"));
        p.login();
        r[0].await("loginSuccess");
        assertEquals(1, user().getId());
        assertEquals(1, (int) CityTourRoutes.TOKENS.get(user().getToken()));
    }

    @Test
    public void aWrongNumberIsRefusedBeforeAnyRequest() {
        LoginPresenter p = new LoginPresenter();
        p.attachView(Recorder.view(LoginContract.View.class, r));
        r[0].answer("getMobile", "12345");
        p.getSmsCode();
        assertTrue(r[0].calls.contains("mobileError"));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void weChatSignInOfANewAccountGoesOnToBindAMobile() {
        LoginPresenter login = new LoginPresenter();
        login.attachView(Recorder.view(LoginContract.View.class, r));
        login.checkOpenId("wx-openid-new");
        r[0].await("bindMobile");
        assertFalse(r[0].calls.contains("loginSuccess"));

        Recorder[] b = new Recorder[1];
        BindMobilePresenter bind = new BindMobilePresenter();
        bind.attachView(Recorder.view(BindMobileContract.View.class, b));
        b[0].answer("getMobile", "13900000009");
        bind.requestSmsCode();
        b[0].await("getSmsCodeSuccess");
        b[0].answer("getSmsCode", CityTourRoutes.SMS_CODES.get("13900000009"));
        bind.bindMobile("https://service.example/media/avatar.png", "微信新用户", "wx-openid-new");
        b[0].await("bindSuccess");
        assertEquals("wx-openid-new", server.last(APP, "/api/captchalogin/").param("uid"));
        assertEquals("13900000009", user().getMobile());

        login.checkOpenId("wx-openid-new");
        r[0].await("loginSuccess");
    }

    @Test
    public void settingsUploadTheAvatarAndPostTheBirthday() throws Exception {
        String token = login(1);
        SettingPresenter p = new SettingPresenter();
        p.attachView(Recorder.view(SettingContract.View.class, r));
        File avatar = File.createTempFile("avatar", ".jpg");
        Files.write(avatar.toPath(), new byte[]{1, 2, 3, 4});
        p.postAvatar(avatar);
        String url = r[0].arg("postAvatarSuccess");
        assertArrayEquals(new byte[]{1, 2, 3, 4}, CityTourRoutes.UPLOADS.get(url.substring(url.indexOf("/media/"))));
        assertEquals("Token " + token, server.last(APP, "/api/usereditavatar/").header("Authorization"));

        p.postBirthday("1995-05-20");
        assertEquals("1995-05-20", r[0].arg("postBirthdaySuccess"));
        assertEquals("1995-05-20", server.last(APP, "/api/memberedit/").param("birthday"));
    }

    @Test
    public void editUserInfoRefusesAnInvalidIdCardAndKeepsTheOtherFields() {
        login(1);
        EditUserInfoPresenter p = new EditUserInfoPresenter();
        p.attachView(Recorder.view(EditUserInfoContract.View.class, r));
        r[0].answer("getType", EditUserInfoActivity.EDIT_TYPE_ID_CARD).answer("getEdit", "123456");
        p.post();
        assertTrue(r[0].calls.contains("toast"));
        assertNull(server.last(APP, "/api/memberedit/"));

        r[0].answer("getEdit", "11010519491231002X");
        p.post();
        r[0].await("editIdCardSuccess");
        r[0].answer("getType", EditUserInfoActivity.EDIT_TYPE_ADDRESS).answer("getEdit", "唐人街1号");
        p.post();
        r[0].await("editAddressSuccess");
        r[0].answer("getType", EditUserInfoActivity.EDIT_TYPE_NICK_NAME).answer("getEdit", "阿明");
        p.post();
        r[0].await("editNickNameSuccess");

        Recorder[] m = new Recorder[1];
        MinePresenter mine = new MinePresenter();
        mine.attachView(Recorder.view(MineContract.View.class, m));
        mine.getUserInfo();
        UserInfo info = m[0].arg("setUserInfo");
        assertEquals("11010519491231002X", info.getId_card());
        assertEquals("唐人街1号", info.getAddress());
        assertEquals("阿明", info.getNick_name());
    }

    @Test
    public void mineShowsProfileCollectsAndTheNewNoticeBadge() {
        MinePresenter p = new MinePresenter();
        p.attachView(Recorder.view(MineContract.View.class, r));
        p.getUserInfo();
        assertEquals(1007, (int) r[0].<Integer>arg("errorResponse"));

        login(1);
        p.getUserInfo();
        UserInfo info = r[0].arg("setUserInfo");
        assertEquals("小明", info.getNick_name());
        assertEquals(2, info.getCollect().size());
        p.isNewNotice();
        r[0].await("hasNewNotice");
    }

    @Test
    public void collectsAreListedAndDeleted() {
        login(1);
        CollectPresenter p = new CollectPresenter();
        p.attachView(Recorder.view(CollectContract.View.class, r));
        p.getCollects();
        List<Collect> collects = r[0].arg("updateCollects");
        assertEquals(2, collects.size());
        int cid = collects.get(0).getCid();
        p.deleteCollect(cid);
        assertEquals(cid, (int) r[0].<Integer>arg("deleteSuccess"));
        assertEquals("DELETE", server.last(API, "/api/collect/del/" + cid + "/").method);

        r[0].calls.clear();
        p.getCollects();
        assertEquals(1, ((List<?>) r[0].arg("updateCollects")).size());
    }

    @Test
    public void aNoticeIsOpenedRepliedToAndMarkedRead() {
        login(1);
        NoticeListPresenter list = new NoticeListPresenter();
        list.attachView(Recorder.view(NoticeListContract.View.class, r));
        list.getNoticeList();
        List<Notice> notices = r[0].arg("setNoticeList");
        Notice unread = notices.get(0);
        assertEquals(1, unread.getStatus());

        Recorder[] n = new Recorder[1];
        NoticePresenter p = new NoticePresenter();
        p.attachView(Recorder.view(NoticeContract.View.class, n));
        p.getNotice(unread.getId());
        NoticeInfoResponse info = n[0].arg("setNotice");
        p.sendComment(info.getSpot().getId(), "谢谢", info.getObject_id());
        n[0].await("sendCommentSuccess");
        assertEquals(String.valueOf(info.getObject_id()), server.last(API, "/api/comment/").param("parent"));

        p.updateNotice(unread.getId());
        await(() -> server.last(API, "/api/notice/refresh/") != null);
        r[0].calls.clear();
        list.getNoticeList();
        List<Notice> after = r[0].arg("setNoticeList");
        for (Notice x : after) if (x.getId() == unread.getId()) assertEquals(2, x.getStatus());
    }
}
