/*
 * Shows the spa's location on a map and sends the user to an external maps app for navigation.
 * onCreate sets the header and requests the map fragment's map asynchronously. When the map is
 * ready, a titled marker and the camera are placed using the static coordinates SpaHome.lat and
 * SpaHome.lon. Only at that point is the navigation button wired to directions(), which builds a
 * view intent from the same coordinates.
 */
package com.fenvarix.spaontheavenue;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;

public class DirectionsHome extends AppCompatActivity {
	Context context;


	Button mNavigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_home);
		context = this;
		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(this, "DIRECTIONS");
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				// The click listener is attached only inside this callback, so taps on the button
				// before the map has loaded do nothing.
				mNavigation = findViewById(R.id.navigation);
				// A null or non-numeric coordinate makes parseDouble throw; the catch then skips
				// the marker and the camera, but the button below is still wired.
				try {
					googleMap.addMarker(
							new MarkerOptions()
									.position(new LatLng(
											Double.parseDouble(SpaHome.lat),
											Double.parseDouble(SpaHome.lon)))
									.title(Globals.SALON_NAME)).showInfoWindow();

					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(Double.parseDouble(SpaHome.lat),
									Double.parseDouble(SpaHome.lon)), 17));
				} catch (Exception e) {
					e.printStackTrace();
				}

				mNavigation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						directions();
					}
				});

			}

		});


	}

	void directions() {
		try {
			// For example, a lat of "12.5" and a lon of "77.6" give the URI
			// "google.navigation:q=12.5,77.6".
			String geoCoordinates = SpaHome.lat + "," + SpaHome.lon;
			String geoUri = "google.navigation:q=" + geoCoordinates;
			if (Globals.isKindleFire()) {
				geoUri = "http://maps.google.com/?q=" + geoCoordinates;
			}
			// If the maps package is not installed, the https maps link is opened instead. If no
			// app can handle the chosen intent, the catch retries with that link, and a second
			// failure there is not caught.
			if (Globals.appInstalledOrNot(context, context.getString(R.string.maps_package))) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(geoUri)));
			} else {
				context.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://maps.google.com/maps?q="
								+ SpaHome.lat + "," + SpaHome.lon)));
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://maps.google.com/maps?q="
							+ SpaHome.lat + "," + SpaHome.lon)));

		}
	}


	/**
	 * Returns true only when the manufacturer string is exactly "Amazon", matched with case.
	 */
	public static boolean isKindleFire() {
		return(Build.MANUFACTURER.equals("Amazon"));
	}


}
