// Stand-in for the Google Mobile Ads SDK's MobileAds, which needs Google Play services: its one
// adapter, the SDK's own, is not ready since no ad service is reachable here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.elapsedRealtime();
        new Handler(Looper.getMainLooper()).post(() -> {
            AdapterStatus status = new AdapterStatus("Not ready: no ad service is reachable",
                    (int) (SystemClock.elapsedRealtime() - start));
            listener.onInitializationComplete(
                    () -> Collections.singletonMap(MobileAds.class.getName(), status));
        });
    }
}
