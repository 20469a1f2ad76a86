/*
 * Serves as the base for controllers that a web-based ad calls into, holding the ad web view and
 * the Android context for subclasses. getSupports builds a text list of features from the granted
 * permissions, the GPS state, and whether a camera and an orientation sensor are present.
 * getVersion reports the platform API level. Each permission check goes through checkPermission,
 * which turns blank names and lookup errors into false.
 */
package app.mobile.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;

import adview.web.AdWebView;
import adview.web.Logger;

public class BaseController {
    
    protected AdWebView webView;
    
    protected Context context = null;
    
    private String logTag = getClass().getSimpleName();
    
    public BaseController(AdWebView webView,Context context) {
        this.webView = webView;
        this.context = context;
    }
    
    /**
     * Set on each getSupports call; not read anywhere else in this class.
     */
    private LocationController locationController;

    /**
     * Builds the list of features the ad may use, based on the granted permissions and the device.
     */
    public String getSupports(){
        String retStr = "supports: [ 'level-1', 'level-2', 'screen', 'orientation', 'network'";
        // Constructing a LocationController runs its permission check and, when fine location is
        // granted, creates its location updater.
        locationController = new LocationController(webView,context);
        locationController = new LocationController(webView,context);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        boolean hasLocationPermission = false;
        // Either location permission counts here, but the GPS check below needs the fine one, so
        // with only coarse location granted 'location' is not listed.
        if( (checkPermission("android.permission.ACCESS_COARSE_LOCATION")) || (checkPermission("android.permission.ACCESS_FINE_LOCATION"))){
            hasLocationPermission = true;
        }
        boolean gpsState = false; 
        if (checkPermission("android.permission.ACCESS_FINE_LOCATION")) {
            gpsState = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        boolean canGetDeviceGps = false;
        if (hasLocationPermission && gpsState) {
            canGetDeviceGps = true;
        }
        if (canGetDeviceGps) {
            retStr += ", 'location'";
        }
        
        if( (checkPermission("android.permission.SEND_SMS")) ){
            retStr += ", 'sms'";
        }
        
        if( (checkPermission("android.permission.CALL_PHONE")) ){
            retStr += ", 'phone'";
        }
        
        if( ((checkPermission("android.permission.WRITE_CALENDAR")) && (checkPermission("android.permission.READ_CALENDAR")))){
            retStr += ", 'calendar'";
        }

        // Camera is listed only when the permission is granted and the device reports a camera
        // feature.
        boolean hasCapturePermission = checkPermission("android.permission.CAMERA");
        boolean hasCapture = context.getPackageManager().hasSystemFeature("android.hardware.camera");
        if (hasCapturePermission && hasCapture) {
            retStr += ", 'camera'";
        }
        
        if( (checkPermission("android.permission.VIBRATE")) ){
            retStr += ", 'shake'";
        }
        
        // Video and audio are listed on every device, with no check.
        retStr +=", 'video'";
        retStr +=", 'audio'";
        
        
        //GoogleMap
        if( (checkPermission("android.permission.WRITE_GSERVICES")) ){
            retStr += ", 'map'";
        }
        // A null default orientation sensor means the device has none, so 'heading' is left out.
        Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (orientationSensor != null) {
            retStr += ", 'heading'";
        }
        
        // Email is always listed and the bracket closes the list; with only VIBRATE granted and no
        // orientation sensor, the result ends "'network', 'shake', 'video', 'audio', 'email' ]".
        retStr += ", 'email'" + " ]";
        Logger.info("LMController", "getSupports: " + retStr);
        return retStr;
        
        
    }
    /**
     * permision, such as android.permission.WRITE_CALENDAR,such android.permission.SEND_SMS
     */
    private boolean checkPermission(String permission){
        Logger.debug(logTag, "checkPermision() -- permision:" +permission);
        boolean canPermiss = false;
        // Null or blank names return false without asking the system, and any exception from the
        // check also gives false.
        if(permission!= null && !"".equals(permission.trim())){
            try {
                int result = context.checkCallingOrSelfPermission(permission);
                canPermiss = (result == PackageManager.PERMISSION_GRANTED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canPermiss;
    }

    
    public String getVersion(){
        // Build.VERSION.SDK is the API level as text, e.g. "19".
        return String.valueOf(Build.VERSION.SDK);
    }

}
