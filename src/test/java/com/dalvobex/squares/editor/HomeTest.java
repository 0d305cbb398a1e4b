/*
 * Checks the buttons on StartActivity. Before each test, the static AdManager ids are filled and
 * then the activity is built. assertOpened reads the next launched intent; the other editor tests
 * also use it to check which screen opened.
 */
package com.dalvobex.squares.editor;

import static com.dalvobex.squares.editor.EditorTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalvobex.squares.R;
import com.dalvobex.squares.activity.AlbumActivity;
import com.dalvobex.squares.activity.DashboardActivity;
import com.dalvobex.squares.activity.StartActivity;
import com.dalvobex.squares.more.activity.LoginActivity;
import com.dalvobex.squares.more.helper.LoginPrefs;
import com.dalvobex.squares.utils.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StartActivity home;

    @Before
    public void openHome() {
        // the home buttons are wired only once the splash screen has stored an ad unit id
        AdManager.admobUnitId = "admob-unit";
        AdManager.fbPlacementId = "fb-banner";
        AdManager.fbInterstitialId = "fb-interstitial";
        home = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    static void assertOpened(Class<? extends Activity> screen, Activity from) {
        // Takes the next started intent off the queue, so two calls in a row check two launches in
        // order; it throws NullPointerException if nothing was started.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editOpensTheDashboardAfterBothAdsFailOnlineAndAtOnceOffline() {
        home.findViewById(R.id.rl_edit).performClick();
        // Online, the click does not open the dashboard by itself; the dashboard opens only after
        // idle lets the ad loads finish without an ad.
        assertNull("waits for the ads", shadowOf(home).getNextStartedActivity());
        EditorTests.idle();
        assertOpened(DashboardActivity.class, home);

        EditorTests.goOffline();
        // Offline, the same click opens the dashboard at once, with no idle in between.
        home.findViewById(R.id.rl_edit).performClick();
        assertOpened(DashboardActivity.class, home);
    }

    @Test
    public void albumRateShareAndEarn() {
        click(home.findViewById(R.id.rl_album));
        assertOpened(AlbumActivity.class, home);

        click(home.findViewById(R.id.rl_rate));
        assertEquals("market://details?id=com.dalvobex.squares", shadowOf(home).getNextStartedActivity().getDataString());
        // With checkActivities on, starting an intent that no installed activity can handle
        // throws; the rate button must catch that and show a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(home.findViewById(R.id.rl_rate));
        assertEquals(" unable to find this app", ShadowToast.getTextOfLatestToast());
        // Turned off again, so the share and start launches below succeed without a matching
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        click(home.findViewById(R.id.rl_share));
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I Just Love this App:Squares"));
        // A stored referral code is put in front of the usual share text.
        new LoginPrefs(home).setReferral("REF42");
        click(home.findViewById(R.id.rl_share));
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("My Referal Code is here: REF42\nI Just Love this App:"));

        click(home.findViewById(R.id.rl_start));
        assertOpened(LoginActivity.class, home);
        // Start opens login and finishes home, so Back does not return here.
        assertTrue(home.isFinishing());
    }
}
