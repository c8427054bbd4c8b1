/*
 * Tests JniProxy's static methods, which answer native code about the app, device, network,
 * manifest metadata and date, and pass game requests on to a listener. setUp builds an activity,
 * gives its package two metadata entries, and constructs a JniProxy with a listener that logs each
 * call. The static methods only work once that construction has run. The date test also acts as
 * the time server on the loopback address.
 */
package com.welsatec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class JniProxyTest {
    private Activity activity;
    // Each listener call as "name args", in order; the listener answers true.
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Written into the package's applicationInfo.metaData, where GetMetaString and GetMetaInt
        // read it.
        Bundle meta = new Bundle();
        meta.putString("channel_name", "store");
        meta.putInt("game_version", 42);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = meta;
        // A dynamic proxy implements every OnJniListener method at once, so a new listener method
        // needs no change here.
        JniProxy.OnJniListener listener = (JniProxy.OnJniListener) Proxy.newProxyInstance(
                JniProxy.OnJniListener.class.getClassLoader(), new Class<?>[]{JniProxy.OnJniListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + " " + (args == null ? "[]" : Arrays.toString(args)));
                    // Boolean methods answer true so HasVideo, HasInterstitial and OnRequest can
                    // be checked; void methods get null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // The instance is not kept; constructing it is what gives the static methods their
        // activity and listener.
        new JniProxy(activity, listener);
    }

    @Test
    public void appAndDeviceInfo() {
        String packageName = activity.getPackageName();
        assertEquals(packageName, JniProxy.GetPackageName());
        assertEquals(activity.getApplication().getPackageResourcePath(), JniProxy.GetResourcePath());
        // The storage path is the app's own folder under external storage and ends in a slash.
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + packageName + "/files/",
                JniProxy.GetStoragePath());
        // GetLanguage follows the default Locale, joining language and country with an underscore.
        Locale.setDefault(Locale.CANADA_FRENCH);
        assertEquals("fr_CA", JniProxy.GetLanguage());
        // No device id is available here, which is expected to come back as the empty string.
        assertEquals("", JniProxy.GetDeviceId());
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("310260");
        // The IMSI answer is the SIM operator code set just before.
        assertEquals("310260", JniProxy.GetDeviceImsi());
        // The channel is a fixed string and does not come from the channel_name metadata.
        assertEquals("android_gp", JniProxy.GetChannel());

        // The expected index is the language's position in this list, from en at 0 to ru at 6,
        // read from the resources' configuration.
        String[] languages = {"en", "zh", "ar", "fa", "de", "fr", "ru"};
        for (int i = 0; i < languages.length; i++) {
            Configuration configuration = activity.getResources().getConfiguration();
            configuration.setLocale(new Locale(languages[i]));
            activity.getResources().updateConfiguration(configuration, null);
            assertEquals(languages[i], String.valueOf(i), JniProxy.GetLanguageIndex());
        }
    }

    @Test
    public void networkAvailability() {
        // The default active network counts as connected.
        assertTrue(JniProxy.IsNetworkAvailable());
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network and then no network at all must both read as unavailable.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(JniProxy.IsNetworkAvailable());
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(JniProxy.IsNetworkAvailable());
    }

    @Test
    public void rateGameOpensTheStorePage() {
        // Without the store app, any app that opens market links shows the page; with none, nothing.
        JniProxy.RateGame();
        // With no store app, the intent has no component, so any app that takes market links may
        // open it.
        assertNull(shadowOf(activity).getNextStartedActivity().getComponent());
        // With checkActivities on, starting an intent nothing resolves throws. RateGame is
        // expected to absorb that and start nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        JniProxy.RateGame();
        shadowOf(activity.getApplication()).checkActivities(false);

        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Once the store package has a launchable activity, RateGame is expected to target it
        // explicitly.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, launcher);

        JniProxy.RateGame();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
        assertEquals(store, started.getComponent());
        // IsAppInstalled answers true only for a package the package manager knows.
        assertTrue(JniProxy.IsAppInstalled("com.android.vending"));
        assertFalse(JniProxy.IsAppInstalled("com.example.missing"));
    }

    @Test
    public void manifestMetaData() {
        assertEquals("store", JniProxy.GetMetaString("channel_name"));
        assertEquals(42, JniProxy.GetMetaInt("game_version"));
        // Missing keys give null for strings and 0 for ints.
        assertNull(JniProxy.GetMetaString("missing"));
        assertEquals(0, JniProxy.GetMetaInt("missing"));
    }

    // 1.us.pool.ntp.org stands for 127.0.0.1 in src/test/resources/hosts; the test is its server.
    @Test
    public void dateComesFromTheNtpServerAndIsKept() throws Exception {
        // Before any server has answered, the date is all zeros.
        assertEquals("0000-00-00", JniProxy.GetDate());

        long noon = 1709208000000L; // 2024-02-29 12:00 UTC
        // Binds the NTP port on loopback so the SntpClient request lands here.
        try (DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                try {
                    byte[] packet = new byte[48];
                    DatagramPacket request = new DatagramPacket(packet, packet.length);
                    server.receive(request);
                    // Copies the client's transmit timestamp into the originate field, as a server
                    // does.
                    System.arraycopy(packet, 40, packet, 24, 8);
                    packet[0] = 0x1c; // version 3, server mode
                    packet[1] = 1;
                    // 2208988800 is 25567 days of 86400 seconds, the same value as SntpClient's
                    // OFFSET_1900_TO_1970.
                    long seconds = noon / 1000 + 2208988800L;
                    for (int i = 0; i < 4; i++) {
                        // Receive and transmit get the same seconds with a zero fraction, so the
                        // answer shows no time spent at the server.
                        packet[32 + i] = packet[40 + i] = (byte) (seconds >> (24 - 8 * i));
                        packet[36 + i] = packet[44 + i] = 0;
                    }
                    server.send(new DatagramPacket(packet, packet.length, request.getSocketAddress()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            answer.start();
            // GetDate blocks on the request while the thread answers. join makes sure the thread
            // has finished before the socket closes.
            assertEquals("2024-02-29", JniProxy.GetDate());
            answer.join();
        }
        // With the server gone, the same date comes back, so the first result is kept and reused.
        assertEquals("2024-02-29", JniProxy.GetDate());
    }

    @Test
    public void nativeRequestsReachTheListener() {
        JniProxy.StartIap(3);
        assertTrue(JniProxy.OnRequest(4));
        JniProxy.SubmitLeaderBoard("board", 100);
        JniProxy.SubmitAchievement("achievement", 0.5f);
        JniProxy.EventRecord("level");
        JniProxy.EventRecord("level", "2");
        JniProxy.EventRecordBegin("boss");
        JniProxy.EventRecordEnd("boss");
        JniProxy.InterstitialAd();
        assertTrue(JniProxy.HasVideo("video"));
        assertTrue(JniProxy.HasInterstitial("inter"));
        JniProxy.ShowVideo("video");
        JniProxy.ShowInterstitial("inter");
        JniProxy.InitAds("ads");
        // Each call must reach the matching listener method, in order. Arguments are shown as
        // Arrays.toString prints them, so 0.5f appears as 0.5 and InterstitialAd's empty argument
        // list as [].
        assertEquals(Arrays.asList("onStartIap [3]", "onGameRequest [4]", "onSubmitLeaderBoard [board, 100]",
                "onSubmitAchievement [achievement, 0.5]", "onEventRecord [level]", "onEventRecord [level, 2]",
                "onEventRecordBegin [boss]", "onEventRecordEnd [boss]", "onInterstitialAd []", "onHasVideo [video]",
                "onHasInterstitial [inter]", "onShowVideo [video]", "onShowInterstitial [inter]", "onInitAds [ads]"),
                calls);
    }
}
