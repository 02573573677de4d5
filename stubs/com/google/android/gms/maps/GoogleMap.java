// Stand-in for Google Maps' GoogleMap: it shows each marker and the camera as text on the
// placeholder view of SupportMapFragment.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final TextView view;
    private final StringBuilder markers = new StringBuilder();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;

    GoogleMap(TextView view) {
        this.view = view;
    }

    /**
     * Returns void; Google Maps returns the Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.append("Marker ").append(options.title).append(" at ").append(options.position).append('\n');
        show();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        show();
    }

    /**
     * Jumps at once; Google Maps animates.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void show() {
        view.setText(markers + "Camera at " + target + ", zoom " + zoom);
    }
}
