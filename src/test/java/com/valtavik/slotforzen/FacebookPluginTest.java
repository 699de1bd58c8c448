/*
 * Robolectric tests of the Facebook flows that the game starts through JniBridgeCtrl, checked by
 * the screen each one opens for a result and by the login results ShadowJniBridgeCtrl records.
 * Each test chooses whether a token is present and whether the Facebook app is installed before
 * the activity is built, since onCreate makes the FacebookPlugin.
 */
package com.valtavik.slotforzen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniBridgeCtrl.class)
public class FacebookPluginTest {
    private SlotForzen mActivity;

    @Before
    public void setUp() {
        ShadowJniBridgeCtrl.loginStatus.clear();
        // A null current token leaves each test signed out unless start signs it in.
        AccessToken.setCurrentAccessToken(null);
    }

    private void start(boolean signedIn, boolean appInstalled) {
        // Both choices are made before the activity, and with it the FacebookPlugin, is created.
        if (signedIn) {
            AccessToken.setCurrentAccessToken(new AccessToken(Arrays.asList("public_profile")));
        }
        if (appInstalled) {
            PackageInfo app = new PackageInfo();
            app.packageName = "com.facebook.katana";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
        mActivity = Robolectric.buildActivity(SlotForzen.class).setup().get();
    }

    private ShadowActivity.IntentForResult screen(int requestCode) {
        // Takes the next screen started for a result and fails the test if it was started with
        // another request code.
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private void answer(ShadowActivity.IntentForResult screen, int resultCode) {
        // Returns the result through the activity's onActivityResult, which passes it to the
        // plugin, then idles the looper so posted callbacks run.
        shadowOf(mActivity).receiveResult(screen.intent, resultCode, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginReachesTheGame() {
        start(false, false);
        JniBridgeCtrl.jniFbLoginOrInvite();
        ShadowActivity.IntentForResult login = screen(LoginManager.REQUEST_CODE);
        // Signed out, the call logs in with read permissions first rather than inviting.
        assertEquals(Arrays.asList("public_profile", "user_friends"), login.intent.getStringArrayListExtra("permissions"));
        answer(login, Activity.RESULT_OK);
        assertEquals(Arrays.asList(true), ShadowJniBridgeCtrl.loginStatus);
        assertTrue(JniBridgeCtrl.jniGetFacebookStatus());

        // Logging out makes the next call ask for login again.
        FacebookPlugin.logout(0);
        JniBridgeCtrl.jniFbLoginOrInvite();
        login = screen(LoginManager.REQUEST_CODE);
        assertEquals(Arrays.asList("public_profile", "user_friends"), login.intent.getStringArrayListExtra("permissions"));
        answer(login, Activity.RESULT_CANCELED);
        // The canceled login appends false and the status reads signed out.
        assertEquals(Arrays.asList(true, false), ShadowJniBridgeCtrl.loginStatus);
        assertFalse(JniBridgeCtrl.jniGetFacebookStatus());
    }

    @Test
    public void signedInInviteShowsWhereTheAppIs() {
        start(true, true);
        JniBridgeCtrl.jniFbLoginOrInvite();
        // Signed in with the app installed, the invite dialog opens at once.
        assertNotNull(screen(AppInviteDialog.REQUEST_CODE).intent.getStringExtra("applinkUrl"));
    }

    @Test
    public void signedInInviteWithoutTheAppAsksToPublishFirst() {
        start(true, false);
        JniBridgeCtrl.jniFbLoginOrInvite();
        ShadowActivity.IntentForResult login = screen(LoginManager.REQUEST_CODE);
        // Without the app, a signed-in invite first asks for publish permission.
        assertEquals(Arrays.asList("publish_actions"), login.intent.getStringArrayListExtra("permissions"));
        answer(login, Activity.RESULT_OK);
        // The invite dialog still cannot show, so the invite stays pending.
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList(true), ShadowJniBridgeCtrl.loginStatus);
    }

    @Test
    public void shareShowsTheContentOrAsksToPublish() {
        start(false, true);
        // With the app installed, sharing opens the share dialog even while signed out.
        JniBridgeCtrl.jniFbShare("http://localhost/share.png", "I won 100 coins");
        Intent share = screen(ShareDialog.REQUEST_CODE).intent;
        assertEquals("I won 100 coins", share.getStringExtra("description"));
        assertEquals("http://localhost/share.png", share.getStringExtra("imageUrl"));

        // Removing the app makes the same share ask for publish permission instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.facebook.katana");
        JniBridgeCtrl.jniFbShare("http://localhost/share.png", "I won 100 coins");
        assertEquals(Arrays.asList("publish_actions"),
                screen(LoginManager.REQUEST_CODE).intent.getStringArrayListExtra("permissions"));
    }

    @Test
    public void gameRequestShowsItsScreen() {
        start(true, false);
        // Signed in without the app, a game request still opens its own dialog.
        FacebookPlugin.gameRequests(0);
        assertEquals("This is Request Message", screen(GameRequestDialog.REQUEST_CODE).intent.getStringExtra("message"));
    }
}
