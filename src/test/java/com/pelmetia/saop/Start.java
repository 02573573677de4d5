/*
 * Chooses the run by the screen property: with it, an intent for that class in the app's package
 * is built from the extras; without it, the launch activity runs until it finishes and the intent
 * it started is followed. show turns an intent's component into an Activity class by reflection,
 * builds and idles it, then print walks its views.
 */
package com.pelmetia.saop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as a phone does (mvn test -Dtest=Start): the launch intent that
 * the manifest gives, past its two seconds, then the screen it opened. -Dscreen=UserLocation
 * -Dextras=latitude=48.85,longitude=2.35,name=Emma,Contact=555 starts that screen with those
 * string extras instead, as am start -n … --es would. Each screen's text is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen");
        if (screen != null) {
            Intent intent = new Intent().setClassName(app, app.getPackageName() + "." + screen);
            // Entries without = are skipped, which also covers the empty default; the limit of 2
            // keeps later = in the value, so name=a=b gives name and a=b.
            for (String extra : System.getProperty("extras", "").split(",")) {
                String[] pair = extra.split("=", 2);
                if (pair.length == 2) {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
            show(intent);
            return;
        }
        Activity splash = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // At most 100 rounds of 50 ms, about five seconds; if nothing was started by then, next is
        // null and the following line throws.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashScreen opened " + next.getComponent().getShortClassName());
        show(next);
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs posted work, such as the map stub's getMapAsync callback, so its text is there to
        // print.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(type.getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Depth-first; only TextView text is printed, so subclasses such as buttons appear while image
     * or empty views are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
