/*
 * Reads the device's last known position and drives a LocationUpdater that pushes position changes
 * into the ad web view as location change events. The updater is created only when fine location
 * is granted. Start and stop calls are counted so that several users share one running updater: it
 * starts on the first start and stops when the count returns to zero. Positions are formatted as
 * "{ lat, lon, acc }" text for the script bridge.
 */
package app.mobile.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import java.util.Iterator;
import java.util.List;

import adview.web.AdWebView;
import adview.web.LocationUpdater;
import adview.web.Logger;

public class LocationController extends BaseController {

    private String logTag = getClass().getSimpleName();


    private LocationManager locationManager;

    private LocationUpdater locationListener = null;

    /**
     * Number of startLocationListener calls not yet matched by a stop.
     */
    private int listenerCount;

    /**
     * Set true whenever the constructor finishes without an exception, even without the location
     * permission, which is why getLocation checks the permission again.
     */
    private boolean available = false;

    /**
     * interval must be long enough
     */
    final int updateInterval = 1000;

    private boolean allowServices = false;

    public LocationController(AdWebView webView, Context context) {

        super(webView, context);

        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Asks for coarse accuracy at low power with no altitude or bearing. getBestProvider is
        // called with enabledOnly false, so it may return a disabled provider.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        try {
            if (this.context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                String providerName = locationManager.getBestProvider(criteria, false);
                this.locationListener = new LocationUpdater(context, this.updateInterval, this, providerName);
                Logger.debug(logTag,"create LMLocationListener");
            }
            this.available = true;
        } catch (Exception e) {
            e.printStackTrace();
            this.available = false;
        }

    }

    public String getLocation() {
        Logger.debug(logTag, "getLocation");

        if (available) {
            try {
                if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    Logger.warn(logTag,"getLocation -- no permission.....");
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            List<String> mProviders = locationManager.getProviders(true);

            Iterator<String> mIterator = mProviders.iterator();

            Location lastKnown = null;

            // GPS is tried first, then the network provider. Null is returned when neither has a
            // fix, when the controller is unavailable, or when fine location is not granted.
            lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            
            Logger.debug(logTag, "getLocation -- lastKnown:"+lastKnown);

            if (lastKnown == null) {
                lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (lastKnown != null) {
                Logger.debug(logTag, "getLocation -- lastKnown is not null");
                return formatLocation(lastKnown);
            }
        }
        return null;
    }

    public void allowLocationServices(boolean allow) {
        this.allowServices = allow;
    }

    public boolean allowLocationServices() {
        return this.allowServices;
    }

    private static String formatLocation(Location location) {

        // A fix at lat 1.5, lon 2.25 with accuracy 10.0 becomes "{ lat: 1.5, lon: 2.25, acc:
        // 10.0}".
        return "{ lat: " + location.getLatitude() + ", lon: " + location.getLongitude() + ", acc: "
                + location.getAccuracy() + "}";
    }

    public void startLocationListener() {

        // Only the first start runs the updater; later starts just raise the count.
        if ((this.listenerCount == 0) && (this.locationListener != null)) { //当前用户有ACCESS_FINE_LOCATION权限
            Logger.warn("LMLocationController_start","LMLocationController_start is right");
            this.locationListener.start();
        }
        this.listenerCount++;
    }

    public void stopLocationListener() {
        Logger.info("LMLocationController_stopListener","LMLocationControll_stopListener is right");
        // The count does not go below zero, so an extra stop leaves the next start free to start
        // the updates.
        if (this.listenerCount > 0) {
            this.listenerCount--;
        }
        if ((listenerCount == 0) && (this.locationListener != null)) {

            this.locationListener.stop();
        }
    }

    public void success(Location location) {
        String locString = formatLocation(location);
        // The position is sent as a change event through the page's immobview object.
        String script = "window.immobview.fireChangeEvent({ location: " + locString + "})";
        Logger.warn("LMLocationController_success","LMLocationController_success"+script);
        super.webView.injectJavaScript(script);

    }

    public void fail() {
        Logger.warn("LMLocationController_fail","Location can't be determined");
        // A failed fix is reported with lat, lon and acc all set to 0.
        super.webView.injectJavaScript("window.immobview.fireChangeEvent({ location: { lat: 0, lon: 0, acc: 0}})");
    }

    public void stopAllListeners() {
        // Resets the count however many starts were made, so the next start runs the updater
        // again.
        this.listenerCount = 0;
        try {
            if (this.context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                this.locationListener.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
