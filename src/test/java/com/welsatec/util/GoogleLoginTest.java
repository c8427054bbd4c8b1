/*
 * Checks GoogleLogin under Robolectric. Sign-in starts a Play services activity for a result, and
 * only an OK result carrying the login's own request code passes the account email on into
 * ShadowG.console. Play services must be installed at a high enough version code; otherwise
 * sign-in shows a toast and starts nothing.
 */
package com.welsatec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.welsatec.sdk.MopubAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    private MopubAD.MopubActivity activity;
    private GoogleLogin login;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MopubAD.MopubActivity.class).setup().get();
        login = new GoogleLogin(activity);
        // ShadowG.console is static, so it is emptied before each test to hold only that test's
        // messages.
        ShadowG.console.clear();
    }

    /**
     * Registers a package under the Play services name with the given versionCode, which signIn
     * checks before starting anything.
     */
    private void installPlayServices(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void signInSendsTheAccountEmailToNativeCode() {
        // This version code is high enough for signIn to start its activity; the 1000 used later
        // is not.
        installPlayServices(20000000);
        login.signIn();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The started intent must carry selfRequestCode, which onActivityResult later uses to
        // claim the answer.
        assertEquals(login.selfRequestCode, started.requestCode);
        assertEquals("com.google.android.gms", started.intent.getPackage());

        // The email extra arrives in the console with a google_id= prefix.
        login.onActivityResult(login.selfRequestCode, Activity.RESULT_OK, new Intent().putExtra("email", "player@example.com"));
        assertEquals(Arrays.asList("google_id=player@example.com"), ShadowG.console);
        login.signOut();
    }

    @Test
    public void failedNullOrForeignResultsSendNothing() {
        // A cancelled result, with or without data, and an OK result with a request code one off
        // must all be ignored.
        login.onActivityResult(login.selfRequestCode, Activity.RESULT_CANCELED, new Intent());
        login.onActivityResult(login.selfRequestCode, Activity.RESULT_CANCELED, null);
        login.onActivityResult(login.selfRequestCode + 1, Activity.RESULT_OK, new Intent().putExtra("email", "player@example.com"));
        assertTrue(ShadowG.console.isEmpty());
    }

    @Test
    public void missingOrOldPlayServicesStartNothing() {
        login.signIn();
        assertEquals("please download the google play service", ShadowToast.getTextOfLatestToast());
        installPlayServices(1000);
        login.signIn();
        assertEquals("please update your google play service", ShadowToast.getTextOfLatestToast());
        // Neither failed check started an activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
