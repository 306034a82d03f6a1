/*
 * Detects shaking from the accelerometer. The constructor registers for sensor events at UI rate.
 * onSensorChanged samples at most once per 70 ms and compares each sample with the previous one.
 * When the change rate passes a threshold it calls the listener set through setOnShakeListener,
 * which must be set before the first strong shake arrives.
 */
package com.melnolin.ui.local;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {

	public interface OnShakeListener {
		public void onShake();
	}

	private float lastX, lastY, lastZ;
	private long lastTime;
	private SensorManager sensorManager;
	private Sensor sensor;
	private Context context;

    private OnShakeListener listener;
    
	/**
	 * Registration happens here, so events can arrive before setOnShakeListener is called.
	 */
	public ShakeListener(Context context) { // 传入Context, 获得SENSOR_SERVICE
		this.context = context;
		register();
	}
	
	public void register() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE); // getSystemService就可以获得各种硬件服务，剩下的问题就是如何正确使用传感器
		if (sensorManager != null) { // 数字加速度，简称G-sensor，它的功效是检测手机的晃动。手机内置的加速度传感器模块可以分别沿着x,y,z三轴来感测手机晃动的大小。内置的加速度传感器模块会返回三个值，分别是x/y/z方向上手机晃动的大小
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // 获得加速度传感器
		}
		if (sensor != null) // sensor监听sensorManager, 调用this
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	public void setOnShakeListener(OnShakeListener listener) { // 设置摇动传感器的时候的响应
		this.listener = listener;
	}

	public void unregister() { // 不使用时注销传感器
		sensorManager.unregisterListener(this);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) { // 当传感器精度改变时响应
	}

	public void onSensorChanged(SensorEvent event) { // 摇动到达值时的响应
		long now = System.currentTimeMillis(); // 获得当前时间
		long interval = now - this.lastTime;

		// 每隔70ms获得一次数据
		if (interval >= 70) {
			// Samples closer than 70 ms to the last kept one are dropped without updating the
			// stored axes.
			this.lastTime = now;

			// 获得x，y，z都支付的加速度值，重力加速度的值为9.8，x，y，z轴可以取负值，测量的就是重力加速度
			float x = event.values[SensorManager.DATA_X];
			float y = event.values[SensorManager.DATA_Y];
			float z = event.values[SensorManager.DATA_Z];

			// 取xyz轴上断加速度增量
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;

			// 赋值
			this.lastX = x;
			this.lastY = y;
			this.lastZ = z;

			// Length of the change vector per millisecond, scaled by 10000. For example, a change
			// of (3, 4, 0) over 70 ms gives 5 / 70 * 10000 ≈ 714, so no shake. A shake at 70 ms
			// needs a change of at least 14. The first event has lastTime 0, so its huge interval
			// keeps the result near 0.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
			if (speed >= 2000) {
				listener.onShake(); // 每次摇一摇调用listener的onshake
			}
		}
	}
}
