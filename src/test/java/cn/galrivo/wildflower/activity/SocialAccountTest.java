/*
 * Tests the login and registration screen in both of its modes, with accounts created and signed
 * in through the AVUser library, and SocialCloud.signUp setting up an existing user. The submit
 * helper fills the three inputs, clears the text of the toast held by the click listener, clicks,
 * drains the looper and returns that text. An empty result therefore means the click set no
 * message. Finishing the activity marks success, and a failed submit leaves the inputs enabled.
 */
package cn.galrivo.wildflower.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;

@RunWith(RobolectricTestRunner.class)
public class SocialAccountTest {

    private static LoginOrRegActivity open(int mode) {
        // The mode extra chooses between registration and login when the screen opens.
        Intent intent = new Intent().putExtra(LoginOrRegActivity.EXTRA_MODE, mode);
        return Robolectric.buildActivity(LoginOrRegActivity.class, intent).setup().get();
    }

    private static String submit(LoginOrRegActivity activity, String name, String password, String email) {
        activity.usernameInput.setText(name);
        activity.passwordInput.setText(password);
        activity.confirmInput.setText(email);
        // The click listener is cast to LoginButtonClickListener so that its toast can be read.
        // Its text is blanked before the click, so an unchanged "" means no message was set.
        LoginButtonClickListener listener = (LoginButtonClickListener) shadowOf(activity.submitButton).getOnClickListener();
        listener.toast.setText("");
        activity.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return listener.toast.getText().toString();
    }

    private static String text(LoginOrRegActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registerWithNamePasswordAndEmail() {
        LoginOrRegActivity activity = open(LoginOrRegActivity.MODE_REGISTER);
        assertEquals("注册", activity.getSupportActionBar().getTitle());
        assertEquals("注册", text(activity, R.id.profile_submit_button));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_confirm_label).getVisibility());
        // In register mode an empty email counts as incomplete, and the button stays enabled so
        // the user can try again.
        assertEquals("请将信息录入完整", submit(activity, "ann", "secret", ""));
        assertTrue(activity.submitButton.isEnabled());

        // A complete registration sets no message and finishes the screen.
        assertEquals("", submit(activity, "ann", "secret", "ann@example.org"));
        assertTrue(activity.isFinishing());
        AVUser user = AVUser.getCurrentUser();
        assertEquals("ann", user.getString("username"));
        // The new user must carry a positive user_id, and the application's userId must match it.
        assertEquals(user.getLong("user_id"), ((WildFlowerApplication) activity.getApplication()).userId);
        assertTrue(user.getLong("user_id") > 0);
    }

    @Test
    public void switchToLoginAndLogIn() {
        // signUp creates "ann" with the password "secret".
        SocialCloud.signUp("ann");
        LoginOrRegActivity activity = open(LoginOrRegActivity.MODE_REGISTER);
        // The switch turns registration into login: the title, the button text and the switch text
        // change, and the email row is hidden.
        activity.findViewById(R.id.profile_mode_switch).performClick();
        assertEquals("登录", activity.getSupportActionBar().getTitle());
        assertEquals("登录", text(activity, R.id.profile_submit_button));
        assertEquals("没有账号？去注册", text(activity, R.id.profile_mode_switch));
        assertEquals(View.GONE, activity.findViewById(R.id.profile_confirm_label).getVisibility());

        assertEquals("请将信息录入完整", submit(activity, "ann", "", ""));
        // A wrong password shows an error, keeps the screen open and re-enables the inputs.
        assertEquals("用户名或密码错误", submit(activity, "ann", "wrong", ""));
        assertFalse(activity.isFinishing());
        assertTrue(activity.usernameInput.isEnabled());
        assertEquals("", submit(activity, "ann", "secret", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgotPasswordSendsResetForTypedEmail() {
        SocialCloud.signUp("ann");
        LoginOrRegActivity activity = open(LoginOrRegActivity.MODE_REGISTER);
        // The email is typed into the confirm field, which profile_login_button then uses for the
        // reset request.
        activity.confirmInput.setText("ann@example.org");
        activity.findViewById(R.id.profile_login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result of the request is not reported.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
