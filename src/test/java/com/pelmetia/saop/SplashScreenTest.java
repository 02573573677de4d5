/*
 * Launches SplashScreen under Robolectric and checks its start-up work: the title and locale from
 * the saved language, the language stored on a first launch, remote ad settings copied into
 * default preferences, the ad adapter log, the notification channel, the topic subscription and
 * the later move to LoggedIn. Every test goes through start, which resets the shared Languages
 * preferences first, and tests that wait on background work poll through await.
 */
package com.pelmetia.saop;

import static android.content.Context.MODE_PRIVATE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * The file and the key inside it are both named Languages; start writes and the first-launch
     * test reads through this same handle.
     */
    private final SharedPreferences languages =
            RuntimeEnvironment.getApplication().getSharedPreferences("Languages", MODE_PRIVATE);

    private SplashScreen start(String savedLanguage) {
        // Cleared first because the case loops launch several times in one test, so the previous
        // case's language would linger; with null nothing is written and the splash sees a first
        // launch.
        languages.edit().clear().commit();
        if (savedLanguage != null) {
            languages.edit().putString("Languages", savedLanguage).commit();
        }
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** Runs the main looper until done holds, for up to ten seconds: the client and the splash work off it. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; it returns early once done holds and
        // silently when time runs out, leaving the caller's assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static boolean logged(String tag, String message) {
        // Prefix match, so any text after the expected start, such as the rest of a description,
        // does not matter.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(message));
    }

    @Test
    public void showsTheTitleInTheSavedLanguageAndAppliesIt() {
        String[][] cases = {{"ar", "اسم المتصل وهويته"}, {"fr", "Détecteur de nom de l'appelant"}, {"de", "ID Caller Name"}};
        for (String[] c : cases) {
            SplashScreen splash = start(c[0]);
            assertEquals(c[1], ((TextView) splash.findViewById(R.id.appNames)).getText().toString());
            assertEquals(c[0], Locale.getDefault().getLanguage());
        }
    }

    @Test
    public void firstLaunchStoresTheDeviceLanguageWhenArabicOrFrenchElseEnglish() {
        String[][] cases = {{"ar", "ar"}, {"fr", "fr"}, {"de", "en"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0]));
            start(null);
            // For the de case the device language is neither Arabic nor French, so en is stored.
            assertEquals(c[1], languages.getString("Languages", ""));
        }
    }

    @Test
    public void copiesTheRemoteAdSettingsAndRemovesMissingOnes() throws InterruptedException {
        start("en");
        // A mutable copy, since Map.of maps reject remove; the banner entry is dropped from this
        // same object before settings is sent again.
        Map<String, Object> ids = new HashMap<>(Map.of("app_open_id", "open", "banner_id", "banner",
                "interstitial_id", "interstitial", "native_id", "native"));
        Map<String, Object> settings = Map.of("show_ads", "no", "admob_ids", ids);
        new Firebase("https://ads-config.example").setValue(settings);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Waits for the copied values; the equality below also proves that no other key sits in
        // the default preferences.
        await(() -> prefs.contains("SHOW_ADS"));
        assertEquals(Map.of("SHOW_ADS", "no", "ADMOB_APP_OPEN_ID", "open", "ADMOB_BANNER_ID", "banner",
                "ADMOB_INTERSTITIAL_ID", "interstitial", "ADMOB_NATIVE_ID", "native"), prefs.getAll());

        ids.remove("banner_id");
        new Firebase("https://ads-config.example").setValue(settings);
        await(() -> !prefs.contains("ADMOB_BANNER_ID"));
        assertFalse(prefs.contains("ADMOB_BANNER_ID"));
        assertTrue(logged("AdsManagerLOG", "ADMOB BANNER ID= ca-app-pub-3940256099942544/6300978111"));
    }

    @Test
    public void logsEachAdapterOnceAdsAreStarted() {
        start("en");
        // The stub MobileAds reports one adapter keyed by its class name with a description
        // starting Not ready, so this single line is expected.
        assertTrue(logged("MyApp", "Adapter name: com.google.android.gms.ads.MobileAds, Description: Not ready"));
    }

    @Test
    public void createsTheNotificationChannelWithSoundAndVibration() {
        NotificationChannel channel = start("en").getSystemService(NotificationManager.class)
                .getNotificationChannel("Callernamedetector");
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), channel.getSound());
        assertEquals(AudioAttributes.USAGE_NOTIFICATION, channel.getAudioAttributes().getUsage());
        assertArrayEquals(new long[]{400, 500, 300}, channel.getVibrationPattern());
    }

    @Test
    public void subscribesToTheTopic() {
        start("en");
        assertTrue(logged("FirebaseMessaging", "Subscribed to topic Callernamedetector"));
    }

    @Test
    public void opensLoggedInAfterTwoSecondsAndFinishes() throws InterruptedException {
        SplashScreen splash = start("en");
        // Nothing is started right after setup, so the move to LoggedIn is delayed rather than
        // done on creation.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        await(splash::isFinishing);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoggedIn.class.getName(), next.getComponent().getClassName());
    }
}
