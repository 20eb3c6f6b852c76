package com.jalnenia.dar.garsarel.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.App;
import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.jalnenia.dar.garsarel.ui.bind.BindMobileActivity;
import com.jalnenia.dar.garsarel.ui.login.LoginActivity;
import com.jalnenia.dar.garsarel.ui.setting.EditUserInfoActivity;
import com.jalnenia.dar.garsarel.ui.setting.SettingActivity;
import com.jalnenia.dar.garsarel.utils.UserInfoSP;
import com.jalnenia.dar.stub.CityTourRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Login, WeChat sign-in with binding, and the settings screens, used as a visitor would. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends CityTourTestBase {

    /**
     * This is the same UserInfoSP instance the app writes, so assertions see the token, id and
     * profile fields the screens stored.
     */
    private static UserInfoSP user() {
        return UserInfoSP.getInstance(App.getInstance());
    }

    /** Clicks the view under root that shows this text (title bar actions have no id). */
    private static boolean clickText(View root, String text) {
        // Depth-first search in child order, so the first TextView whose text matches exactly
        // wins. The click goes to its parent when the text view itself is not clickable, as with a
        // label inside a clickable title-bar button.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            ((View) (root.isClickable() ? root : root.getParent())).performClick();
            return true;
        }
        if (root instanceof ViewGroup) {
            // Stops at the first subtree that handled the click, so a later view with the same
            // text is never clicked.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        // Nothing matched. Returning false lets a caller assert that the action existed.
        return false;
    }

    /** Types the code the server sent to this mobile and submits with the given button. */
    private static void signIn(Activity a, String mobile, int submit) {
        type(a, R.id.et_mobile, mobile);
        click(a, R.id.sms_code);
        await(() -> CityTourRoutes.SMS_CODES.containsKey(mobile));
        type(a, R.id.et_code, CityTourRoutes.SMS_CODES.get(mobile));
        click(a, submit);
        // A successful submit makes the screen close itself. A refused one leaves it open, and
        // await then fails with a timeout.
        await(a::isFinishing);
    }

    @Test
    public void loginBySmsCode() {
        LoginActivity login = launch(LoginActivity.class, LoginActivity::startLoginActivity);
        signIn(login, "13800000001", R.id.login);
        // The test expects the server to map this number to seeded user 1, so the stored id and
        // the server's token table must both give 1.
        assertEquals(1, user().getId());
        assertEquals(1, (int) CityTourRoutes.TOKENS.get(user().getToken()));
    }

    @Test
    public void aWrongNumberIsRefused() {
        LoginActivity login = launch(LoginActivity.class, LoginActivity::startLoginActivity);
        // A five-digit number fails the app's own check. The test expects a toast, and server.last
        // returning null confirms that no captcha request was sent.
        type(login, R.id.et_mobile, "12345");
        click(login, R.id.sms_code);
        assertEquals("请输入正确的手机号", toast());
        assertNull(server.last(APP, "/api/getcaptcha/"));
    }

    @Test
    public void weChatSignInGoesOnToBindAMobile() {
        // Registering a package under this name in the shadow package manager before launch makes
        // it appear installed to the app.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        LoginActivity login = launch(LoginActivity.class, LoginActivity::startLoginActivity);
        click(login, R.id.login_wechat);
        // The binding screen is started from the first-login reply, so the test waits for the
        // request and then for the started intent, rather than reading the intent at once.
        await(() -> server.last(APP, "/api/firstlogin/") != null);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindMobileActivity bind = follow(login, BindMobileActivity.class);
        // The stored token is still empty here, so first login alone does not sign the visitor in
        // until a mobile is bound.
        assertEquals("", user().getToken());

        signIn(bind, "13900000009", R.id.bind_mobile);
        assertEquals("13900000009", user().getMobile());
        assertEquals("微信新用户", user().getNickName());
        assertTrue(CityTourRoutes.TOKENS.containsKey(user().getToken()));
    }

    @Test
    public void settingsUploadTheAvatarAndPostTheBirthday() throws Exception {
        login(1);
        SettingActivity settings = launch(SettingActivity.class, SettingActivity::startSettingActivity);
        // Tapping the avatar row opens a chooser dialog. Its pick option starts a gallery intent,
        // and the test feeds back a content Uri as that intent's result.
        click(settings, R.id.user_avatar_setting);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_avatar_pick).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        // The crop intent's EXTRA_OUTPUT names the file the app will read. Writing three known
        // bytes there plays the cropper's part, and the same bytes must reach the server.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[]{9, 8, 7});
        }
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, null);
        // The stored avatar becomes a URL containing /media/upload/. UPLOADS is keyed by the path
        // from /media/ onward, so the substring turns the URL into that key.
        await(() -> user().getAvatar() != null && user().getAvatar().contains("/media/upload/"));
        assertArrayEquals(new byte[]{9, 8, 7},
                CityTourRoutes.UPLOADS.get(user().getAvatar().substring(user().getAvatar().indexOf("/media/"))));

        click(settings, R.id.user_birthday_setting);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the row shows 1995-05-20.
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(settings.findViewById(R.id.tv_birthday)).equals("1995-05-20"));
    }

    @Test
    public void nickNameIdCardAndAddressAreEditedFromSettings() {
        login(1);
        SettingActivity settings = launch(SettingActivity.class, SettingActivity::startSettingActivity);
        click(settings, R.id.user_nick_name_setting);
        EditUserInfoActivity nick = follow(settings, EditUserInfoActivity.class);
        // Nickname, id card and address all open EditUserInfoActivity with the same et_nick_name
        // field. The save action in the title bar has no id, so clickText finds it by its text.
        type(nick, R.id.et_nick_name, "阿明");
        assertTrue(clickText(nick.findViewById(R.id.title_bar), "保存"));
        await(nick::isFinishing);
        assertEquals("阿明", user().getNickName());

        click(settings, R.id.user_id_card_setting);
        EditUserInfoActivity idCard = follow(settings, EditUserInfoActivity.class);
        type(idCard, R.id.et_nick_name, "123456");
        clickText(idCard.findViewById(R.id.title_bar), "保存");
        // A six-digit id card is refused with a toast and the screen stays open. The same screen
        // is then retyped with an 18-character value and saved again.
        assertEquals("请输入有效的身份证", toast());
        type(idCard, R.id.et_nick_name, "11010519491231002X");
        clickText(idCard.findViewById(R.id.title_bar), "保存");
        await(idCard::isFinishing);

        click(settings, R.id.user_address_setting);
        EditUserInfoActivity address = follow(settings, EditUserInfoActivity.class);
        type(address, R.id.et_nick_name, "唐人街1号");
        clickText(address.findViewById(R.id.title_bar), "保存");
        await(address::isFinishing);
        // The id card and address are read from the server's first seeded user record, which these
        // tests take as user 1, rather than from local storage.
        assertEquals("11010519491231002X", CityTourRoutes.users.get(0).get("id_card").getAsString());
        assertEquals("唐人街1号", CityTourRoutes.users.get(0).get("address").getAsString());
    }

    @Test
    public void logoutForgetsTheToken() {
        login(1);
        SettingActivity settings = launch(SettingActivity.class, SettingActivity::startSettingActivity);
        click(settings, R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> "".equals(user().getToken()));
        assertTrue(settings.isFinishing());
    }
}
