/*
 * Launches UserLocation with a contact's coordinates, name and number as string extras and reads
 * the map's text from the stub SupportMapFragment's view. The tests cover the fine location
 * request, the toast with and without a last known fix, which permission results rerun the map
 * setup, the saved language and the back button; the contact's marker is expected whether or not
 * permission is held.
 */
package com.pelmetia.saop;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.Context.MODE_PRIVATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UserLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private UserLocation start() {
        Intent intent = new Intent(app, UserLocation.class).putExtra("latitude", "48.85")
                .putExtra("longitude", "2.35").putExtra("name", "Emma").putExtra("Contact", "555");
        return Robolectric.buildActivity(UserLocation.class, intent).setup().get();
    }

    private static String map(UserLocation screen) {
        return ((TextView) screen.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
    }

    @Test
    public void withoutPermissionAsksForFineLocationAndShowsTheContactOnTheMap() {
        UserLocation screen = start();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // 101 is the request code whose grant the later test shows reruns the map setup.
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // The format comes from the GoogleMap stub: the camera sits on the contact at zoom 15,
        // printed as a float.
        assertEquals("Marker Emma (555) at (48.85, 2.35)\nCamera at (48.85, 2.35), zoom 15.0", map(screen));
    }

    @Test
    public void withPermissionShowsTheContactWithOrWithoutALastKnownFix() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        UserLocation withoutFix = start();
        // With permission but no last known fix the stub client yields null, and the screen shows
        // Failed.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(map(withoutFix).startsWith("Marker Emma (555) at (48.85, 2.35)"));

        // Clears the first launch's toast so the check below sees only the second launch.
        ShadowToast.reset();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The stub client keeps the fix with the latest time, and simulateLocation makes this the
        // GPS provider's last known fix.
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        UserLocation withFix = start();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(map(withFix).startsWith("Marker Emma (555) at (48.85, 2.35)"));
    }

    @Test
    public void onlyAGrantForCode101RunsInitMapAgain() {
        UserLocation screen = start();
        // Granted only after start, so the launch ran without permission and only the results
        // below can make the screen retry.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        String[] permissions = {ACCESS_FINE_LOCATION};
        screen.onRequestPermissionsResult(101, permissions, new int[]{PERMISSION_DENIED});
        // Neither a denial for 101 nor a grant under code 7 reruns the setup, so no Failed toast
        // appears.
        screen.onRequestPermissionsResult(7, permissions, new int[]{PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        screen.onRequestPermissionsResult(101, permissions, new int[]{PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        // With permission now held and no fix, a rerun ends in Failed, which proves it happened.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appliesTheSavedLanguage() {
        app.getSharedPreferences("Languages", MODE_PRIVATE).edit().putString("Languages", "ar").commit();
        start();
        assertEquals("ar", Locale.getDefault().getLanguage());
    }

    @Test
    public void backClosesTheScreen() {
        UserLocation screen = start();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
