/*
 * Robolectric tests that drive the account screens through GameDriver against the game server.
 * They cover a new account binding its phone, a refused password and back, filling passwords from
 * the saved-account dropdown, the verify-code button following the phone number, and the float
 * button's visibility and sign-out.
 */
package com.fentenix.openid.channel.ui;

import static org.cocos2dx.javascript.GameDriver.click;
import static org.cocos2dx.javascript.GameDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.openid.channel.entity.AuthItem;
import com.quicksdk.apiadapter.sanxingpengtai.UserAdapter;
import com.quicksdk.entity.UserInfo;

import java.time.Duration;

import org.cocos2dx.javascript.GameDriver;
import org.cocos2dx.javascript.PlatformSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void newAccountSignsInAfterBindingItsPhone() throws Exception {
        GameDriver game = new GameDriver().ready();
        // Opening the sign-in screen as the game does sets the callback that the screens report
        // to.
        LoginActivity login = game.openLogin();
        type(login, "ipay_openid_account", "newcomer");
        type(login, "ipay_openid_password", "pw");
        click(login, "ipay_openid_login_btn");
        NameAuthActivity auth = Robolectric.buildActivity(NameAuthActivity.class, GameDriver.nextStarted()).setup().get();
        // Before the phone is bound, no user is signed in.
        assertNull(UserAdapter.getInstance().getUserInfo(game.activity));
        type(auth, "ipay_openid_phone", "13800138000");
        click(auth, "ipay_openid_verifycode_btn");
        // Types a code sure to differ from the one sent.
        type(auth, "ipay_openid_code", "000000".equals(GameDriver.sentCode()) ? "111111" : "000000");
        click(auth, "ipay_openid_confirm");
        // A wrong code keeps the screen open.
        assertFalse(auth.isFinishing());
        type(auth, "ipay_openid_code", GameDriver.sentCode());
        click(auth, "ipay_openid_confirm");
        UserInfo user = UserAdapter.getInstance().getUserInfo(game.activity);
        assertEquals("newcomer", user.getUserName());
        assertNotNull(user.getUID());
        assertNotNull(user.getToken());
        assertTrue(auth.isFinishing());
    }

    /**
     * A first sign-in saves "refused" with "right", so the later refusal concerns only the
     * password.
     */
    @Test
    public void wrongPasswordIsRefusedAndBackReportsFailure() throws Exception {
        GameDriver game = new GameDriver().ready();
        game.signIn("refused", "right");
        PlatformSDK.logoutSDK(game.activity);
        LoginActivity login = game.openLogin();
        type(login, "ipay_openid_account", "refused");
        type(login, "ipay_openid_password", "wrong");
        click(login, "ipay_openid_login_btn");
        // The server's refusal message appears as a toast, and the screen stays open.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // Back reports code 1, so no user is set, and loginSDK can open the screen again.
        assertNull(UserAdapter.getInstance().getUserInfo(game.activity));
        assertNotNull(game.openLogin());
    }

    @Test
    public void savedAccountsFillTheirPasswordFromTheDropdownOrWhenTyped() throws Exception {
        GameDriver game = new GameDriver().ready();
        // Saves "saved" through the screens; the second account goes straight into preferences.
        game.signIn("saved", "pw1");
        LoginActivity.saveAccount(RuntimeEnvironment.getApplication(),
                new AuthItem("sixteen-chars-ok", "pw2", "Account"));
        PlatformSDK.logoutSDK(game.activity);
        LoginActivity login = game.openLogin();
        click(login, "ipay_openid_dropdown");
        assertTrue(login.dropdownPopup.isShowing());
        ListView list = (ListView) login.dropdownPopup.getContentView();
        // Two saved names; sorted, "saved" is first at position 0.
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("saved", login.accountInput.getText().toString());
        assertEquals("pw1", login.passwordInput.getText().toString());
        assertFalse(login.dropdownPopup.isShowing());
        // Picking a name closes the popup and puts the tag back to false.
        assertEquals(false, login.dropdownButton.getTag());

        type(login, "ipay_openid_account", "other");
        // A name that is not saved clears the password.
        assertEquals("", login.passwordInput.getText().toString());
        type(login, "ipay_openid_account", "sixteen-chars-ok");
        // Although "sixteen-chars-ok" is saved, typing it is expected to leave the password empty.
        assertEquals("", login.passwordInput.getText().toString());
        type(login, "ipay_openid_account", "saved");
        assertEquals("pw1", login.passwordInput.getText().toString());
    }

    @Test
    public void verifyCodeButtonFollowsThePhone() {
        Intent intent = new Intent().putExtra("account", "phoneless").putExtra("password", "pw");
        NameAuthActivity auth = Robolectric.buildActivity(NameAuthActivity.class, intent).setup().get();
        // Ten digits and a leading 0 keep the button disabled; eleven digits starting with 1
        // enable it.
        type(auth, "ipay_openid_phone", "1380013800");
        assertFalse(auth.verifyCodeButton.isEnabled());
        type(auth, "ipay_openid_phone", "03800138000");
        assertFalse(auth.verifyCodeButton.isEnabled());
        type(auth, "ipay_openid_phone", "13800138000");
        assertTrue(auth.verifyCodeButton.isEnabled());
        click(auth, "ipay_openid_verifycode_btn");
        shadowOf(Looper.getMainLooper()).idle();
        // The first tick shows 60000 / 1000 = 60 seconds.
        assertEquals("60s", auth.verifyCodeButton.getText().toString());

        // Changing the number after a code was sent resets the button, clears the phone field and
        // shows a toast.
        type(auth, "ipay_openid_phone", "13800138001");
        assertFalse(auth.verifyCodeSent);
        assertEquals("获取验证码", auth.verifyCodeButton.getText().toString());
        assertEquals("", auth.phoneInput.getText().toString());
        assertEquals("手机号已更改，请重新获取验证码", ShadowToast.getTextOfLatestToast());
        // Five seconds later the countdown has not rewritten the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("获取验证码", auth.verifyCodeButton.getText().toString());
    }

    @Test
    public void floatButtonShowsOnResumeHidesOnStopAndSignsOut() throws Exception {
        GameDriver game = new GameDriver().ready();
        game.signIn("floater", "pw");
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        // addContentView puts the float button last in the content frame.
        TextView floatBtn = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("账号", floatBtn.getText().toString());
        // The button starts hidden and shows only after a resume.
        assertEquals(View.GONE, floatBtn.getVisibility());
        game.controller.pause().resume();
        assertEquals(View.VISIBLE, floatBtn.getVisibility());
        game.controller.pause().stop();
        assertEquals(View.GONE, floatBtn.getVisibility());
        game.controller.start().resume();
        floatBtn.performClick();
        assertNull(floatBtn.getParent());
        assertNull(UserAdapter.getInstance().getUserInfo(game.activity));
        // A tap removes the button, clears the user and pushes onLogout with an empty quoted
        // string.
        assertTrue(GameDriver.pushes().contains("onLogout(\"\");"));
    }
}
