/*
 * Shows a Google map with two markers, both titled with the salon name, at fixed coordinates, and
 * centers the camera on the first at zoom 10. The markers exist only after the map fragment hands
 * over its GoogleMap through the asynchronous callback. Tapping a marker opens its info window.
 */
package com.fenvarix.spaontheavenue;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenvarix.spaontheavenue.constants.Globals;

public class MapHome extends AppCompatActivity {
	public static Context ctx;
	Marker marker1,marker2,marker3,marker4,marker5,marker6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_home_location);
		ctx=MapHome.this;

		// The cast requires that R.id.map in map_home_location is a SupportMapFragment.
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				marker1 = googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(39.763373, -105.01171))
						.title(Globals.SALON_NAME));
				marker2 = googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(39.753048, -104.877388))
						.title(Globals.SALON_NAME));
				googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick(Marker marker) {
						if (marker.equals(marker1)) 
						{
						} 
						else if (marker.equals(marker2)) 
						{
						}

					}
				});

				// Uses the same coordinates as marker1, so the view opens on the first location.
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.763373, -105.01171), 10));
				googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {

						marker.showInfoWindow();
						// Returning true consumes the tap, which skips the map's default marker
						// handling, so the info window is opened explicitly on the line above.
						return true;
					}
				});
			}
		});

	}

}
