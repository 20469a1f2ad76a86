package adview.web;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import app.mobile.controller.LocationController;

/** Hands the provider's location updates to the page's location bridge. */
public class LocationUpdater implements LocationListener {
	private final LocationManager locationManager;
	private final int interval;
	private final LocationController controller;
	private final String provider;

	public LocationUpdater(Context context, int interval, LocationController controller, String provider) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.interval = interval;
		this.controller = controller;
		this.provider = provider;
	}

	public void start() {
		try {
			// The interval is in ms with no minimum distance. Updates arrive on the main looper,
			// so start may be called from any thread.
			locationManager.requestLocationUpdates(provider, interval, 0, this, Looper.getMainLooper());
		} catch (RuntimeException e) {
			Logger.logException(e);
			controller.fail();
		}
	}

	public void stop() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		controller.success(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Turning the provider off counts as a failure; turning it on again restarts nothing.
		controller.fail();
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
