/*
 * Polls a push server from one background thread for as long as the service exists. onCreate
 * builds the request address from the Push_Key string and starts a loop that fetches and trims the
 * reply, starts Push_Dialog for a new non-empty message, then sleeps INTERVAL. onDestroy
 * interrupts that loop, which ends it.
 */
package com.fenvatro.LBS;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvatro.c2012062914906.Push_Dialog;
import com.fenvatro.c2012062914906.R;
import com.fenvatro.getdata.GetData;

/**
 * Asks the push server for the current message, as plain text, when it starts and then every
 * INTERVAL ms, and shows each new message in Push_Dialog.
 */
public class PushService extends Service {
	private static final String URL = "http://push.example/push/GetMessage?key=";
	/**
	 * Ten minutes, in milliseconds.
	 */
	private static final int INTERVAL = 10 * 60 * 1000;
	private Thread worker;
	/**
	 * The last message shown, so a reply equal to it is not shown again; a blank reply leaves it
	 * unchanged.
	 */
	private String shown = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		final String url = URL + getString(R.string.Push_Key);
		worker = new Thread() {
			@Override
			public void run() {
				try {
					while (true) {
						String message = GetData.getContent(url).trim();
						if (!message.equals("") && !message.equals(shown)) {
							shown = message;
							Intent intent = new Intent(PushService.this, Push_Dialog.class);
							// A service has no task of its own, so the dialog activity must start
							// in a new one.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("content", message);
							startActivity(intent);
						}
						// An interrupt that arrives during a fetch stays set as the thread's flag,
						// so this sleep throws at once and the loop still ends.
						sleep(INTERVAL);
					}
				} catch (InterruptedException e) {
					// onDestroy stops the worker.
				}
			}
		};
		worker.start();
	}

	@Override
	public void onDestroy() {
		worker.interrupt();
		super.onDestroy();
	}
}
