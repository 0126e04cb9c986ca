/*
 * Splash screen: shows the logo layout with the screen kept on, then after sleepTime milliseconds
 * opens MainMenu and finishes itself.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

public class Logo extends Activity {
	Thread t;
	boolean running = true;// 是否运行线程
	int sleepTime = 3000;// 线程停止的时间
	final int MSG_OK = 1;// 线程消息

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
		setContentView(R.layout.logo);
		Runnable rn = new Runnable() {

			@Override
			public void run() {
				// Sleeps, then posts MSG_OK to the main-thread handler. The loop ends only once
				// the handler sets running to false. The interrupt that follows wakes any sleep in
				// progress, and the exception this raises is caught and printed.
				while (running) {
					try {
						Thread.sleep(sleepTime);
						Message msg = new Message();
						msg.what = MSG_OK;

						handler.sendMessage(msg);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		t = new Thread(rn);
		t.start();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// running is cleared before the interrupt so the woken loop exits instead of posting
			// another message.
			case MSG_OK:
				running = false;
				Intent intent = new Intent(Logo.this, MainMenu.class);
				Logo.this.startActivity(intent);
				t.interrupt();
				Logo.this.finish();
				break;
			}

			super.handleMessage(msg);
		}
	};
}
