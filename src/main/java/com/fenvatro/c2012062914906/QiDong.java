/*
 * Splash screen that advances a progress bar for about two seconds on a background thread. It then
 * opens TabHostActivity and finishes itself so it is not left on the back stack.
 */
package com.fenvatro.c2012062914906;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

public class QiDong extends Activity {
	private Thread thread;// 线程
	private ProgressBar progressBar; // 在循环里刷新进度条
	private int icount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qidong);
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		thread = new Thread(new Runnable() {

			@Override
			public void run() {

				// Ten steps of 200 ms take about two seconds and set icount to 5, 10 and so on up
				// to 50.
				for (int i = 0; i < 10; i++) {
					try {
						icount = (i + 1) * 5;
						Thread.sleep(200);// 休眠200ms
						progressBar.setProgress(icount);	
					
					} catch (Exception e) {
						e.printStackTrace();
						// An interrupted sleep ends the countdown early, but the next screen still
						// opens below.
						break;
					}
				}
			
				// Back during the countdown has finished the splash, and then no next screen opens.
				if (isFinishing()) return;
				Intent  intent=new Intent();
	        	intent.setClass(QiDong.this, TabHostActivity.class);
	        	startActivity(intent);
	        	QiDong.this.finish();
				

			}
		});
		thread.start();
	}
}
