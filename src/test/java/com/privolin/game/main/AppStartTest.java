/*
 * Checks the app's startup paths under Robolectric: SDK parameters and lifecycle forwarding with
 * Adjust, a notification tap and a dismissal, the routing of SDK messages to Unity objects, and
 * the runtime permission flow from the notice dialog to the final report. Host's logged and
 * unityMessages read back what these steps produced.
 */
package com.privolin.game.main;

import static com.privolin.game.main.Host.logged;
import static com.privolin.game.main.Host.unityMessages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.privolin.game.notification.ClearReceiver;
import com.privolin.game.notification.ClickActivity;
import com.privolin.game.utils.PermissionUtils;
import com.privolin.game.utils.SDKCallback;
import com.zaltedor.opensdk.ActivityCallbackAdapter;
import com.zaltedor.opensdk.YXSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The Android permissions that the codes "0" and "2" request, in that order, as
     * grantedPermissionsReachUnity checks.
     */
    private static final String[] PHONE_AND_AUDIO = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(application = Host.Device.class)
    public void appStartsSdkAdjustAndLauncherActivity() throws Exception {
        // The Adjust app token is read from the SDK parameters the app loaded at startup, before
        // any activity exists.
        assertEquals("2fm9gkqubvpc", YXSDK.getInstance().getSDKParams().getString("AdjustAppToken"));

        final List<String> calls = new ArrayList<>();
        // Only onStart and onStop are overridden, so the create and resume from setup add nothing
        // and the list holds exactly start then stop.
        YXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.stop();
        assertEquals(Arrays.asList("start", "stop"), calls);
        // Adjust's lifecycle callbacks see the resume, Adjust runs in its sandbox environment, and
        // the first session package is added; that last line is awaited rather than checked at
        // once.
        assertTrue(logged("AdjustApplication", "AdjustLifecycleCallbacks onActivityResumed"));
        assertTrue(logged("Adjust", "Sandbox"));
        assertTrue(Host.waitForLog("Adjust", "Added package 1 (session)"));
    }

    @Test
    public void notificationTapRelaunchesGameAndDismissalIsLogged() {
        Intent tap = new Intent(app, ClickActivity.class).putExtra("NOTIFICATION_OPTIONS", "n7");
        // ClickActivity starts MainActivity and finishes itself at once.
        ClickActivity click = Robolectric.buildActivity(ClickActivity.class, tap).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(click.isFinishing());

        app.sendBroadcast(new Intent(app, ClearReceiver.class).putExtra("NOTIFICATION_OPTIONS", "n8"));
        // Idling the main looper delivers the queued broadcast before the log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("qtz_local_notification", "ClearReceiver infoString: n8"));
    }

    @Test
    public void messagesReachUnityAndRenamedTargets() {
        // QOther messages go to GameManager.OnQOtherCallback. SetObjectName then routes QSDK
        // messages to Login.OnLogin. Each message is wrapped as JSON with event, code and message.
        SDKCallback.unityCallback4QOther(1001, 0, "m");
        SDKCallback.SetObjectName("Login", "OnLogin");
        SDKCallback.unityCallback4QSDK(1, 0, "x");
        // A null object name makes later QOther messages vanish, so only two messages arrive and
        // "dropped" is absent.
        SDKCallback.SetObjectAndMethodName4QOther(null, "OnPerm");
        SDKCallback.unityCallback4QOther(1001, 0, "dropped");
        assertEquals(Arrays.asList("GameManager.OnQOtherCallback: {\"event\":1001,\"code\":0,\"message\":\"m\"}",
                "Login.OnLogin: {\"event\":1,\"code\":0,\"message\":\"x\"}"), unityMessages());
    }

    @Test
    public void grantedPermissionsReachUnity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Codes 0 and 2 show one notice naming Phone and Microphone; its positive button leads on
        // to the system request.
        PermissionUtils.requestPermission(activity, new String[]{"0", "2"});
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(notice).getMessage().toString();
        assertTrue(text, text.contains("Phone") && text.contains("Microphone"));
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(PHONE_AND_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Results for request 121 with both entries 0, PERMISSION_GRANTED, make the activity send
        // event 1001 with the all-granted message.
        activity.onRequestPermissionsResult(121, PHONE_AND_AUDIO, new int[]{0, 0});
        assertTrue(unityMessages().contains("GameManager.OnQOtherCallback: {\"event\":1001,\"code\":0,\"message\":\"permissions are all granted\"}"));
        // Robolectric's package manager grants the app every permission its manifest asks for.
        assertTrue(PermissionUtils.checkRecordPermission(activity));
    }

    @Test
    public void denialAsksAgainAndPermanentDenialOffersSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // RECORD_AUDIO is denied (-1) while a rationale may still be shown, so the activity asks
        // again with an Allow and Close dialog.
        activity.onRequestPermissionsResult(121, PHONE_AND_AUDIO, new int[]{0, -1});
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow", again.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Close", again.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Asked before and no rationale: only the settings page can grant it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        PermissionUtils.requestPermission(activity, new String[]{"2"});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        // With no rationale the dialog offers Settings and still names Microphone, and no 1001
        // report reaches Unity at any step of this test.
        assertEquals("Settings", settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(shadowOf(settings).getMessage().toString().contains("Microphone"));
        assertFalse(unityMessages().toString().contains("1001"));
    }
}
