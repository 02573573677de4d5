/*
 * Runs the app's start-up screen: it applies the saved language, starts the Mobile Ads SDK, and
 * listens to a Firebase Realtime Database node for ad settings. It copies those settings into the
 * default SharedPreferences under SHOW_ADS and the four ADMOB_* keys. It also creates the
 * notification channel, subscribes to the messaging topic, and stores a language on first run from
 * the device language. After a two-second wait on a background thread it opens LoggedIn and
 * finishes itself.
 */
package com.pelmetia.saop;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;
import java.util.Map;

public class SplashScreen extends AppCompatActivity {
    /**
     * Title view; its text is picked from the resolved language code, not from string resources.
     */
    private TextView appNames;
    /**
     * Default preferences that take the ad settings; assigned in onCreate before the Firebase
     * listener is attached, so the callback can write to it.
     */
    SharedPreferences sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Applied before setContentView so the inflated layout uses this locale; an empty value
        // (nothing stored yet) keeps Locale.getDefault().
        SharedPreferences  language = getSharedPreferences("Languages", MODE_PRIVATE);
        String languages = language.getString("Languages", "");
        Locale locale = languages.isEmpty() ? Locale.getDefault() : new Locale(languages);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_splash_screen);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Nothing here waits for this callback; it only logs each adapter's description and
        // latency once the SDK finishes starting.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });



        Firebase.setAndroidContext(this);

        // Firebase Url
        Firebase adminPanelRef = new Firebase("https://ads-config.example");

        // A value listener fires once with the node's current data and again on every later
        // change, so each run rewrites the five keys below.
        adminPanelRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // A missing child reads as null, and putString with null removes the key. Later
                // reads then fall back to the getString defaults, as in the logs below.
                String showAds = snapshot.child("show_ads").getValue(String.class);
                String admobAppOpenId = snapshot.child("admob_ids").child("app_open_id").getValue(String.class);
                String admobBannerId = snapshot.child("admob_ids").child("banner_id").getValue(String.class);
                String admobInterstitialId = snapshot.child("admob_ids").child("interstitial_id").getValue(String.class);
                String admobNativeId = snapshot.child("admob_ids").child("native_id").getValue(String.class);

                // apply updates the in-memory preferences at once and writes to disk later. That
                // is why the getString reads just below already see the new values.
                sharedPrefs.edit().putString("SHOW_ADS", showAds).apply();
                sharedPrefs.edit().putString("ADMOB_APP_OPEN_ID", admobAppOpenId).apply();
                sharedPrefs.edit().putString("ADMOB_BANNER_ID", admobBannerId).apply();
                sharedPrefs.edit().putString("ADMOB_INTERSTITIAL_ID", admobInterstitialId).apply();
                sharedPrefs.edit().putString("ADMOB_NATIVE_ID", admobNativeId).apply();

                // These defaults show only when a key is absent, for example after a null value
                // removed it.
                Log.d("AdsManagerLOG", "SHOW ADS= " + sharedPrefs.getString("SHOW_ADS", "yes"));
                Log.d("AdsManagerLOG", "ADMOB APP OPEN ID= " + sharedPrefs.getString("ADMOB_APP_OPEN_ID", "ca-app-pub-3940256099942544/3419835294"));
                Log.d("AdsManagerLOG", "ADMOB BANNER ID= " + sharedPrefs.getString("ADMOB_BANNER_ID", "ca-app-pub-3940256099942544/6300978111"));
                Log.d("AdsManagerLOG", "ADMOB INTERSTITIAL ID= " + sharedPrefs.getString("ADMOB_INTERSTITIAL_ID", "ca-app-pub-3940256099942544/1033173712"));
                Log.d("AdsManagerLOG", "ADMOB NATIVE ID= " + sharedPrefs.getString("ADMOB_NATIVE_ID", "ca-app-pub-3940256099942544/2247696110"));

            }

            @Override
            public void onCancelled(FirebaseError error) {

                // On cancellation the preferences keep whatever values an earlier onDataChange
                // stored.
                Log.d("AdsManagerLOG", "Firebase ERROR= " + error.getMessage());

            }
        });


        // Notification channels exist only from API 26 (O); older devices skip this block.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The channel id matches the topic name subscribed to below. The vibration pattern
            // waits 400 ms, vibrates 500 ms, then waits 300 ms.
            NotificationChannel notificationChannel = new NotificationChannel("Callernamedetector", "Callernamedetector", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(soundUri, audioAttributes);
            notificationChannel.setVibrationPattern(new long[]{400, 500, 300});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The completion listener is empty, so the subscription's outcome does not affect the
        // flow.
        FirebaseMessaging.getInstance().subscribeToTopic("Callernamedetector").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });

        appNames = findViewById(R.id.appNames);
        // On first run this is still empty, and Locale.getDefault() is still the device locale set
        // above. A device language of "fr" (for example fr-CA) stores "fr", "ar" stores "ar", and
        // anything else stores "en".
        SharedPreferences languagesPrefs = getSharedPreferences("Languages", MODE_PRIVATE);
        String Language = languagesPrefs.getString("Languages", "");
        if (Language.isEmpty()) {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
                languagesPrefs.edit().putString("Languages", "ar").apply();
                Language = "ar";
            } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr")) {
                languagesPrefs.edit().putString("Languages", "fr").apply();
                Language = "fr";
            } else {
                languagesPrefs.edit().putString("Languages", "en").apply();
                Language = "en";
            }
        }
        // Language is non-empty by this point in every branch, so this always reapplies the
        // locale. On first run that happens after setContentView, which is why the title text is
        // set explicitly below.
        if (!Language.isEmpty()) {
            Locale appLocale = new Locale(Language);
            Locale.setDefault(appLocale);
            Configuration appConfig = new Configuration();
            appConfig.locale = appLocale;
            getBaseContext().getResources().updateConfiguration(appConfig, getBaseContext().getResources().getDisplayMetrics());
        }
        if (Language.equalsIgnoreCase("ar")) {
            appNames.setText("اسم المتصل وهويته");
        } else if (Language.equalsIgnoreCase("fr")) {
            appNames.setText("Détecteur de nom de l'appelant");
        } else {
            appNames.setText("ID Caller Name");
        }

        // Sleeps 2000 ms off the main thread. The finally block opens LoggedIn and finishes even
        // if the sleep is interrupted.
        Thread thread = new Thread() {
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    startActivity(new Intent(SplashScreen.this, LoggedIn.class));
                    finish();
                }
            }
        };
        thread.start();
    }
}
