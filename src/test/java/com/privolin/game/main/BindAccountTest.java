/*
 * Drives BindAccountDialog and BindYXAccountDialog by clicking their views, with the Facebook and
 * Twitter sign-in outcome set before each click. It then checks the stored bind state, the saved
 * event types, the messages sent to Unity and whether each dialog is still showing. A dialog built
 * with a LoginResult hands that login to Unity after a bind, a close or a back press in the cases
 * checked.
 */
package com.privolin.game.main;

import static com.privolin.game.main.Host.savedEvents;
import static com.privolin.game.main.Host.setFreeMemory;
import static com.privolin.game.main.Host.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.account.thirdlogin.interfaces.ThirdPlatFromType;
import com.zaltedor.opensdk.account.utils.AppUtil;
import com.zaltedor.opensdk.account.utils.SPAccountUtil;
import com.zaltedor.opensdk.account.widget.BindAccountDialog;
import com.zaltedor.opensdk.account.widget.BindYXAccountDialog;
import com.zaltedor.opensdk.utils.UniR;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {
    /**
     * The login u1/t1 as Unity receives it: event 1, code 0, with the LoginResult JSON escaped
     * inside the message string.
     */
    private static final String LOGIN_TO_UNITY = "GameManager.OnQSdkCallback: {\"event\":1,\"code\":0,\"message\":\"{\\\"userId\\\":\\\"u1\\\",\\\"token\\\":\\\"t1\\\"}\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance, so each test method gets its own launched MainActivity.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final LoginResult login = new LoginResult("u1", "t1");

    @Before
    public void setUp() throws Exception {
        setFreeMemory(300_000_000L);
        // Clearing both sign-ins makes a bind click fail unless a test signs in first, which the
        // failed-bind test relies on.
        LoginManager.signInAs(null);
        TwitterLoginButton.signInAs(null);
    }

    private static View view(Dialog dialog, String id) {
        // Views are found by id name through UniR, which resolves against YXSDK's application; an
        // unknown name gives id 0.
        return dialog.findViewById(UniR.getViewID(id));
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /**
     * Lists the type field of each event the SDK saved, in saved order.
     */
    private static List<Integer> eventTypes() throws Exception {
        List<Integer> types = new ArrayList<>();
        JSONArray events = savedEvents();
        for (int i = 0; i < events.length(); i++) {
            types.add(events.getJSONObject(i).getInt("type"));
        }
        return types;
    }

    private static long bindState() {
        return SPAccountUtil.getBindState(RuntimeEnvironment.getApplication());
    }

    @Test
    public void facebookBindDeliversTheLoginAndCloses() throws Exception {
        BindAccountDialog dialog = new BindAccountDialog(activity, login);
        dialog.show();
        // Signed in as fb-1 before the click, so the Facebook bind succeeds: the bind state gets
        // the Facebook flag, one event 534 is saved, the login goes to Unity and the dialog
        // closes.
        LoginManager.signInAs("fb-1");
        view(dialog, "ll_bind_fblogin").performClick();
        assertTrue(AppUtil.isBindFB(bindState()));
        assertEquals("[534]", eventTypes().toString());
        assertTrue(unityMessages().contains(LOGIN_TO_UNITY));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedBindKeepsTheDialogAndTwitterBindsThroughItsButton() throws Exception {
        BindAccountDialog dialog = new BindAccountDialog(activity, login);
        dialog.show();
        // No sign-in is set, so this click fails: the dialog stays open and Facebook is not bound.
        view(dialog, "ll_bind_fblogin").performClick();
        assertTrue(dialog.isShowing());
        assertFalse(AppUtil.isBindFB(bindState()));

        TwitterLoginButton.signInAs(new TwitterSession(42L));
        view(dialog, "bt_bind_twlogin").performClick();
        // Three events are saved across both attempts, in this order.
        assertEquals("[533, 136, 538]", eventTypes().toString());
        assertTrue(AppUtil.isBindTW(bindState()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rowsFollowTheLoginFlagsAndTheBindState() throws Exception {
        // Facebook and Google login on, Twitter off, and Google already marked bound. So the
        // Facebook row is enabled with its bind label, the Google row is disabled and labelled
        // bound, the Twitter row is gone and the game account row is enabled.
        Host.useSettings("openFBLogin", "1", "openGoogleLogin", "1", "openTwitterLogin", "0");
        SPAccountUtil.addBindState(app, ThirdPlatFromType.Google.index);
        // Built without a LoginResult, since only the rows are checked.
        BindAccountDialog dialog = new BindAccountDialog(activity);
        dialog.show();
        assertEquals(View.VISIBLE, view(dialog, "ll_bind_fblogin").getVisibility());
        assertTrue(view(dialog, "ll_bind_fblogin").isEnabled());
        assertEquals("Bind Facebook", text(dialog, "tv_bind_fblogin"));
        assertFalse(view(dialog, "ll_bind_gglogin").isEnabled());
        assertEquals("Google bound", text(dialog, "tv_bind_gglogin"));
        assertEquals(View.GONE, view(dialog, "ll_bind_twlogin").getVisibility());
        assertTrue(view(dialog, "ll_bind_game_account").isEnabled());
        assertEquals("Bind game account", text(dialog, "tv_bind_game_account"));
    }

    @Test
    public void gameAccountBindChecksItsFieldsAndDeliversTheLogin() throws Exception {
        BindAccountDialog dialog = new BindAccountDialog(activity, login);
        dialog.show();
        // Choosing the game account closes this dialog and opens BindYXAccountDialog as the latest
        // dialog.
        view(dialog, "ll_bind_game_account").performClick();
        assertFalse(dialog.isShowing());
        Dialog game = ShadowDialog.getLatestDialog();
        assertTrue(game instanceof BindYXAccountDialog);

        ((EditText) view(game, "et_bind_account")).setText("player");
        // Only the account is filled, so a toast asks for both, the dialog stays and nothing is
        // bound.
        view(game, "bt_bind_game").performClick();
        assertEquals("Enter both account and password.", ShadowToast.getTextOfLatestToast());
        assertTrue(game.isShowing());
        assertFalse(AppUtil.isBindGAME(bindState()));

        ((EditText) view(game, "et_bind_password")).setText("secret");
        view(game, "bt_bind_game").performClick();
        assertTrue(AppUtil.isBindGAME(bindState()));
        // The login is the first Unity message, so neither closing the first dialog nor the failed
        // attempt sent anything before it.
        assertEquals(LOGIN_TO_UNITY, unityMessages().get(0));
        assertFalse(game.isShowing());
    }

    @Test
    public void closeAndBackHandOnThePendingLogin() {
        BindAccountDialog dialog = new BindAccountDialog(activity, login);
        dialog.show();
        view(dialog, "iv_bind_close").performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        // Close and back each hand on the pending login, giving two messages, the second being the
        // login again.
        dialog.onBackPressed();
        assertEquals(2, unityMessages().size());
        assertEquals(LOGIN_TO_UNITY, unityMessages().get(1));
    }
}
