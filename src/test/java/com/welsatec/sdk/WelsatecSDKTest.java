/*
 * Drives WelsatecSDK end to end under Robolectric. Ad loads complete only when the main looper is
 * idled, so each test idles at chosen points to tell a queued load from a finished one. Tests run
 * in name order because the wrappers' static state carries from one to the next. Each test after
 * the first calls startAll to configure and start all five networks.
 */
package com.welsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The wrappers keep static state for the whole sandbox: the start test runs first, before Vungle
// is ever configured; every later test configures all five networks again.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WelsatecSDKTest {
    /**
     * Network tags as WelsatecSDK takes them. The reward tests expect the listener to receive
     * these same strings in this order.
     */
    private static final String[] TAGS = {"admob", "unity", "vungle", "fb", "mp"};

    private MopubAD.MopubActivity activity;
    private final List<String> rewards = new ArrayList<String>();
    /**
     * Each reward appends the network name it is given, so rewards records who paid and in what
     * order.
     */
    private final WelsatecSDK.AdShowFinish onReward = rewards::add;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MopubAD.MopubActivity.class).setup().get();
    }

    // A load left queued would be dropped with the looper and keep its in-flight flag for good.
    @After
    public void finishLoads() {
        idle();
    }

    private void configureFour() {
        WelsatecSDK.setMobileAdId("admob-app", "admob-inter", "admob-video");
        WelsatecSDK.setUnityAdId("unity-game", "unity-inter", "unity-video");
        WelsatecSDK.setFaceBookAdId("fb-inter", "fb-video");
        WelsatecSDK.setMopubAdId("mp-inter", "mp-video");
    }

    /**
     * adName picks the show policy; the tests use "welsatec", "google", "mopub" and "plain".
     */
    private void startAll(String adName) {
        configureFour();
        WelsatecSDK.setVungleAdId("vungle-app", new ArrayList<String>(Arrays.asList("vungle-inter", "vungle-video")));
        WelsatecSDK.initializeAds(activity, adName);
        // Idling lets every first load finish, so all five networks start with ready ads.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a_initializeAdsStartsConfiguredNetworksOnly() {
        configureFour();
        WelsatecSDK.initializeAds(activity, "welsatec");
        // Asked before MoPub has started, as the game may; its first load still runs once it has.
        assertFalse(WelsatecSDK.hasInterstitial("mp"));
        idle();
        for (String who : new String[]{"admob", "unity", "fb", "mp"}) {
            assertTrue(who, WelsatecSDK.hasInterstitial(who));
            assertTrue(who, WelsatecSDK.hasVideo(who));
        }
        assertFalse(WelsatecSDK.hasInterstitial("vungle"));
        assertFalse(WelsatecSDK.hasVideo("vungle"));

        // A second initializeAds must not start Unity again, so UnityAds.initializations is
        // expected to stay at 1.
        WelsatecSDK.initializeAds(activity, "welsatec");
        idle();
        assertEquals(1, UnityAds.initializations);
    }

    @Test
    public void b_shownInterstitialIsReplacedByTheNextLoad() {
        startAll("welsatec");
        for (String who : TAGS) {
            assertTrue(who, WelsatecSDK.hasInterstitial(who));
            WelsatecSDK.showInterstitial(who);
            // A shown ad is used up at once; its replacement is only queued.
            assertFalse(who, WelsatecSDK.hasInterstitial(who));
        }
        // Running the queued reloads restores every interstitial.
        idle();
        for (String who : TAGS) {
            assertTrue(who, WelsatecSDK.hasInterstitial(who));
        }
    }

    @Test
    public void c_rewardedVideoNamesTheNetworkThatPlayedIt() {
        startAll("welsatec");
        for (String who : TAGS) {
            WelsatecSDK.showVideo(who, onReward);
            // The reward arrives at once for each network, before any idle refills the video.
            assertFalse(who, WelsatecSDK.hasVideo(who));
        }
        assertEquals(Arrays.asList(TAGS), rewards);

        // A video closed before its end grants nothing, and a new one loads in its place.
        idle();
        // closedBeforeEnd makes the next Facebook video end early. It is reset right after so
        // later shows complete.
        RewardedVideoAd.closedBeforeEnd = true;
        WelsatecSDK.showVideo("fb", onReward);
        RewardedVideoAd.closedBeforeEnd = false;
        idle();
        assertTrue(WelsatecSDK.hasVideo("fb"));
        assertEquals(Arrays.asList(TAGS), rewards);
    }

    @Test
    public void d_lifecycleReachesTheNetworks() {
        startAll("welsatec");
        // Expected states after each call in turn. AdMob's rewarded instance only reacts to
        // resume, pause and destroy, so start, stop and back press leave it paused, while MoPub
        // sees every call.
        String[] admob = {"resumed", "paused", "paused", "paused", "paused", "destroyed"};
        String[] mopub = {"resumed", "paused", "started", "stopped", "back pressed", "destroyed"};
        Runnable[] calls = {WelsatecSDK::onResume, WelsatecSDK::onPause, WelsatecSDK::onStart,
                WelsatecSDK::onStop, WelsatecSDK::onBackPressed, WelsatecSDK::onDestroy};
        for (int i = 0; i < calls.length; i++) {
            calls[i].run();
            assertEquals(admob[i], MobileAds.getRewardedVideoAdInstance(activity).state);
            assertEquals(mopub[i], MoPub.state);
        }
    }

    @Test
    public void e_googleAndMopubForceTheirNetwork() {
        startAll("google");
        WelsatecSDK.showVideo("fb", onReward);
        WelsatecSDK.showInterstitial("unity");
        // It answers false although Unity's own placement is still ready, so the interstitial
        // shown under "google" did not come from Unity.
        assertFalse(WelsatecSDK.hasInterstitial("unity"));
        assertTrue(UnityAds.isReady("unity-inter"));
        startAll("mopub");
        WelsatecSDK.showVideo("fb", onReward);
        // Only the two video shows pay: admob under "google" and mp under "mopub".
        assertEquals(Arrays.asList("admob", "mp"), rewards);
    }

    @Test
    public void f_welsatecFallsBackInItsOrder() {
        startAll("welsatec");
        // Nothing answers to "none", so each show takes the first ready network of the chain.
        for (int i = 0; i < 5; i++) {
            WelsatecSDK.showVideo("none", onReward);
        }
        // Five shows give four rewards. Once fb, vungle, admob and unity are used up with nothing
        // reloaded, the fifth show pays nothing, even though mp's video is still ready, because mp
        // is not in the chain.
        assertEquals(Arrays.asList("fb", "vungle", "admob", "unity"), rewards);

        String[] interstitialChain = {"unity", "fb", "admob", "vungle"};
        for (int i = 0; i < interstitialChain.length; i++) {
            WelsatecSDK.showInterstitial("none");
            for (int j = 0; j < interstitialChain.length; j++) {
                // After show i, exactly the networks later in the chain (j > i) are still ready.
                assertEquals(interstitialChain[j], j > i, WelsatecSDK.hasInterstitial(interstitialChain[j]));
            }
        }
        // mp is not in the interstitial chain, so its ad is untouched.
        assertTrue(WelsatecSDK.hasInterstitial("mp"));
    }

    @Test
    public void g_failedLoadIsRetriedByTheNextHasCall() {
        startAll("welsatec");
        WelsatecSDK.setMobileAdId("admob-app", "admob-inter", "");
        WelsatecSDK.setFaceBookAdId("", "");
        // The reloads after these ads are for the empty ids, and fail.
        WelsatecSDK.showVideo("admob", onReward);
        WelsatecSDK.showVideo("fb", onReward);
        WelsatecSDK.showInterstitial("fb");
        // The failed reloads finish here and leave both networks empty.
        idle();
        String[] failed = {"admob", "fb"};
        // A has call on an empty network starts a new load. These retries still use the empty ids
        // and fail at the next idle.
        for (String who : failed) {
            assertFalse(who, WelsatecSDK.hasVideo(who));
        }
        assertFalse(WelsatecSDK.hasInterstitial("fb"));
        idle();
        WelsatecSDK.setMobileAdId("admob-app", "admob-inter", "admob-video");
        WelsatecSDK.setFaceBookAdId("fb-inter", "fb-video");
        // With the ids restored, these has calls start loads with the good ids and answer false
        // while the loads are queued.
        for (String who : failed) {
            assertFalse(who, WelsatecSDK.hasVideo(who));
        }
        assertFalse(WelsatecSDK.hasInterstitial("fb"));
        idle();
        // Idling completes those retries, so both networks are ready again without another show.
        for (String who : failed) {
            assertTrue(who, WelsatecSDK.hasVideo(who));
        }
        assertTrue(WelsatecSDK.hasInterstitial("fb"));
    }

    @Test
    public void h_unknownWhoHasNothing() {
        startAll("plain");
        assertFalse(WelsatecSDK.hasInterstitial("other"));
        assertFalse(WelsatecSDK.hasVideo("other"));
        WelsatecSDK.showInterstitial("other");
        WelsatecSDK.showVideo("other", onReward);
        // Under "plain" the unknown tag matched nothing: no show happened, so unity's interstitial
        // is still ready and no reward was paid.
        assertTrue(WelsatecSDK.hasInterstitial("unity"));
        assertTrue(rewards.isEmpty());
    }
}
