/*
 * Drives one account's life through the app's own screens: the cloud tab refuses a signed-out
 * user, the login panel switches to register, a new account is made and signed in, an avatar is
 * set through camera and crop results, the settings sign it out, and wrong and right passwords are
 * tried before the token is made to expire. The test and both helpers share the activity and
 * server fields, and every step relies on the login state the step before it left.
 */
package com.melnolin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melnolin.AppHost;
import com.melnolin.R;
import com.melnolin.stubs.StubServer;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.UserManager;
import com.melnolin.ui.MelnoLinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Register with the captcha, sign in, a gated action runs, a wrong password, sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set by the test before either helper runs; both helpers read it.
     */
    MelnoLinActivity main;
    /**
     * The same server AppHost started, so its lastCaptchaText is the captcha the app fetched.
     */
    StubServer stubs;

    /** The form of the login or the register panel, whichever shows. */
    void submit(String name, String password) {
        View login = main.findViewById(R.id.pagesetting_login);
        // The login panel's user_panel is checked first; when it is not shown, the fields are
        // taken from the register panel instead.
        View panel = login.findViewById(R.id.user_panel).isShown() ? login : main.findViewById(R.id.pagesetting_regist);
        // Waits until the server has recorded a captcha, whose text is then typed as the verify
        // code.
        AppHost.idleUntil(3000, () -> stubs.lastCaptchaText != null);
        ((EditText) panel.findViewById(R.id.user_name)).setText(name);
        ((EditText) panel.findViewById(R.id.user_password)).setText(password);
        ((EditText) panel.findViewById(R.id.user_verify)).setText(stubs.lastCaptchaText);
        // Cleared after use, so the next submit waits for the server to record another captcha
        // instead of reusing this one.
        stubs.lastCaptchaText = null;
        AppHost.tap(panel.findViewById(R.id.user_submit));
        // A fixed wait, because callers check the toast or the login state right after.
        AppHost.idle(1500);
    }

    void cloudTab() {
        // The My tab, then its cloud tab: the place where the sign-in check runs.
        AppHost.tap(main.findViewById(R.id.navigator_my));
        AppHost.tap(main.findViewById(R.id.cloudTab));
    }

    @Test
    public void registerSignInGatesWrongPasswordAndSignOut() {
        // start() already calls stubs(), so this call hands back that same server.
        main = AppHost.start();
        stubs = AppHost.stubs();
        cloudTab();
        assertEquals("需要登录哦！", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.user_panel).isShown());

        // user_switch opens the register panel, so this first submit creates the account.
        AppHost.tap(main.findViewById(R.id.user_switch));
        submit("lin@example.com", "secret1");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserManager.getLoginState());
        cloudTab();
        assertNotEquals("需要登录哦！", ShadowToast.getTextOfLatestToast());

        // 拍照: the camera gets where the photo goes, and the crop of the photo becomes the avatar
        AppHost.tap(main.findViewById(R.id.navigator_recommend));
        AppHost.tap(main.findViewById(R.id.img_avatar));
        AppHost.tap(main.findViewById(R.id.btn_selectPhoto));
        // Pops the recorded request; the same intent must be passed to receiveResult so the result
        // goes back to that request.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // left without a photo, nothing is cropped
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // Drains every activity started after the cancel and checks that none of them is a crop.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals("com.android.camera.action.CROP", next.getAction());
        }
        AppHost.tap(main.findViewById(R.id.img_avatar));
        AppHost.tap(main.findViewById(R.id.btn_selectPhoto));
        camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // RESULT_OK with no data; the test expects a crop request to follow anyway.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropped image arrives as a 170 by 170 bitmap under the "data" extra.
        Bitmap photo = Bitmap.createBitmap(170, 170, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView avatar = (ImageView) main.findViewById(R.id.img_avatar);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // Only the width is checked: the shown bitmap must be at least as wide as the view.
        assertTrue(shown.getWidth() >= avatar.getWidth());

        // sign out from the settings
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Lets the settings panel open before its LinearLayout23 entry is tapped.
        AppHost.idle(400);
        AppHost.tap(main.findViewById(R.id.LinearLayout23));
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(400);
        // The test expects state 1 once signed out.
        assertEquals(1, UserManager.getLoginState());

        // a wrong password shows the server's message; the right one signs in again
        cloudTab();
        submit("lin@example.com", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // Waits for a new captcha, since the previous submit cleared the recorded one.
        submit("lin@example.com", "secret1");
        assertEquals(0, UserManager.getLoginState());
        assertEquals("lin@example.com", ConfigManager.getInstance().getValue("localusername"));
        // the settings on the storage card keep no password as typed
        assertNotEquals("secret1", ConfigManager.getInstance().getValue("localuerpw"));

        // a token past its time asks to sign in again
        ConfigManager.getInstance().setValue("expires_in", String.valueOf(System.currentTimeMillis() / 1000 - 1));
        // expires_in is in epoch seconds and is set one second in the past (now 1000000 s gives
        // 999999), and the test expects state 2.
        assertEquals(2, UserManager.getLoginState());
        cloudTab();
        assertEquals("用户登录过期,请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
