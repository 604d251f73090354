package com.bravator.dailywalktracker;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Session clock: started with "stage" (milliseconds already elapsed, as a string), it broadcasts
 * "com.mobyi.tracking.updateprogress" with the elapsed "HH:mm:ss" in "time" every second until it
 * is destroyed. Each start also records the position through MyTime, which stops with it.
 */
public class TimeService extends Service {

	private final Handler handler = new Handler();
	private long stage;
	private long started;
	private MyTime myTime;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			Intent update = new Intent("com.mobyi.tracking.updateprogress");
			update.putExtra("time", Global.formatTime(stage + System.currentTimeMillis() - started));
			sendBroadcast(update);
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String value = intent.getStringExtra("stage");
		stage = Long.parseLong(value);
		started = System.currentTimeMillis();
		myTime = new MyTime(this, value);
		handler.removeCallbacks(tick);
		handler.post(tick);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		if (myTime != null)
			myTime.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
