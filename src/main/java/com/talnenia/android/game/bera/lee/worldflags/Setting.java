/*
 * Settings screen whose two toggles flip the global sound flags in Config and store each as "0" or
 * "1" through DbAdapter. The music toggle also releases the shared looping player held in
 * MainMenu, or builds and starts a new one. The database is opened in onCreate and closed in
 * onDestroy.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ToggleButton;

public class Setting extends Activity{
	private ToggleButton t1;
	private ToggleButton t2;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  // 去除title   
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);  // 全屏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		//打开数据库
		mDbHelper = new DbAdapter(this);
		mDbHelper.open(); 
		t1 = (ToggleButton) findViewById(R.id.toggle1);
		t2 = (ToggleButton) findViewById(R.id.toggle2);
		// Each toggle is only set checked when its flag is already on at creation.
		if(Config.OPEN_BGM)
			t1.setChecked(true);
		if(Config.OPEN_MUSIC)
			t2.setChecked(true);
		t1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Branches on the Config flag, not on the button's checked state.
				if(Config.OPEN_BGM){
					Config.OPEN_BGM = false;
					mDbHelper.updateValue("openbgm", "0");
				}else{
					Config.OPEN_BGM = true;
					mDbHelper.updateValue("openbgm", "1");
				}
			}
		});
		t2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Config.OPEN_MUSIC){
					Config.OPEN_MUSIC = false;
					mDbHelper.updateValue("openmusic", "0");
					// Frees the shared player; turning music back on creates a fresh one.
					MainMenu.music_song.release();
				}else{
					Config.OPEN_MUSIC = true;
					mDbHelper.updateValue("openmusic", "1");
					MainMenu.music_song = MediaPlayer.create(Setting.this, R.raw.music1);
					MainMenu.music_song.setLooping(true);//设置循环播放
					MainMenu.music_song.start();
				}
			}
		});
	}
	private DbAdapter mDbHelper;	// 数据

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the adapter opened in onCreate.
		mDbHelper.close();
	}
}
