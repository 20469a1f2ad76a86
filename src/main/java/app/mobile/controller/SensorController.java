/*
 * Connects device motion sensing to a web view. A MotionSensor created with this controller as its
 * callback target reports heading, tilt, shake and raw axis readings. Each callback turns its
 * reading into a JavaScript call that is injected into the page. Orientation is snapped to quarter
 * turns and is reported only after startOrientation has been called.
 */
package app.mobile.controller;

import android.content.Context;

import adview.web.DeviceInfo;
import adview.web.Logger;
import adview.web.MotionSensor;
import adview.web.AdWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SensorController extends BaseController{
	private MotionSensor motionSensor;
	final int intervalMs =1000;
	private float tiltX=0,tiltY=0,tiltZ=0;
	/**
	 * Last snapped device orientation in degrees; it is -1 until a reading first falls into one of
	 * the four ranges.
	 */
	private float orientation=-1;
	private float shakeX=0,shakeY=0;
	/**
	 * Gate for appOriChange: orientation events reach the page only between startOrientation and
	 * stopOrientation.
	 */
	private boolean sensorActive=false;
	
	public SensorController(AdWebView webView, Context context) {
		super(webView, context);

		// The sensor keeps this controller and calls back into its heading, tilt, shake and
		// orientation methods.
		motionSensor=new MotionSensor(context, this);
	}

	// Start listening for orientation events.
	public void startHeadingListener() {
		motionSensor.startHeadingListener();
	}

	// Stop listening for orientation events.
	public void stopHeadingListener() {
		motionSensor.stopHeadingListener();
	}

	// Start listening for shake gestures.
	public void startShakeListener() {
		motionSensor.startShakeListener();
	}

	// Stop listening for shake gestures.
	public void stopShakeListener() {
		motionSensor.stopShakeListener();
	}

	// Start listening for tilt.
	public void startTiltListener() {
		motionSensor.startTiltListener();
	}

	// Stop listening for tilt.
	public void stopTiltListener() {
		motionSensor.stopTiltListener();
	}
	
	// Start orientation change event listeners.
	public void startOrientation() {
		sensorActive=true;
		motionSensor.startOrientationListener();
		Logger.warn(getClass().getSimpleName(), "startOrientation");
	}

	// Stop orientation change event listeners.
	public void stopOrientation() {
	    Logger.warn(getClass().getSimpleName(), "stopOrientation");
	    sensorActive=false;
		motionSensor.stopOrientationListener();
	}
	
	public float getHeading() {
		Logger.info("LMSensorController", "getHeading: " + motionSensor.getHeading());
		return motionSensor.getHeading();
	}

	public void onHeadingChange(float heading) {
		// Converts radians to whole degrees by truncation, so 1.5708 gives about 90.0002 and is
		// sent as 90.
		int adjustHeading = (int) (heading * (180 / Math.PI));
		String event= "window.immobview.fireChangeEvent({ heading: "+ adjustHeading + "});";
		webView.injectJavaScript(event);
	}

	public void onTilt(float tx, float ty, float tz) {
		tiltX=tx;tiltY=ty;
		tiltZ=tz;
		String event="window.immobview.fireChangeEvent({ tilt: "+getTilt()+"})";
		webView.injectJavaScript(event);
	}
	
	public String getTilt(){
		// Each axis is written as a quoted string, e.g. { x : "0.5", y : "9.8", z : "0.1"}, which
		// onTilt embeds in its event.
		String tiltStr="{ x : "+"\""+tiltX+"\","+" y : "+"\""+tiltY+"\","+" z : "+"\""+tiltZ+"\"}";
		return tiltStr;
	}
	
	public void onShake() {
		Logger.info("LMSensorController", "getShakeProperties: " + getShakeProperties());
		webView.injectJavaScript("window.immobview.fireShakeEvent()");
	}

	// method to set the parameters for shake gesture detection.
	public void setShakeProperties(String shakeProperties) {
				try {
					// Expects a JSON object with integer intensity and interval; malformed text or
					// a missing key raises JSONException, which is printed and leaves the sensor
					// settings unchanged.
					JSONObject properties=(JSONObject) new JSONTokener(shakeProperties).nextValue();
					motionSensor.setShakeProperties(properties.getInt("intensity"), properties.getInt("interval"));
				} catch (JSONException e) {
					e.printStackTrace();
			}
	}

	// method to return the current shake gesture parameters as JSON.
	public String getShakeProperties() {
		return "{\"intensity\":"+"\""+ motionSensor.getShakeIntensity()+"\""+","+"\"interval\":"+"\""+motionSensor.getShakeInterval()+"\"}";
	}
	
	public int getOrientation(){
		return (int)orientation;
	}
	
	public void orientationChange(float x,float y,float z){
		float tempOri=orientation;
		int adjustOritentaion=(int)tempOri;

		// The axis whose magnitude is above 5 picks the angle while the other stays within ±5,
		// e.g. x=8, y=2 gives 90 and x=1, y=-7 gives 180; a reading matching no branch keeps the
		// previous value.
		if(y>=-5&&y<=5&&x>5)
			adjustOritentaion=90;

		else if(x>=-5&&x<=5&&y>5)
			adjustOritentaion=0;

		else if(y>=-5&&y<=5&&x<-5)
			adjustOritentaion=270;

		else if(x>=-5&&x<=5&&y<-5)
			adjustOritentaion=180;
		
		// Only a change to a valid angle is stored and reported, so repeated readings in the same
		// quarter send nothing.
		if(tempOri!=adjustOritentaion&&adjustOritentaion!=-1){
			orientation=adjustOritentaion;
			appOriChange();
		}
	}
	
	public void appOriChange(){
		Logger.debug(getClass().getSimpleName(), "appOriChange() -- sensorOristart:"+sensorActive);
		if(sensorActive){
			Logger.logWithContext(context, "appOriChange");
	        // The page gets the sensor angle (the float prints as e.g. 90.0), the app orientation
	        // from DeviceInfo and the screen size in dp.
	        int appOrientation=DeviceInfo.getOrientation(context);
	        String str="window.immobview.fireChangeEvent( {" +
	        		"screenSize: { width: "+
	                DeviceInfo.screenWidthDp+
	                ", height: "+
	                DeviceInfo.screenHeightDp+ " },"+
	                " orientation:{decive:"+orientation+",app:"+appOrientation+"}"+
	                "} );";
		Logger.debug(getClass().getSimpleName(), "appOriChange() -- the str is:"+str);
		webView.injectJavaScript(str);
		}
	}
	
	public void stopAllListeners() {
		motionSensor.stopAllListeners();
	}

}
