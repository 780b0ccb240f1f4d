/*
 * These tests drive the SDK's dialogs inside a MainActivity that Robolectric has started: the
 * permission dialog, the store prompt and the operations web page. Each test builds a dialog on
 * that activity, shows it and clicks views by resource name through click. It then checks listener
 * calls, started intents, what the web view loaded, toasts, or the messages logged under the
 * "Unity" tag. The store prompt test relies on its order: the store package is installed only
 * after the first click, so the two clicks start different intents.
 */
package com.privolin.game.main;

import static com.privolin.game.main.Host.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.widget.GTGoogleDialog;
import com.zaltedor.opensdk.widget.OperatingDialog;
import com.zaltedor.opensdk.widget.PermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own fully set-up
     * activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Views are looked up by the string name of their id through UniR, as the SDK does, not
     * through a generated R constant.
     */
    private static void click(Dialog dialog, String id) {
        dialog.findViewById(UniR.getViewID(id)).performClick();
    }

    @Test
    public void permissionDialogReportsTheChoiceAfterClosing() {
        // Each listener call adds its kind and whether the dialog was still showing at that
        // moment.
        final List<String> choices = new ArrayList<>();
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setOnAgreeClickListener(new PermissionDialog.OnAgreeClickListener() {
            @Override
            public void onAgree(Dialog d) {
                choices.add("agree:" + d.isShowing());
            }

            @Override
            public void onCancel(Dialog d) {
                choices.add("cancel:" + d.isShowing());
            }
        });
        dialog.show();
        dialog.setPermissionTitle("Storage");
        assertEquals("Storage", ((TextView) dialog.findViewById(UniR.getViewID("tv_permission_title"))).getText().toString());
        click(dialog, "btnCkOk");
        // The first click has closed the dialog, so the same instance is shown again before its
        // cancel button is clicked.
        dialog.show();
        click(dialog, "btnCkCancel");
        // Both entries read false, so each callback ran only after the dialog had been dismissed.
        assertEquals("[agree:false, cancel:false]", choices.toString());

        // This dialog has no listener, and OK must still close it.
        PermissionDialog silent = new PermissionDialog(activity);
        silent.show();
        click(silent, "btnCkOk");
        assertFalse(silent.isShowing());
    }

    @Test
    public void storePromptOpensThePlayStoreOrTheWebPage() {
        GTGoogleDialog dialog = new GTGoogleDialog(activity);
        dialog.show();
        // No package named com.android.vending is installed yet, so OK opens the http Play page.
        click(dialog, "bt_gotoStore_ok");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.privolin.game.main", web.getDataString());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Registering the store package in the shadow package manager makes the next OK build a
        // market: intent aimed at that package.
        shadowOf(app.getPackageManager()).installPackage(store);
        dialog.show();
        click(dialog, "bt_gotoStore_ok");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.privolin.game.main", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        dialog.show();
        click(dialog, "bt_gotostore_cancel");
        assertFalse(dialog.isShowing());
        // Each OK click sends event 504 and the cancel sends 505, all with code 0. Two OKs and one
        // cancel give these three messages in this order.
        assertEquals("[GameManager.OnQSdkCallback: {\"event\":504,\"code\":0}, GameManager.OnQSdkCallback: {\"event\":504,\"code\":0}, "
                + "GameManager.OnQSdkCallback: {\"event\":505,\"code\":0}]", unityMessages().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void storePromptTakesTwoThirdsOfALandscapeScreen() {
        GTGoogleDialog dialog = new GTGoogleDialog(activity);
        dialog.show();
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The int cast truncates. For example, an 800-pixel-wide screen gives 800 * 0.66 = 528.
        assertEquals((int) (screenWidth * 0.66), dialog.getWindow().getAttributes().width);
    }

    @Test
    public void operationsPageLoadsWithThePlayersParameters() {
        // A login result is fed in first so the page URL can carry the user id. In the expected
        // URL, "u/1" is encoded as u%2F1 and the role "r 7" as r+7.
        YXSDK.getInstance().onLoginResult(new LoginResult("u/1", "t"));
        OperatingDialog dialog = new OperatingDialog(activity, "101", "r 7", "s2", "");
        dialog.show();
        WebView web = (WebView) dialog.findViewById(UniR.getViewID("web_operation"));
        assertEquals("http://localhost:18091/activity/sign-in?appId=1001&subAppId=2001&channelId=3&userId=u%2F1&roleId=r+7&serverId=s2&fromArea=&language=en-US",
                shadowOf(web).getLastLoadedUrl());
        // The close icon must dismiss the dialog.
        click(dialog, "iv_operation_close");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void operationsPageNeedsARoleAndAShippedActivity() {
        // With an empty role, the dialog only shows a toast, and the web view never loads a URL.
        OperatingDialog noRole = new OperatingDialog(activity, "101", "", "s2", "");
        noRole.show();
        assertEquals("Enter the game with a role first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) noRole.findViewById(UniR.getViewID("web_operation"))).getLastLoadedUrl());

        // An id of 999 gets inline content through loadDataWithBaseURL instead of a URL, while 101
        // loads the sign-in page.
        OperatingDialog notShipped = new OperatingDialog(activity, "999", "r7", "s2", "");
        notShipped.show();
        assertTrue(shadowOf((WebView) notShipped.findViewById(UniR.getViewID("web_operation"))).getLastLoadDataWithBaseURL().data.contains("Page not find"));
    }
}
