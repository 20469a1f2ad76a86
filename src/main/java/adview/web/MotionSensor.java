package adview.web;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.mobile.controller.SensorController;

/**
 * Reads the accelerometer (tilt, shake, device orientation) and the compass (heading) for the
 * page's sensor bridge, while it listens to any of them.
 */
public class MotionSensor implements SensorEventListener {
	private final SensorManager sensorManager;
	private final SensorController controller;
	/**
	 * Any of these flags being true keeps the sensors registered. Each change is followed by
	 * update().
	 */
	private boolean heading, tilt, shake, orientation;
	/**
	 * Guards against registering twice. A single unregisterListener(this) removes both sensors.
	 */
	private boolean registered;
	/** Shake: the change of acceleration (m/s2) between two readings, and the ms between shakes. */
	private int shakeIntensity = 10;
	private int shakeInterval = 1000;
	private long lastShake;
	/**
	 * The last accelerometer reading. It is null before the first reading and after unregistering,
	 * so no shake is measured across a pause.
	 */
	private float[] gravity;
	private float[] geomagnetic;
	private float headingRad;

	public MotionSensor(Context context, SensorController controller) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.controller = controller;
	}

	public void startHeadingListener() {
		heading = true;
		update();
	}

	public void stopHeadingListener() {
		heading = false;
		update();
	}

	public void startShakeListener() {
		shake = true;
		update();
	}

	public void stopShakeListener() {
		shake = false;
		update();
	}

	public void startTiltListener() {
		tilt = true;
		update();
	}

	public void stopTiltListener() {
		tilt = false;
		update();
	}

	public void startOrientationListener() {
		orientation = true;
		update();
	}

	public void stopOrientationListener() {
		orientation = false;
		update();
	}

	public void stopAllListeners() {
		heading = shake = tilt = orientation = false;
		update();
	}

	/** The last compass heading, in radians. */
	public float getHeading() {
		return headingRad;
	}

	public void setShakeProperties(int intensity, int interval) {
		shakeIntensity = intensity;
		shakeInterval = interval;
	}

	public int getShakeIntensity() {
		return shakeIntensity;
	}

	public int getShakeInterval() {
		return shakeInterval;
	}

	private void update() {
		boolean wanted = heading || shake || tilt || orientation;
		if (wanted && !registered) {
			Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			if (accelerometer != null) {
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
			}
			if (magnetic != null) {
				sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
			}
			// Set even if neither sensor exists, so getDefaultSensor is not retried until
			// everything stops.
			registered = true;
		} else if (!wanted && registered) {
			sensorManager.unregisterListener(this);
			registered = false;
			gravity = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The values are cloned because the framework may reuse an event's array for later events.
		float[] v = event.values.clone();
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			geomagnetic = v;
		} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float[] last = gravity;
			gravity = v;
			if (tilt) {
				controller.onTilt(v[0], v[1], v[2]);
			}
			if (orientation) {
				controller.orientationChange(v[0], v[1], v[2]);
			}
			if (shake && last != null) {
				// With the default intensity of 10: a move from (0,0,9.8) to (6,3,9.8) changes by
				// 9, which is no shake. A move to (8,4,9.8) changes by 12, which is a shake if
				// more than 1000 ms have passed since the last one.
				float change = Math.abs(v[0] - last[0]) + Math.abs(v[1] - last[1]) + Math.abs(v[2] - last[2]);
				long now = System.currentTimeMillis();
				if (change > shakeIntensity && now - lastShake > shakeInterval) {
					lastShake = now;
					controller.onShake();
				}
			}
		}
		// The heading needs both a gravity and a magnetic reading. If getRotationMatrix fails, the
		// last heading stands. o[0] is the azimuth in radians, from -π to π.
		if (heading && gravity != null && geomagnetic != null) {
			float[] r = new float[9];
			if (SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
				float[] o = new float[3];
				SensorManager.getOrientation(r, o);
				headingRad = o[0];
				controller.onHeadingChange(headingRad);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
