/*
 * Shows a map marker at the coordinates passed in the "latitude" and "longitude" string extras,
 * titled with the "name" and "Contact" extras. onCreate applies the saved language, gets the fused
 * location client and calls initMap. initMap either requests location permission or fetches the
 * last known location, and both paths load the map asynchronously. onMapReady places the marker
 * only on its first call, using mMap as the guard, so the extra initMap run after a permission
 * grant adds no second marker.
 */
package com.pelmetia.saop;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Locale;

public class UserLocation extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Used only for the last-known-location lookup in initMap.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Null until the first onMapReady; non-null afterwards and acts as the "marker already placed"
     * flag.
     */
    private GoogleMap mMap;
    SupportMapFragment supportMapFragment;
    /**
     * Set from the last known location when one is cached; the marker position comes from the
     * extras instead.
     */
    private Location currentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences languages = getSharedPreferences("Languages", MODE_PRIVATE);
        String languageType = languages.getString("Languages", "");
        // Applied before setContentView so the layout inflates with the stored language.
        Locale locale = new Locale(languageType);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_user_location);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        initMap();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the base class's back handling directly, so the button acts like the
                // system back action.
                UserLocation.super.onBackPressed();
            }
        });

    }

    /**
     * Without either location permission, this requests fine location with code 101 and still
     * loads the map. The marker needs only the intent extras. With permission, the map loads once
     * the last known location is asked for, whether or not a fix is cached.
     */
    public void initMap() {

        // Either fine or coarse permission is enough to skip the request; the request only happens
        // when both are missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Request code 101 is the value onRequestPermissionsResult matches on.
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.ACCESS_FINE_LOCATION}, 101);

            supportMapFragment = (SupportMapFragment) getSupportFragmentManager().
                    findFragmentById(R.id.map);
            supportMapFragment.getMapAsync(this);
            return;
        }

        // The result arrives asynchronously, and the map is loaded from the success callback.
        Task<Location> task = fusedLocationClient.getLastLocation();
        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                if (location != null) {
                    currentLocation = location;

                } else {
                    // getLastLocation gives null when no fix is cached; the marker needs only the
                    // extras, so the map still loads.
                    Toast.makeText(UserLocation.this, "Failed", Toast.LENGTH_SHORT).show();
                }
                supportMapFragment = (SupportMapFragment) getSupportFragmentManager().
                        findFragmentById(R.id.map);
                supportMapFragment.getMapAsync(UserLocation.this);
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // A grant after the map loaded runs initMap again; the marker is already there.
        if (mMap != null) {
            return;
        }
        mMap = googleMap;
        String latitude = getIntent().getStringExtra("latitude");
        // The extras are decimal strings; for example "48.85" parses to 48.85.
        Double numLatitude = Double.valueOf(latitude);

        String longitude = getIntent().getStringExtra("longitude");
        Double numLongitude = Double.valueOf(longitude);

        LatLng latLng = new LatLng(numLatitude, numLongitude);

        String name = getIntent().getStringExtra("name");
        String num = getIntent().getStringExtra("Contact");
        // For example, name "Rose" and Contact "12" give the title "Rose (12)".
        String title = name + " (" + num + ")";

        googleMap.addMarker(new MarkerOptions().
                position(latLng).
                title(title));

        // The camera is centred on the marker first, so the animated zoom to level 15 stays around
        // that point.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 101 is handled. A denial does nothing further, because the map was already
        // requested when the permission was asked for.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    initMap();
                }
                break;

        }
    }
}
