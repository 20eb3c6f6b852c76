package com.jalnenia.dar.garsarel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalnenia.dar.garsarel.ui.login.LoginActivity;
import com.jalnenia.dar.garsarel.ui.setting.EditUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;

/** The rules the jobs rest on: ID card and mobile checks, and the screens' handling of error codes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void idCardNumbers() throws Exception {
        assertTrue(IdCardVerification.IDCardValidate("11010519491231002X"));
        assertTrue(IdCardVerification.IDCardValidate("110105491231002"));       // 15 digits
        assertFalse(IdCardVerification.IDCardValidate("110105194912310021"));   // check digit
        assertFalse(IdCardVerification.IDCardValidate("99010519491231002X"));   // no such province
        assertFalse(IdCardVerification.IDCardValidate("11010520991231002X"));   // born in the future
        assertFalse(IdCardVerification.IDCardValidate("1101051949123100"));     // 16 digits
        try {
            IdCardVerification.IDCardValidate("110105194902301235");            // 30 February
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void mobileNumbers() {
        assertTrue(MobileUtils.checkMobile("13812345678"));
        assertFalse(MobileUtils.checkMobile("12812345678"));
        assertFalse(MobileUtils.checkMobile("1381234567"));
        assertFalse(MobileUtils.checkMobile("+8613812345678"));
    }

    @Test
    public void aScreenOpensLoginOn1007AndClosesOn4004() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class)
                .putExtra("type", EditUserInfoActivity.EDIT_TYPE_NICK_NAME);
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class, start).setup().get();

        assertFalse(screen.errorResponse(1003));
        assertEquals("验证码输入错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(screen.isFinishing());

        assertTrue(screen.errorResponse(1007));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.errorResponse(4004));
        assertTrue(screen.isFinishing());
    }
}
